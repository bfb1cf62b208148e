/*
 * Started service that works through the shared DownloadTaskManager queue with xUtils HttpUtils. A
 * start intent may carry a DownLoadMode and an action. The service first stops that record, then
 * pauses, deletes or re-queues it, and then starts the next queued record if none is running.
 * State changes are saved to loadfile.db and posted on EventBus, while progress ticks are only
 * posted. A finished or failed download frees the queue slot and chains straight to the next task.
 */
package com.galdaria.webapp.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.galdaria.webapp.commons.Constants;
import com.galdaria.webapp.db.DownloadModeDb;
import com.galdaria.webapp.download.DownloadTaskManager;
import com.galdaria.webapp.modes.DownLoadMode;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import de.greenrobot.event.EventBus;

import java.io.File;

/**
 * 下载服务：依次下载队列中的文件，状态通过EventBus发出
 */
public class DownLoadFileService extends Service {
    private DownloadModeDb db;

    @Override
    public void onCreate() {
        super.onCreate();
        // 与DownLoadManageActivity相同的数据库
        DbUtils.DaoConfig config = new DbUtils.DaoConfig(getApplicationContext());
        config.setDbName("loadfile.db");
        config.setDbDir(Constants.getDowloadDir(getApplicationContext()));
        config.setDbVersion(1);
        db = DownloadModeDb.getInstance(this, config);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent leaves both values null, so only startNext runs.
        String action = intent == null ? null : intent.getAction();
        DownLoadMode downLoadMode = intent == null ? null : (DownLoadMode) intent.getSerializableExtra("DownLoadMode");
        if (downLoadMode != null) {
            // Stopping first means every action starts from a record that is neither running nor
            // queued.
            DownloadTaskManager.getInstance().stopTask(downLoadMode);
        }
        if ("ACTION_STOP".equals(action)) {
            downLoadMode.downState = DownLoadMode.State_Pause;
            post(downLoadMode);
        } else if ("ACTION_DEL".equals(action)) {
            // The file is removed and the row deleted, so the final State_del event is posted
            // without saving.
            downLoadMode.delete(this);
            db.delete(downLoadMode);
            downLoadMode.downState = DownLoadMode.State_del;
            EventBus.getDefault().post(downLoadMode);
        } else if ("ACTION_Reload".equals(action)) {
            // Reload removes the old file and queues the record again; startNext picks it up only
            // once no other task is running.
            downLoadMode.delete(this);
            DownloadTaskManager.getInstance().addDownloadTask(downLoadMode);
            post(downLoadMode);
        }
        // This runs for every command, so an intent with no known action just moves the queue
        // along.
        startNext();
        // The system does not restart the service with a null intent after killing it.
        return START_NOT_STICKY;
    }

    /**
     * 开始下载队列中的下一个
     */
    private void startNext() {
        final DownLoadMode downLoadMode = DownloadTaskManager.getInstance().nextTask();
        if (downLoadMode == null) return;
        HttpUtils http = new HttpUtils();
        // The timeout is 10000 ms, i.e. 10 seconds.
        http.configTimeout(10000);
        // The returned handler is stored so that stopTask can cancel this request.
        DownloadTaskManager.getInstance().setHandler(http.download(downLoadMode.getUrl(), downLoadMode.getSavePath(), new RequestCallBack<File>() {
            @Override
            public void onStart() {
                downLoadMode.oldTimeMillis = System.currentTimeMillis();
                downLoadMode.downState = DownLoadMode.State_DownLoading;
                post(downLoadMode);
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                long now = System.currentTimeMillis();
                downLoadMode.total = total;
                // setSpeed runs before oldTimeMillis and current are overwritten, so the record
                // still holds the previous sample when it is called.
                downLoadMode.setSpeed(current, now);
                downLoadMode.oldTimeMillis = now;
                downLoadMode.current = current;
                // Progress ticks are posted but not saved, so the stored row keeps the values from
                // the last state change.
                EventBus.getDefault().post(downLoadMode);
            }

            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                // Sizes are taken from the saved file, so the row shows full progress even if
                // onLoading reported a different total.
                downLoadMode.total = responseInfo.result.length();
                downLoadMode.current = downLoadMode.total;
                finish(downLoadMode, DownLoadMode.State_DownLoadOk);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                finish(downLoadMode, DownLoadMode.State_Fail);
            }
        }));
    }

    private void finish(DownLoadMode downLoadMode, int state) {
        downLoadMode.downState = state;
        post(downLoadMode);
        // The slot is freed before startNext; while it is still taken, nextTask returns null and
        // nothing further starts.
        DownloadTaskManager.getInstance().finishTask();
        startNext();
    }

    private void post(DownLoadMode downLoadMode) {
        // The row is saved before the event is posted, so a subscriber that reads the database
        // sees the new state.
        db.saveOrUpdate(downLoadMode);
        EventBus.getDefault().post(downLoadMode);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
