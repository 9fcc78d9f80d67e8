/*
 * Hooks that PtrFrameLayout calls: checkCanDoRefresh when a downward drag begins, and
 * onRefreshBegin once a pull is released past the header's height.
 */
package com.sylevia.widget.pulltorefresh;

import android.view.View;

/**
 * Decides whether a pull may refresh, and starts the refresh.
 */
public interface PtrHandler {

    boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    void onRefreshBegin(PtrFrameLayout frame);
}
