/*
 * Holds a priority queue of pending tasks that a fixed array of worker threads drains, plus a
 * separate set of queued tasks used to reject a second task for a URL already present. enqueue
 * stamps each new task with an increasing serial number before it enters the queue. removeTask
 * takes a task back out of the set, which frees its URL for another download.
 */
package com.sylevia.download;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

public class DownloadScheduler {
    /** Counter for serial numbers to assign. */
    private AtomicInteger serialCounter;

    private PriorityBlockingQueue<DownloadTask> pendingTasks;

    private DownloadWorker[] workers;

    private DownloadCallback callbackHandler;

    private final Set<DownloadTask> queuedTasks = new HashSet<>();
    /**
     * Create Default DownloadScheduler with Cpu availableProcessors
     */
    public DownloadScheduler(){
        // Creates one worker per available processor and routes callbacks through a Handler on the
        // main looper.
        this(new Handler(Looper.getMainLooper()),Runtime.getRuntime().availableProcessors());
    }

    public DownloadScheduler(Handler handler,int threadPoolSize){
        this.pendingTasks = new PriorityBlockingQueue<>();
        this.serialCounter = new AtomicInteger();
        this.workers = new DownloadWorker[threadPoolSize];
        this.callbackHandler = new DownloadCallback(handler);
    }

    public DownloadTask enqueue(DownloadTask downloadTask){
        if( downloadTask == null ) return null;
        // The listener is set even when the task is then rejected as a duplicate. The same task
        // object is returned either way, so callers cannot tell the two cases apart.
        downloadTask.setCompletionListener(this);
        if( isDuplicate(downloadTask)) return downloadTask;
        synchronized (queuedTasks) {
            queuedTasks.add(downloadTask);
        }
        // The serial is set before the task reaches the priority queue, so it is in place whenever
        // the queue compares the task.
        downloadTask.setSequence(nextSerial());
        this.pendingTasks.add(downloadTask);
        return downloadTask;
    }

    public int nextSerial(){
        return this.serialCounter.incrementAndGet();
    }

    public void startWorkers(){
        // Quits any workers from an earlier start before their array slots are overwritten with
        // new threads.
        stopWorkers();
        final int size = workers.length;
        for (int i=0;i<size;i++){
            DownloadWorker worker = new DownloadWorker(pendingTasks,callbackHandler);
            workers[i] = worker;
            worker.start();
        }
    }
    public void stopWorkers(){
        for(DownloadWorker worker:workers){
            if( worker != null ){
                worker.quit();
            }
        }
    }

    /**
     * Matches by URL only: a task whose URL equals that of any task in the queued set counts as a
     * duplicate.
     */
    public boolean isDuplicate(DownloadTask downloadTask){
        if( downloadTask == null ) return false;
        for(Iterator<DownloadTask> iterator = queuedTasks.iterator();iterator.hasNext();){
            DownloadTask task = iterator.next();
            if( task.getUrl() !=null && task.getUrl().equals(downloadTask.getUrl())){
                return true;
            }
        }
        return false;
    }

    public void removeTask(DownloadTask downloadTask){
        synchronized (queuedTasks) {
            queuedTasks.remove(downloadTask);
        }
    }

    public boolean isQueued(String url) {
        boolean isQueued = false;
        if( TextUtils.isEmpty(url)) return isQueued;
        for(Iterator<DownloadTask> iterator = queuedTasks.iterator();iterator.hasNext();) {
            DownloadTask task = iterator.next();
            if (task.getUrl() != null && task.getUrl().equals(url)) {
                isQueued = true;
                break;
            }
        }
        return isQueued;
    }
}
