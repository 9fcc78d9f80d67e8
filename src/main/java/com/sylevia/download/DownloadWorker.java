/*
 * Worker thread that takes download tasks one at a time from the shared blocking queue, fetches
 * each URL over HttpURLConnection and streams the body into the task's temp file. A task ends
 * either in finishTask, which marks it finished and reports completion, or in failTask, which
 * reports the error, notifies the task and deletes both its final and temp files. Progress and
 * results go through the DownloadCallback given at construction. quit() stops the loop by setting
 * a flag and interrupting the blocked take().
 */
package com.sylevia.download;

import android.os.Process;
import android.os.SystemClock;
import android.text.TextUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;

public class DownloadWorker extends Thread {
    /** Queue of incoming requests for triage. */
    private final BlockingQueue<DownloadTask> taskQueue;
    private volatile boolean stopped = false;
    private DownloadCallback listener;
    /**
     * Time of the last progress callback. It is shared across all tasks this worker runs and
     * starts at zero.
     */
    private long lastProgressTime;

    public DownloadWorker(BlockingQueue<DownloadTask> taskQueue,DownloadCallback listener) {
        this.taskQueue = taskQueue;
        this.listener = listener;
    }

    /**
     * 下载完成,设置状态
     * if notify listener
     *
     * @param downloadTask download info
     * @see {@link DownloadCallback#dispatchComplete(DownloadTask)}
     */
    private void finishTask(DownloadTask downloadTask) {
        // The task is marked finished before the completion callback, and notifyFinished runs only
        // after that callback.
        if (downloadTask != null) {
            downloadTask.markFinished();
        }
        if (listener != null) {
            listener.dispatchComplete(downloadTask);
        }
        if (downloadTask != null) {
            downloadTask.notifyFinished();
        }
    }


