/*
 * A week row whose tip bitmaps are handed in by the caller rather than loaded, and whose height is
 * the base weekTop with no extra space.
 */
package com.sylevia.home.calendar.view.widget.calendar;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * 图钉 日历行
 */

public class TipIconWeekView extends BaseWeekView {

    public TipIconWeekView(Context context) {
        super(context);
    }

    public void setTipIcons(Bitmap holidayBitmap, Bitmap normalBitmap) {
        this.holidayBitmap=holidayBitmap;
        this.normalBitmap=normalBitmap;
    }

    @Override
    public int getWeekViewHeight() {
        return weekTop;
    }
}
