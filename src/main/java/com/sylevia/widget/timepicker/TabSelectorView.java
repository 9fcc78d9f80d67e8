/*
 * Builds a horizontal row of equal-width text tabs from a list of titles and keeps one index as
 * current. A tap on another tab selects it and tells the listener, while a tap on the current tab
 * does nothing. setCurrentPosition selects a tab without telling the listener, and the current
 * index survives a rebuild.
 */
package com.sylevia.widget.timepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * A row of tabs of which one is selected; a tap selects its tab and tells the listener.
 */
public class TabSelectorView extends LinearLayout {

    private OnTabSelectedListener listener;
    /**
     * -1 means no tab is selected, and the value is never checked against the tab count.
     */
    private int currentPosition = -1;

    public TabSelectorView(Context context) {
        this(context, null);
    }

    public TabSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTabArray(List<String> tabs) {
        removeAllViews();
        for (int i = 0; i < tabs.size(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(tabs.get(i));
            tab.setGravity(Gravity.CENTER);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Repeated taps on the tab that is already selected are ignored.
                    if (position != currentPosition) {
                        setCurrentPosition(position);
                        if (listener != null) {
                            listener.onTabSelected(position);
                        }
                    }
                }
            });
            // A width of 0 with weight 1 gives every tab an equal share of the row.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Applies the earlier selection to the new tabs. If that index is past the new end, no tab
        // shows as selected.
        setCurrentPosition(currentPosition);
    }

    public void setCurrentPosition(int position) {
        currentPosition = position;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnTabSelectedListener {
        void onTabSelected(int position);
    }
}