    /**
     * 下载开始
     *
     * @param task
     */
    private void prepareTask(DownloadTask task) {
        if (task == null) return;
        try {
            // Errors from prepare are only logged, so the download goes on even if preparation
            // fails.
            task.prepare();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void reportProgress(DownloadTask task) {
        long now = SystemClock.elapsedRealtime();
        // Allows at most one progress callback per 100 ms of elapsed realtime. With reads 30 ms
        // apart, only about every fourth read triggers one.
        if (listener != null && now - lastProgressTime > 100) {
            lastProgressTime = now;
            listener.dispatchProgress(task);
        }
    }

    private void downloadTask(DownloadTask downloadTask) {
        if (downloadTask == null) {
            failTask(downloadTask, "request invalid");
            return;
        }
        String url = downloadTask.getUrl();
        if (TextUtils.isEmpty(url)) {
            failTask(downloadTask, "request invalid");
            return;
        }

        HttpURLConnection connection = null;
        try {
            Map<String, String> responseHeaders = new HashMap<>();
            // The map holds the task's own headers, which are copied here and added as request
            // properties before the connection is used.
            responseHeaders.putAll(downloadTask.getHeaders());

            connection = openTaskConnection(new URL(url), downloadTask);
            for (String headerName : responseHeaders.keySet()) {
                connection.addRequestProperty(headerName, responseHeaders.get(headerName));
            }

            // getResponseCode is the call that sends the request, so the request headers must be
            // added before it.
            int responseCode = connection.getResponseCode();
            if (responseCode == -1) {
                // -1 is returned by getResponseCode() if the response code could not be retrieved.
                // Signal to the caller that something was wrong with the connection.
                throw new IOException("Could not retrieve response code from HttpUrlConnection.");
            }
            // Only 200 and 206 lead to streaming. Any other status, such as 404, fails the task
            // with "response error".
            if (isSuccessCode(responseCode)) {
                onResponseHeaders(downloadTask, connection);
                streamToFile(downloadTask, connection);
            } else {
                failTask(downloadTask, "response error");
            }
        } catch (Exception e) {
            failTask(downloadTask, e.getMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public void quit() {
        // The flag is set before the interrupt so that run, woken from take, sees it and returns
        // instead of waiting again.
        stopped = true;
        interrupt();
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

        while (true) {
            DownloadTask task = null;
            try {
                // Blocks until a task is available. An interrupt without the stopped flag just
                // resumes waiting.
                task = taskQueue.take();
            } catch (InterruptedException e) {
                if (stopped) {
                    return;
                }
                continue;
            }

            try {
                // A task canceled while still queued is failed without opening a connection.
                if (task.isCanceled()) {
                    failTask(task, "request has been canceled");
                    continue;
                }
                downloadTask(task);
            } catch (Exception e) {
                failTask(task,e.getMessage());
            }
        }
    }

    /**
     * Besides reporting the error, this deletes the task's final and temp files, so a partial
     * download is removed.
     */
    private void failTask(DownloadTask task, String errorMessage) {
        if( listener != null ){
            listener.dispatchError(task, errorMessage);
        }
        if (task != null) {
            task.notifyFinished();
        }
        deleteFiles(task);
    }

    private void onResponseHeaders(DownloadTask task, HttpURLConnection connection) {
        // Content length is -1 when the server sends none, and in that case no progress is
        // reported later.
        task.setTotalBytes(connection.getContentLength());
        prepareTask(task);
    }

    /**
     * Opens an {@link HttpURLConnection} with parameters.
     *
     * @param url
     * @return an open connection
     * @throws IOException
     */
    private HttpURLConnection openTaskConnection(URL url, DownloadTask task) throws IOException {
        HttpURLConnection connection = openConnection(url);
        // The same timeout applies both to connecting and to each read.
        int timeOutMs = task.getTimeout();
        connection.setConnectTimeout(timeOutMs);
        connection.setReadTimeout(timeOutMs);
        connection.setUseCaches(false);
        connection.setDoInput(true);
        return connection;
    }

    /**
     * Check if http response code is 200 or 206.
     *
     * @param responseCode response code to check
     * @return whether response code is 200 or 206
     */
    private boolean isSuccessCode(int responseCode) {
        return responseCode == 200 || responseCode == 206;
    }

    /**
     * 获取流传输
     *
     * @param task
     * @param connection
     */
    private void streamToFile(DownloadTask task, HttpURLConnection connection) {
        if (task == null || connection == null) {
            failTask(task, "request is null or connection is null");
            return;
        }

        InputStream input = null;
        FileOutputStream fos = null;

        try {
            File dest = null;
            //先删除原文件。重新下载
            deleteFiles(task);
            dest = new File(task.getTempFilePath());
            boolean isCreate = true;
            if (!dest.exists()) {
                try {
                    isCreate = dest.createNewFile();
                } catch (IOException e) {
                    isCreate = false;
                }
            }
            if (!isCreate) {
                failTask(task, "Error connectInputStream creating destination file :" + dest.getAbsolutePath());
                return;
            }

            input = connection.getInputStream();
            if (input == null) {
                failTask(task, "connect get input stream error");
                return;
            }
            //append parameter default false, now true
            fos = new FileOutputStream(dest,true);

            // Uses a 4 KB buffer. A 10,000-byte body is read as 4096, 4096 and 1808 bytes, then
            // -1.
            int tempLength = 4 * 1024;
            byte[] temp = new byte[tempLength];
            int count = 0;

            int length;
            while (true) {
                // Cancellation is checked before every read, so a cancel takes effect within one
                // buffer.
                if (task.isCanceled()) {
                    failTask(task, "request canceled");
                    return;
                }
                //下载进度为当前读到的文件长度/总长度
                task.setCurrentBytes(count);
                length = input.read(temp);
                if (task.getContentLength() != -1 && task.getContentLength() > 0) {
                    reportProgress(task);
                }
                if (length == -1) {
                    break;
                } else {
                    fos.write(temp, 0, length);
                    count += length;
                }
            }
            // Data is flushed and synced to disk before completion is reported. A sync error is
            // only logged.
            syncQuietly(fos);
            finishTask(task);
        } catch (Exception e) {
           // The exception's own message is dropped, so every failure inside this block reports
           // the same fixed text.
           failTask(task,"Error connect Input Stream I/O operation");
        } finally {
            closeQuietly(input);
            closeQuietly(fos);
        }
    }

    private void syncQuietly(FileOutputStream fos) {
        if (fos != null) {
            try {
                fos.flush();
                fos.getFD().sync();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void closeQuietly(Closeable input) {
        if( input != null ){
            try {
                input.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    protected HttpURLConnection openConnection(URL url) throws IOException {
        HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
        // Applies the global default redirect setting to this connection.
        httpURLConnection.setInstanceFollowRedirects(HttpURLConnection.getFollowRedirects());
        return httpURLConnection;
    }

    /**
     * 删除下载文件及临时文件
     *
     * @param downloadTask
     */
    private void deleteFiles(DownloadTask downloadTask) {
        // Each file is deleted in its own try and errors are only logged, so a failure on the
        // first file does not stop the second.
        if (downloadTask == null) return;
        try {
            File dest = new File(downloadTask.getFilePath());
            if (dest.isFile() && dest.exists()) {
                dest.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            File dest = new File(downloadTask.getTempFilePath());
            if (dest.isFile() && dest.exists()) {
                dest.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
