/*
 * MultiTypeAdapter calls this each time it binds a row near the end of its items.
 */
package com.sylevia.widget.refresh.listener;

/**
 * Loads the next page when a list nears its end.
 */
public interface InfoRefreshListener {

    void loadMore();
}
