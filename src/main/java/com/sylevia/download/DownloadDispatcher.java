/*
 * Wraps one DownloadScheduler, whose worker threads start as soon as the dispatcher is built, and
 * forwards task enqueues and URL lookups to it.
 */
package com.sylevia.download;

/**
 * Download dispatcher, starts background worker threads on creation.
 */
public class DownloadDispatcher {
    private DownloadScheduler scheduler;

    public DownloadDispatcher() {
        this.scheduler = new DownloadScheduler();
        scheduler.startWorkers();
    }

    public void enqueue(DownloadTask downloadTask) {
        if (this.scheduler != null)
            this.scheduler.enqueue(downloadTask);
    }

    public boolean isQueued(String url) {
        return this.scheduler != null && this.scheduler.isQueued(url);
    }

}
