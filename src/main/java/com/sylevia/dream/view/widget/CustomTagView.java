/*
 * Each tag is kept in two places, in the same order: its style in tags and its inflated item view
 * as a child, so one position indexes both. onMeasure wraps the children into rows against the
 * available width, sets every child past maxLine rows to GONE, and adds up the heights of the
 * visible rows. onLayout then places the visible children with the same wrap test. The spacing
 * value is used both between tags in a row and between rows.
 */
package com.sylevia.dream.view.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylevia.calendar.R;
import com.sylevia.theme.ChipStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * Tags that flow into rows, at most maxLine rows; a tap on a tag reports it and its position.
 */
public class CustomTagView extends ViewGroup {

    private final List<ChipStyle> tags = new ArrayList<>();
    private int maxLine = Integer.MAX_VALUE;
    private OnTagClickListener listener;
    /**
     * 8 dp converted to pixels.
     */
    private final int spacing;

    public CustomTagView(Context context) {
        this(context, null);
    }

    public CustomTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
    }

    public void setMaxLine(int maxLine) {
        this.maxLine = maxLine;
        // The limit takes effect only in a new layout pass, because visibility is decided in
        // onMeasure.
        requestLayout();
    }

    public int getTagsCount() {
        return tags.size();
    }

    public void clear() {
        tags.clear();
        removeAllViews();
    }

    public void addTag(ChipStyle tag) {
        // The index is fixed when the tag is added and matches the child's index, because clear
        // empties both lists together.
        final int position = tags.size();
        tags.add(tag);
        View item = inflate(getContext(), R.layout.item_tag, null);
        TextView text = item.findViewById(R.id.tv_tag_item_contain);
        text.setText(tag.text);
        text.setTextColor(tag.textColor);
        text.setTextSize(tag.textSize);
        GradientDrawable background = new GradientDrawable();
        background.setColor(tag.backgroundColor);
        // The stroke width of 1 and the corner radius are both in pixels.
        background.setStroke(1, tag.strokeColor);
        background.setCornerRadius(tag.cornerRadius);
        item.setBackground(background);
        item.findViewById(R.id.tv_tag_item_delete).setVisibility(GONE);
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTagClick(tags.get(position), position);
                }
            }
        });
        // Added without layout params, so the item gets the view group's defaults, wrap content in
        // both directions.
        addView(item);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            // With no width limit, every tag fits on the first row.
            width = Integer.MAX_VALUE;
        }
        int x = getPaddingLeft();
        int line = 0;
        int lineHeight = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // The x > paddingLeft test means a tag wider than the whole row is still placed alone
            // on its own row, instead of opening an empty row first.
            if (x + child.getMeasuredWidth() > width - getPaddingRight() && x > getPaddingLeft()) {
                line++;
                // Once line reaches maxLine it never goes back down, so the tag that wrapped and
                // every tag after it are hidden and add no height. With maxLine 2 and three tags
                // to a row, seven tags show six and hide the seventh.
                if (line < maxLine) {
                    height += lineHeight + spacing;
                    lineHeight = 0;
                }
                x = getPaddingLeft();
            }
            child.setVisibility(line < maxLine ? VISIBLE : GONE);
            if (line < maxLine) {
                lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
            }
            x += child.getMeasuredWidth() + spacing;
        }
        // The last row is added here, because it never reaches the wrap step.
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        // resolveSize caps the computed height at an AT_MOST limit and takes an EXACTLY height as
        // given.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Uses the same wrap test as onMeasure, so the rows match the measured ones when the
            // laid-out width equals the measured width.
            if (x + child.getMeasuredWidth() > width - getPaddingRight() && x > getPaddingLeft()) {
                x = getPaddingLeft();
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + spacing;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
    }

    public interface OnTagClickListener {
        void onTagClick(ChipStyle tag, int position);
    }
}
