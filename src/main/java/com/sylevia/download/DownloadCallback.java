/*
 * Moves download events onto the thread of a given Android Handler. Each dispatch method wraps the
 * task and an event code in a Runnable and posts it. When the Handler runs it, the matching notify
 * method on the DownloadTask calls that task's listeners. Events posted from one thread reach the
 * listeners in the order they were posted, because a Handler runs its queue in order.
 */
package com.sylevia.download;

import android.os.Handler;

import java.util.concurrent.Executor;

public class DownloadCallback {
    private final Executor executor;

    public DownloadCallback(Handler handler) {
        // The executor only forwards to Handler.post, so listeners run on the thread that owns the
        // Handler's Looper, not on the caller's thread.
        executor = new Executor() {
            @Override
            public void execute(Runnable command) {
                handler.post(command);
            }
        };
    }

    /**
     * The byte counts are read from the task when the Runnable runs, not when it is posted, so a
     * listener may see bytes counted after this call.
     */
    public void dispatchProgress(final DownloadTask task) {
        executor.execute(new DispatchTask(task, 0, null));
    }

    public void dispatchComplete(final DownloadTask task) {
        executor.execute(new DispatchTask(task, 1, null));
    }

    public void dispatchError(final DownloadTask task, final String errorMsg) {
        // Only code 2 carries a message; the progress and complete events pass null.
        executor.execute(new DispatchTask(task, 2, errorMsg));
    }

    private class DispatchTask implements Runnable {
        private final DownloadTask task;
        // 0:progress
        // 1:complete
        // 2:error
        // 3:started
        private final int eventType;
        private final String errorMessage;

        DispatchTask(DownloadTask task, int eventType, String errorMessage) {
            this.task = task;
            this.eventType = eventType;
            this.errorMessage = errorMessage;
        }

        @Override
        public void run() {
            switch (this.eventType) {
                case 0:
                    task.notifyProgress();
                    break;
                case 1:
                    task.notifyComplete();
                    break;
                case 2:
                    task.notifyError(errorMessage);
                    break;
                case 3:
                    task.notifyStarted();
                default:
                    break;
            }
        }
    }
}
