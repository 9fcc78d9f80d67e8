/*
 * Moves the content view down by half the drag distance and keeps the header just above it, both
 * by translation; offset holds the current distance. onInterceptTouchEvent takes the gesture only
 * for a downward drag past the touch slop, and only when no refresh runs and the handler allows
 * it. onTouchEvent then follows the finger. On release it either holds the content at the header's
 * height and starts the refresh, or returns it to zero at once. h() shows the result, and after
 * the standstill time it clears the refresh state, moves everything back and resets the headers.
 */
package com.sylevia.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Pull to refresh around one content view: pulling the content down past its header's height and
 * letting go starts a refresh through the PtrHandler; h() ends it, and the header shows the result
 * for the standstill time before it retracts. The short names are the library's: a(boolean) ignores
 * horizontal drags, a(RefreshHeaderView) adds a header that follows the states, e() tells whether a
 * refresh runs, h() completes it.
 */
public class PtrFrameLayout extends FrameLayout {

    private final int touchSlop;
    /**
     * Every view in this list is told of each state change, in the order the views were added.
     */
    private final List<RefreshHeaderView> uiHandlers = new ArrayList<>();
    private View headerView;
    private View contentView;
    private PtrHandler handler;
    private boolean disableWhenHorizontalMove;
    /**
     * With the default of 0, the reset is posted with no delay, so the result text shows only
     * briefly.
     */
    private long resultStandstillTime;
    private boolean refreshing;
    private boolean dragging;
    private float downX;
    private float downY;
    /**
     * The current downward distance of the content in pixels: 0 at rest, and the header's height
     * while a refresh runs.
     */
    private float offset;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void a(boolean disable) {
        disableWhenHorizontalMove = disable;
    }

    public void a(RefreshHeaderView uiHandler) {
        uiHandlers.add(uiHandler);
    }

    public void setResultStandstillTime(long millis) {
        resultStandstillTime = millis;
    }

    public void setHeaderView(View header) {
        if (headerView != null) {
            removeView(headerView);
        }
        headerView = header;
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public View getHeaderView() {
        return headerView;
    }

    public void setPtrHandler(PtrHandler handler) {
        this.handler = handler;
    }

    public boolean e() {
        return refreshing;
    }

    public void h() {
        // Does nothing unless a refresh was started by a release.
        if (!refreshing) {
            return;
        }
        for (RefreshHeaderView uiHandler : uiHandlers) {
            uiHandler.onRefreshComplete();
        }
        // refreshing stays true until the delay ends, so no new pull can start while the result is
        // showing.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshing = false;
                moveTo(0);
                for (RefreshHeaderView uiHandler : uiHandlers) {
                    uiHandler.onReset();
                }
            }
        }, resultStandstillTime);
    }

    private View content() {
        // The first child that is not the header becomes the content and is kept; a view added
        // later is not picked up.
        if (contentView == null) {
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) != headerView) {
                    contentView = getChildAt(i);
                    break;
                }
            }
        }
        return contentView;
    }

    private int headerHeight() {
        // getHeight is 0 before the first layout, so the measured height is taken as well.
        return headerView == null ? 0 : Math.max(headerView.getHeight(), headerView.getMeasuredHeight());
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (headerView != null) {
            // Keeps the header in place across layouts. At offset 0 it sits fully above the top,
            // with its bottom on the content's top edge.
            headerView.setTranslationY(offset - headerHeight());
        }
    }

    private void moveTo(float y) {
        offset = y;
        if (content() != null) {
            content().setTranslationY(y);
        }
        if (headerView != null) {
            headerView.setTranslationY(y - headerHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                // When the flag is set, mostly horizontal drags are left to the children.
                if (disableWhenHorizontalMove && Math.abs(dx) > Math.abs(dy)) {
                    return false;
                }
                // dy counts from the down point, so the drag must pass the slop going downwards;
                // an upward drag never starts a pull.
                if (!refreshing && dy > touchSlop && handler != null
                        && handler.checkCanDoRefresh(this, content(), headerView)) {
                    dragging = true;
                    for (RefreshHeaderView uiHandler : uiHandlers) {
                        uiHandler.onPullStart();
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!dragging) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Halving the distance gives resistance: a 300-pixel drag moves the content 150.
                // Dragging back above the start point clamps to 0. Distances count from the down
                // point, so the slop travelled before the gesture was taken is included.
                moveTo(Math.max(0, (event.getY() - downY) / 2));
                for (RefreshHeaderView uiHandler : uiHandlers) {
                    // The headers switch between the pull text and the release text at the
                    // header's height, the same test used on release.
                    uiHandler.onPullChanged(offset >= headerHeight());
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // With a header 0 high no refresh starts, even though any offset would pass the
                // first test.
                if (offset >= headerHeight() && headerHeight() > 0) {
                    refreshing = true;
                    // The content settles at the header's height, so the whole header shows during
                    // the refresh.
                    moveTo(headerHeight());
                    for (RefreshHeaderView uiHandler : uiHandlers) {
                        uiHandler.onRefreshBegin();
                    }
                    handler.onRefreshBegin(this);
                } else {
                    moveTo(0);
                }
                return true;
            default:
                // While dragging, every other action, such as a second finger, is consumed.
                return true;
        }
    }
}
