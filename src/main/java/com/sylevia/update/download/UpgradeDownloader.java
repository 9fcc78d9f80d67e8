/*
 * download drops incomplete info and does not queue the same URL twice. Otherwise it queues a task
 * that writes into FileUtils.getUpdateDir under the info's filename. On completion isDownloadReady
 * hashes the file at getDownloadedFile's path: only a match installs it, and anything else deletes
 * the file and shows a failure toast.
 */
package com.sylevia.update.download;

import android.text.TextUtils;

import com.sylevia.calendar.R;
import com.sylevia.download.DownloadManager;
import com.sylevia.download.DownloadTask;
import com.sylevia.download.EmptyDownloadListener;
import com.sylevia.feedback.ToastUtils;
import com.sylevia.http.entity.UpgradeInfo;
import com.sylevia.util2.FileUtils;
import com.sylevia.util2.Md5Utils;
import com.sylevia.util2.SystemUtils;

import java.io.File;

/**
 * Downloads a new version's APK into the update folder and installs it once its MD5 matches.
 */
public final class UpgradeDownloader {

    private UpgradeDownloader() {
    }

    public static void download(boolean showToast, final UpgradeInfo info) {
        // Without a URL or a filename there is nothing to fetch or nowhere to save it, so nothing
        // happens and no toast is shown.
        if (info == null || TextUtils.isEmpty(info.getDownloadUrl()) || TextUtils.isEmpty(info.getFilename())) {
            return;
        }
        // A URL already in the queue is not queued again; when asked for, the toast tells the user
        // it is already queued.
        if (DownloadManager.isQueued(info.getDownloadUrl())) {
            if (showToast) {
                ToastUtils.INSTANCE.showResource(R.string.add_download_queue);
            }
            return;
        }
        DownloadManager.enqueue(new DownloadTask(info.getDownloadUrl(), info.getFilename(),
                FileUtils.getUpdateDir().getAbsolutePath(), new EmptyDownloadListener() {
            @Override
            public void onComplete(DownloadTask task) {
                if (isDownloadReady(info.getFilename(), info.getMd5())) {
                    SystemUtils.installApk(new File(getDownloadedFile(info.getFilename())));
                } else {
                    // A hash mismatch, or info without an md5, removes the file, so the update
                    // folder keeps no unverified file under that name.
                    new File(getDownloadedFile(info.getFilename())).delete();
                    ToastUtils.INSTANCE.showResource(R.string.download_fail);
                }
            }

            @Override
            public void onError(DownloadTask task, String message) {
                ToastUtils.INSTANCE.showResource(R.string.download_fail);
            }
        }));
        if (showToast) {
            ToastUtils.INSTANCE.showResource(R.string.start_download);
        }
    }

    /** Whether the file is in the update folder with the given MD5. */
    public static boolean isDownloadReady(String filename, String md5) {
        if (TextUtils.isEmpty(filename) || TextUtils.isEmpty(md5)) {
            return false;
        }
        File file = new File(getDownloadedFile(filename));
        // The comparison ignores case, so upper-case and lower-case hex digits both match.
        return file.isFile() && md5.equalsIgnoreCase(Md5Utils.md5File(file));
    }

    public static String getDownloadedFile(String filename) {
        return new File(FileUtils.getUpdateDir(), filename).getAbsolutePath();
    }
}
