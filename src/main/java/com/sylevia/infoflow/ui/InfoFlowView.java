/*
 * Callbacks through which InfoFlowFragment, given to InfoFlowLoader, receives items, removals,
 * refresh-header feedback and load states.
 */
package com.sylevia.infoflow.ui;

import java.util.List;

public interface InfoFlowView {

    void setRefreshCount(int count);

    void setRefreshStatus(int status);

    void setItems(List<? extends Object> list);

    void removeItem(int position);

    void onFirstLoadStarted();

    void onLoadFailed();

    void onFirstLoadDone();

    void onMoreLoadStarted();

    void onMoreLoadDone();

    void onMoreLoadFailed();
}
