package com.sylevia.download;

public class EmptyDownloadListener implements  DownloadListener2 {
    @Override
    public void onStart(DownloadTask task) {

    }

    @Override
    public void onProgress(DownloadTask task, long count, long fileSize) {

    }

    @Override
    public void onFailure(DownloadTask task, String message) {

    }
}
