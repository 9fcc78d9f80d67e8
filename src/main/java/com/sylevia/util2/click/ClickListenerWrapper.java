/*
 * Filters a view's clicks by wall-clock time and forwards the accepted ones to the wrapped
 * callback; each wrapper keeps its own last time.
 */
package com.sylevia.util2.click;

import android.view.View;

/**
 * 防抖动的Onclick事件
 */
public class ClickListenerWrapper implements View.OnClickListener {

    /**
     * Starts at 0, so the first click always passes.
     */
    private long lastClickTime = 0;
    private ClickCallback listener = null;

    public ClickListenerWrapper(ClickCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        long now = System.currentTimeMillis();
        // Clicks within 800 ms of the last accepted click are dropped; a rejected click does not
        // reset the timer.
        if (now - lastClickTime > 800) {
            lastClickTime = now;
            // A null callback still updates the timer, so clicks are throttled but go nowhere.
            if (listener != null) {
                listener.onClick(view);
            }
        }
    }
}
