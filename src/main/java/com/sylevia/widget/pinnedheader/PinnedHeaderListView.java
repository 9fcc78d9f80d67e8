/*
 * Draws one extra header view over the rows without ever adding it as a child. onMeasure sizes it,
 * and onLayout puts it at the top and asks configureHeaderView to place it for the first visible
 * position. dispatchDraw then paints it after the rows while it is visible. The adapter decides
 * the header's state and fills it in only if it implements PinnedHeaderAdapter; any other adapter
 * leaves the header hidden. Scrolling code can call configureHeaderView with the first visible
 * position to move the header between layouts.
 */
package com.sylevia.widget.pinnedheader;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView that keeps the header of the section at its top pinned, and lets the next section's
 * header push it up. The adapter says, per first visible position, whether the header is gone (0),
 * shown (1) or being pushed up (2), and fills it in.
 */
public class PinnedHeaderListView extends ListView {

    public interface PinnedHeaderAdapter {
        int PINNED_HEADER_GONE = 0;
        int PINNED_HEADER_VISIBLE = 1;
        int PINNED_HEADER_PUSHED_UP = 2;

        int getPinnedHeaderState(int position);

        void configurePinnedHeader(View header, int position, int alpha);
    }

    private static final int MAX_ALPHA = 255;

    /**
     * This is null when the adapter does not implement PinnedHeaderAdapter, and that keeps the
     * header hidden.
     */
    private PinnedHeaderAdapter pinnedAdapter;
    private View headerView;
    /**
     * configureHeaderView sets this and dispatchDraw reads it; it stays false until the first
     * configure.
     */
    private boolean headerVisible;
    private int headerWidth;
    private int headerHeight;

    public PinnedHeaderListView(Context context) {
        super(context);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setPinnedHeaderView(View view) {
        headerView = view;
        if (headerView != null) {
            setFadingEdgeLength(0);
        }
        requestLayout();
    }

    public View getPinnedHeaderView() {
        return headerView;
    }

    public boolean isPinnedHeaderVisible() {
        return headerVisible;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        pinnedAdapter = adapter instanceof PinnedHeaderAdapter ? (PinnedHeaderAdapter) adapter : null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (headerView != null) {
            // The header is not a child, so the list never measures it on its own; it is measured
            // here with the list's specs.
            measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
            headerWidth = headerView.getMeasuredWidth();
            headerHeight = headerView.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (headerView != null) {
            // The header is put back at the top on each layout, and configureHeaderView then
            // shifts it if it is being pushed.
            headerView.layout(0, 0, headerWidth, headerHeight);
            configureHeaderView(getFirstVisiblePosition());
        }
    }

    public void configureHeaderView(int position) {
        if (headerView == null || pinnedAdapter == null) {
            return;
        }
        // Any state value other than 1 or 2 hides the header, the same as 0.
        switch (pinnedAdapter.getPinnedHeaderState(position)) {
            case PinnedHeaderAdapter.PINNED_HEADER_VISIBLE:
                pinnedAdapter.configurePinnedHeader(headerView, position, MAX_ALPHA);
                // The header is laid out again only when it has moved, which avoids a layout on
                // every scroll step.
                if (headerView.getTop() != 0) {
                    headerView.layout(0, 0, headerWidth, headerHeight);
                }
                headerVisible = true;
                break;
            case PinnedHeaderAdapter.PINNED_HEADER_PUSHED_UP:
                View firstView = getChildAt(0);
                // With no rows on screen, the header counts as fully shown.
                int bottom = firstView != null ? firstView.getBottom() : headerHeight;
                int y;
                int alpha;
                // Example: with a header 60 high and the first row's bottom at 45, y = -15, the
                // header spans -15 to 45, and alpha = 255*45/60 = 191. Once that bottom reaches 60
                // or more, the header stays at 0 with full alpha.
                if (bottom < headerHeight) {
                    y = bottom - headerHeight;
                    alpha = MAX_ALPHA * (headerHeight + y) / headerHeight;
                } else {
                    y = 0;
                    alpha = MAX_ALPHA;
                }
                pinnedAdapter.configurePinnedHeader(headerView, position, alpha);
                if (headerView.getTop() != y) {
                    headerView.layout(0, y, headerWidth, headerHeight + y);
                }
                headerVisible = true;
                break;
            default:
                headerVisible = false;
                break;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (headerVisible) {
            // The header is drawn after the rows so it covers them, and it uses the list's drawing
            // time so it animates on the same clock.
            drawChild(canvas, headerView, getDrawingTime());
        }
    }
}
