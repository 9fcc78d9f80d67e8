/*
 * Describes one download: its URL, headers, timeout, priority and target file, plus byte counters
 * that the downloading code updates. The body goes to a file ending in .tmp, and markFinished
 * renames it to the final name. prepare creates the target folder and has to run before the body
 * is written. Listeners receive events through the notify methods, and notifyFinished asks the
 * DownloadScheduler given as completion listener to remove the task. Tasks compare by priority,
 * then by sequence number.
 */
package com.sylevia.download;

import android.text.TextUtils;

import com.sylevia.util2.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DownloadTask implements Comparable<DownloadTask> {
    public enum Priority {
        LOW,
        NORMAL,
        HIGH,
        IMMEDIATE
    }

    /**
     * Set to true only by markFinished.
     */
    private boolean finished = false;

    private long totalBytes;
    private long currentBytes;

    private List<DownloadListener2> listeners = new ArrayList<>();
    /**
     * Set to 30 * 1000 in the constructor; no method here changes it.
     */
    private int timeout;

    private File directory;
    private String fileName;

    /**
     * Starts empty; getHeaders returns this map itself, so callers add headers by changing it.
     */
    private HashMap<String, String> headers = new HashMap<>();

    private Priority priority = Priority.NORMAL;

    private final String url;

    private DownloadScheduler completionListener;

    /**
     * Breaks ties in compareTo among tasks of the same priority; it stays 0 until setSequence is
     * called.
     */
    private int sequence;

    /**
     * @param url      下载链接
     * @param fileName 文件名 不传使用url地址的最后'/'后面的内容
     * @param path     文件保存父文件夹 不传使用app公用下载地址
     */
    public DownloadTask(String url, String fileName, String path, DownloadListener2 listener) {
        this.url = url;
        addListener(listener);
        timeout = 30 * 1000;

        if (!TextUtils.isEmpty(fileName)) {
            this.fileName = parseFileName(fileName);
        } else {
            this.fileName = parseFileName(url);
        }

        // A null or empty path falls back to FileUtils.getDownloadDir().
        if (TextUtils.isEmpty(path)) {
            this.directory = FileUtils.getDownloadDir();
        } else {
            this.directory = new File(path);
        }

    }

    /**
     * Keeps the text after the last '/'. With no '/', lastIndexOf gives -1, so the whole string is
     * kept, and a trailing '/' gives an empty name. A null input yields the current time in
     * milliseconds as the name.
     */
    private String parseFileName(String raw) {
        if (raw == null) {
            return String.valueOf(System.currentTimeMillis());
        }

        String result;
        try {
            result = raw.substring(raw.lastIndexOf("/") + 1);
        } catch (Exception e) {
            result = String.valueOf(System.currentTimeMillis());
        }
        return result;
    }

    public void addListener(DownloadListener2 listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void notifyComplete() {
        for (DownloadListener2 listener : listeners) {
            listener.onComplete(this);
        }
    }

    public void notifyFinished() {
        if (null != completionListener) {
            completionListener.removeTask(this);
        }
    }

    /**
     * Both path getters throw if directory or fileName is null; the temp path is this path plus
     * ".tmp".
     */
    public String getFilePath() throws Exception {
        if (directory != null && fileName != null) {
            File file = new File(directory, fileName);
            return file.getAbsolutePath();
        }
        throw new Exception("path is null");
    }

    public String getTempFilePath() throws Exception {
        if (directory != null && fileName != null) {
            File file = new File(directory, fileName + ".tmp");
            return file.getAbsolutePath();
        }
        throw new Exception("path is null");
    }

    public HashMap<String, String> getHeaders() {
        return headers;
    }

    public Priority getPriority() {
        return priority;
    }

    public int getTimeout() {
        return timeout;
    }

    public long getCurrentBytes() {
        return currentBytes;
    }

    public String getUrl() {
        return url;
    }

    public boolean isFinished() {
        return finished;
    }

    /** The download is complete: its temporary file takes the final name. */
    public void markFinished() {
        // The flag is set before the rename; renameTempFile does nothing when no temp file exists.
        finished = true;
        renameTempFile();
    }

    /** Creates the target folder before the body is written. */
    public void prepare() throws Exception {
        // Passes if the folder already exists or mkdirs creates it; otherwise it throws, naming
        // the folder.
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new Exception("cannot create " + directory);
        }
    }

    /** Downloads run to their end; nothing cancels one. */
    public boolean isCanceled() {
        return false;
    }

    public long getContentLength() {
        return totalBytes;
    }

    /**
     * Any exception from the path getters is caught and printed, so this method does not throw.
     */
    public void renameTempFile() {
        try {
            File src = new File(getTempFilePath());
            if (src.exists()) {
                File dest = new File(getFilePath());
                src.renameTo(dest);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    /**
     * notifyFinished asks this scheduler to remove the task; with none set, notifyFinished does
     * nothing.
     */
    public void setCompletionListener(DownloadScheduler listener) {
        this.completionListener = listener;
    }

    public final void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setCurrentBytes(long currentBytes) {
        this.currentBytes = currentBytes;
    }

    public void notifyStarted() {
        for (DownloadListener2 listener : listeners) {
            listener.onStarted(this);
        }
    }

    /**
     * Passes the counters as they are at call time; totalBytes stays 0 until setTotalBytes is
     * called.
     */
    public void notifyProgress() {
        for (DownloadListener2 listener : listeners) {
            listener.onProgress(this, currentBytes, totalBytes);
        }
    }

    public void notifyError(String msg) {
        for (DownloadListener2 listener : listeners) {
            listener.onError(this, msg);
        }
    }

    // Higher priority first; equal priorities keep their sequence order
    @Override
    public int compareTo(DownloadTask other) {
        // Example: HIGH (ordinal 2) against LOW (ordinal 0) gives 0 - 2 = -2, so the HIGH task
        // sorts first. With equal priorities, sequence 3 against 5 gives -2, so the lower sequence
        // comes first.
        Priority left = this.getPriority();
        Priority right = other.getPriority();
        return left == right ?
                this.sequence - other.sequence :
                right.ordinal() - left.ordinal();
    }
}
