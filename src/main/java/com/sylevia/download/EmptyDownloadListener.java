/*
 * No-op implementation of every DownloadListener2 callback, so a subclass overrides only the
 * events it needs.
 */
package com.sylevia.download;

public class EmptyDownloadListener implements  DownloadListener2 {
    @Override
    public void onStarted(DownloadTask task) {

    }

    @Override
    public void onProgress(DownloadTask task, long count, long fileSize) {

    }

    @Override
    public void onError(DownloadTask task, String message) {

    }

    @Override
    public void onComplete(DownloadTask task) {

    }
}
