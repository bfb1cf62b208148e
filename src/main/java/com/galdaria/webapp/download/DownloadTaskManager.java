/*
 * Process-wide download queue that allows one running task at a time. Callers enqueue with
 * addDownloadTask, take work with nextTask, store the running request's handler with setHandler
 * and release the slot with finishTask. Every method locks the same instance, so the service and
 * its callbacks see one consistent state.
 */
package com.galdaria.webapp.download;

import com.galdaria.webapp.modes.DownLoadMode;
import com.lidroid.xutils.http.HttpHandler;

import java.io.File;
import java.util.LinkedList;

/**
 * 下载队列：一次只下载一个，其余等待
 */
public class DownloadTaskManager {
    private static DownloadTaskManager mInstance;

    /**
     * Queued records in arrival order; duplicates are detected with DownLoadMode.equals.
     */
    private final LinkedList<DownLoadMode> mTasks = new LinkedList<>();
    private DownLoadMode mRunning;
    /**
     * Handler of the running request, kept so that stopTask and exitDownLoad can cancel it.
     */
    private HttpHandler<File> mHandler;

    public static synchronized DownloadTaskManager getInstance() {
        if (mInstance == null) {
            mInstance = new DownloadTaskManager();
        }
        return mInstance;
    }

    // 不重复加入
    public synchronized void addDownloadTask(DownLoadMode downLoadMode) {
        if (!downLoadMode.equals(mRunning) && !mTasks.contains(downLoadMode)) {
            mTasks.add(downLoadMode);
        }
    }

    // 没有正在下载的任务时取出队首的任务
    public synchronized DownLoadMode nextTask() {
        // Returns null while a task runs, so two downloads never run at once; an empty queue also
        // yields null and leaves the slot free.
        if (mRunning != null) return null;
        mRunning = mTasks.poll();
        return mRunning;
    }

    public synchronized void setHandler(HttpHandler<File> handler) {
        mHandler = handler;
    }

    public synchronized void finishTask() {
        mRunning = null;
        mHandler = null;
    }

    public synchronized void stopTask(DownLoadMode downLoadMode) {
        // A running record is cancelled and its slot freed; a queued record is just dropped from
        // the queue.
        if (downLoadMode.equals(mRunning)) {
            if (mHandler != null) mHandler.cancel();
            finishTask();
        } else {
            mTasks.remove(downLoadMode);
        }
    }

    // 停止所有下载，记录的状态不变，再次打开下载管理时重新加入队列
    public synchronized void exitDownLoad() {
        mTasks.clear();
        if (mHandler != null) mHandler.cancel();
        finishTask();
    }
}
