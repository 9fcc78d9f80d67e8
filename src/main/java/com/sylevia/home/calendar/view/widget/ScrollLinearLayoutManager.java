/*
 * Vertical linear list layout manager whose scrolling can be switched off: canScrollVertically
 * reports false while scrollEnabled is false and otherwise defers to LinearLayoutManager.
 */
package com.sylevia.home.calendar.view.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

public final class ScrollLinearLayoutManager extends LinearLayoutManager {
    /**
     * Starts true, so scrolling behaves normally until setScrollEnabled(false) is called.
     */
    private boolean scrollEnabled = true;

    public final void setScrollEnabled(boolean z) {
        this.scrollEnabled = z;
    }

    public ScrollLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean canScrollVertically() {
        return this.scrollEnabled && super.canScrollVertically();
    }
}
