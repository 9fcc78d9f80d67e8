/*
 * Converts between sp, dp and pixels, reads screen size, measures text, builds press-state colors
 * and scrolls a RecyclerView back to its top. Every conversion adds 0.5 before truncating, so
 * positive results round to the nearest pixel.
 */
package com.sylevia.util2;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.sylevia.base.BaseApplication;
import com.sylevia.thread.ThreadUtils;

public class DisplayUtils {

    public static int getScreenHeight() {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        return dm.heightPixels;
    }

    public static int getScreenWidth() {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int spToPx(float sp) {
        float scale = Resources.getSystem().getDisplayMetrics().scaledDensity;
        // A non-positive scale is replaced by 1, leaving the input only rounded.
        scale = scale <= 0.0f ? 1.0f : scale;
        return (int) (sp * scale + 0.5f);
    }

    public static int dpToPx(float dp) {
        float scale = BaseApplication.getAppContext().getResources().getDisplayMetrics().density;
        // Unlike the other conversions this reads the application context's metrics; example: 3 dp
        // at density 1.5 gives 3 * 1.5 + 0.5 = 5.0, cast to 5.
        return (int) (dp * (scale <= 0.0f ? 1.0f : scale) + 0.5f);
    }


    public static int pxToDp(float px) {
        float scale = Resources.getSystem().getDisplayMetrics().density;

        // Example: 100 px at density 3 gives 33.33 + 0.5 = 33.83, truncated to 33.
        return (int) (px / (scale <= 0.0f ? 1.0f : scale) + 0.5f);
    }

    public static int measureTextWidth(String text, float textSize) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        Rect bounds = new Rect();
        // getTextBounds gives the tight glyph box, so the width can differ from the advance width;
        // textSize is in pixels.
        paint.getTextBounds(text, 0, text.length(), bounds);
        return bounds.width();
    }

    public static ColorStateList createColorStateList(int normal, int pressed) {
        int[] colors = new int[]{pressed, normal};
        int[][] states = new int[2][];
        // A ColorStateList takes the first state set that matches and the empty set matches
        // everything, so the pressed entry must stay first or it would never be used.
        states[0] = new int[]{android.R.attr.state_pressed};
        states[1] = new int[]{};
        ColorStateList colorStateList = new ColorStateList(states, colors);
        return colorStateList;
    }

    public static void scrollToTop(final RecyclerView recyclerView) {
        if (recyclerView == null) {
            return;
        }
        recyclerView.smoothScrollToPosition(0);
        // After the delay of 100 given to ThreadUtils.postDelayed, a linear layout manager whose
        // first visible item is still past 0 jumps there directly; other layout managers rely on
        // the smooth scroll alone.
        ThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() {

                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                    int first = linearLayoutManager.findFirstVisibleItemPosition();
                    if (first > 0) {
                        recyclerView.scrollToPosition(0);
                    }
                }
            }
        }, 100);
    }
}
