/*
 * Makes the ListView report the height of all its rows, so the page it sits on handles scrolling
 * instead of the list.
 */
package com.sylevia.widget;

import android.content.Context;
import android.widget.ListView;

/**
 * One page of the month pager: the month's week rows, measured at their full height.
 */
public class CalendarListView extends ListView {

    public CalendarListView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Shifting by two keeps the size within the bits a MeasureSpec uses for size, and AT_MOST
        // with that size lets every row be measured.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
