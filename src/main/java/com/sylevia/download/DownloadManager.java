/*
 * Static entry point for APK downloads. download() rejects empty or already queued URLs, names the
 * file by hashing the URL, and hands a task to one lazily created dispatcher shared by the whole
 * process. Every task gets the same listener, which shows a failure toast on error and tries to
 * install the finished file.
 */
package com.sylevia.download;

import android.text.TextUtils;

import com.sylevia.calendar.R;
import com.sylevia.feedback.ToastUtils;
import com.sylevia.util2.FileUtils;
import com.sylevia.util2.Md5Utils;
import com.sylevia.util2.SystemUtils;

import java.io.File;

public class DownloadManager {
    private static volatile DownloadDispatcher dispatcher;
    /**
     * Shared by all tasks. Any exception from the install attempt is swallowed, so a failed
     * install leaves no trace.
     */
    private static EmptyDownloadListener listener= new EmptyDownloadListener(){
        @Override
        public void onError(DownloadTask task,String errorMessage) {
            ToastUtils.INSTANCE.showResource(R.string.download_fail);
        }

        @Override
        public void onComplete(DownloadTask task) {
            try {
                SystemUtils.installApk(new File(task.getFilePath()));
            }catch (Exception e){
                //no op
            }
        }
    };

    /**
     * 添加下载任务
     * @param downloadTask 具体下载任务 url为下载链接
     */
    public static void enqueue(DownloadTask downloadTask){
        if( downloadTask == null ){
            return;
        }
        DownloadDispatcher dispatcher = getDispatcher();
        dispatcher.enqueue(downloadTask);
    }

    /**
     * Returns the MD5 of the URL plus ".apk", so the same URL always maps to the same file name.
     * It returns null for an empty URL or an empty hash.
     */
    private static String fileNameFor(String url) {
        if( TextUtils.isEmpty(url)) return null;
        String name = Md5Utils.md5(url);
        if(!TextUtils.isEmpty(name)){
            name+=".apk";
        }else{
            name = null;
        }
        return name;
    }

    /**
     * 下载是否排队
     * @param url 下载链接
     * @return true 排队中
     */
    public static boolean isQueued(String url) {
        if( TextUtils.isEmpty(url)) return false;
        DownloadDispatcher dispatcher = getDispatcher();
        return dispatcher.isQueued(url);
    }

    /**
     * Double-checked locking on the volatile field creates only one dispatcher, and so one set of
     * worker threads. The first call to enqueue, isQueued or download starts them.
     */
    private static DownloadDispatcher getDispatcher() {
        if( dispatcher == null ){
            synchronized (DownloadManager.class){
                if( dispatcher == null ){
                    dispatcher = new DownloadDispatcher();
                }
            }
        }
        return dispatcher;
    }

    public static void download(String url,boolean showToast){
        if( TextUtils.isEmpty(url)) return;
        //是否排队中
        if( isQueued(url) ){
            if( showToast ){
                ToastUtils.INSTANCE.showResource(R.string.add_download_queue);
            }
            return;
        }
        String fileName = fileNameFor(url);
        if(TextUtils.isEmpty(fileName)) return;

        enqueue(new DownloadTask(url,fileName, FileUtils.getDownloadDir().getAbsolutePath(),listener));
        if( showToast ){
            ToastUtils.INSTANCE.showResource(R.string.start_download);
        }
    }
}
