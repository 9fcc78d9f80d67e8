/*
 * A ViewPager for the calendar that maps logical page numbers onto a large offset when its adapter
 * is a LoopPagerAdapter, so pages can be swiped in both directions. setCurrentItem adds
 * getOffsetAmount to each requested position, and toRealPosition reduces a pager position modulo
 * the real count; the two agree because the offset is a multiple of the real count. Height is
 * either fixed by setRealHeight or taken from the tallest child, and is not less than a
 * dimension-resource minimum.
 */
package com.sylevia.home.calendar.view.widget.calendar;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.sylevia.calendar.R;
import com.sylevia.calendar.adapter.LoopPagerAdapter;

/**
 * 日历 主view
 */

public class CalendarPager extends ViewPager {
    /**
     * Height forced on measure when positive; zero or less lets the children decide.
     */
    private int realHeight;
    private int minHeight;

    public CalendarPager(Context context) {
        super(context);
        initMinHeight();
    }

    private void initMinHeight() {
        minHeight = getResources().getDimensionPixelOffset(R.dimen.calendar_view_min_height);
    }

    /**
     * The anchor goes through the overridden setCurrentItem, so it is shifted by the loop offset
     * and jumped to without animation.
     */
    public void setAdapterAt(PagerAdapter adapter, int anchor) {
        super.setAdapter(adapter);
        setCurrentItem(anchor);
    }

    public int toRealPosition(int position) {
        if (getAdapter().getCount() == 0) {
            return 0;
        } else {
            return getAdapter() instanceof LoopPagerAdapter ? position %
                    ((LoopPagerAdapter) getAdapter()).getRealCount() : position;
        }
    }

    public int getOffsetAmount() {
        if (getAdapter() != null && getAdapter().getCount() != 0) {
            if (getAdapter() instanceof LoopPagerAdapter) {
                LoopPagerAdapter adapter = (LoopPagerAdapter) getAdapter();
                // With three real pages this is 120000, so setCurrentItem(1) lands on 120001 and
                // toRealPosition(120001) returns 1.
                return adapter.getRealCount() * 40000;
            } else {
                return 0;
            }
        } else {
            return 0;
        }
    }

    public int getRealHeight() {
        return realHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int fixHeightSpec;
        if (realHeight > 0) {
            fixHeightSpec = MeasureSpec.makeMeasureSpec(realHeight, MeasureSpec.EXACTLY);
        } else {
            // Each child is measured with unbounded height; e.g. minHeight 200 and children of 180
            // and 240 give an exact height of 240.
            int maxChildHeight = minHeight;
            for (int j = 0; j < getChildCount(); ++j) {
                View view = getChildAt(j);
                view.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0,
                        MeasureSpec.UNSPECIFIED));
                int h = view.getMeasuredHeight();
                if (h > maxChildHeight) {
                    maxChildHeight = h;
                }
            }
            fixHeightSpec = MeasureSpec.makeMeasureSpec(maxChildHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, fixHeightSpec);
    }

    @Override
    public void setCurrentItem(int item) {
        setCurrentItem(item, false);
    }

    public void setRealHeight(int height) {
        realHeight = height;
    }

    @Override
    public void setCurrentItem(int position, boolean smoothScroll) {
        if (getAdapter().getCount() == 0) {
            super.setCurrentItem(position, smoothScroll);
        } else {
            // The position is reduced modulo the adapter count first, then placed after the
            // offset.
            super.setCurrentItem(getOffsetAmount() + (position % getAdapter().getCount()),
                    smoothScroll);
        }
    }
}
