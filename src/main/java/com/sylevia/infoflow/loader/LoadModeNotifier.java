package com.sylevia.infoflow.loader;

import com.sylevia.infoflow.ui.InfoFlowView;

/**
 * Posted to the main thread to report a failed load; it reads loadMode when it runs, not when it
 * was posted.
 */
final class LoadModeNotifier implements Runnable {
    final InfoFlowView listener;
    final InfoFlowLoader loader;

    LoadModeNotifier(InfoFlowView infoFlowView, InfoFlowLoader infoFlowLoader) {
        this.listener = infoFlowView;
        this.loader = infoFlowLoader;
    }

    @Override
    public final void run() {
        // Failure reporting by mode: 1 calls onLoadFailed, 2 sets refresh status 2, 3 reports a
        // failed load of more. Other values do nothing.
        switch (InfoFlowLoader.getLoadMode(this.loader)) {
            case 1:
                this.listener.onLoadFailed();
                return;
            case 2:
                this.listener.setRefreshStatus(2);
                return;
            case 3:
                this.listener.onMoreLoadFailed();
                return;
            default:
                return;
        }
    }
}
