/*
 * Builds a vertical column of labels, one per section, each given an equal share of the height.
 * setLabels rebuilds the column and stores the listener. A tap selects its label and reports the
 * label's index. setCurrentPosition marks the section on screen without reporting it.
 */
package com.sylevia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylevia.calendar.R;

import java.util.List;

/**
 * A column of section labels beside a list: the label of the section on screen is selected, and a
 * tap asks to jump to its section.
 */
public class QuickPositionSideBar extends LinearLayout {

    private OnPositionSelectedListener listener;

    public QuickPositionSideBar(Context context) {
        this(context, null);
    }

    public QuickPositionSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setLabels(List<String> labels, OnPositionSelectedListener listener) {
        this.listener = listener;
        // The old labels are removed first, so a second call replaces the column instead of adding
        // to it.
        removeAllViews();
        for (int i = 0; i < labels.size(); i++) {
            TextView label = (TextView) View.inflate(getContext(), R.layout.view_quick_pos_side_tab, null);
            label.setText(labels.get(i));
            label.setGravity(Gravity.CENTER);
            // Each click handler keeps its own copy of the index.
            final int position = i;
            label.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The label is selected before the listener is told. A tap on the label that
                    // is already selected still reports.
                    setCurrentPosition(position);
                    if (QuickPositionSideBar.this.listener != null) {
                        QuickPositionSideBar.this.listener.onPositionSelected(position);
                    }
                }
            });
            // A height of 0 with weight 1 splits the column's height evenly across the labels.
            addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        }
    }

    public void setCurrentPosition(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            // An index outside the labels, such as -1, leaves every label deselected.
            getChildAt(i).setSelected(i == position);
        }
    }

    public interface OnPositionSelectedListener {
        void onPositionSelected(int position);
    }
}
