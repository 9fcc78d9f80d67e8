/*
 * Callbacks that a DownloadTask sends to its listeners for start, progress in bytes, error and
 * completion.
 */
package com.sylevia.download;

/**
 * 下载进度监听
 */
public interface DownloadListener2 {

    void onStarted(DownloadTask task);

    void onProgress(DownloadTask task, long cur, long total);

    void onError(DownloadTask task, String msg);

    void onComplete(DownloadTask task);
}
