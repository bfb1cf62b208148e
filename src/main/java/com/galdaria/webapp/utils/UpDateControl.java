/*
 * Checks a server for a higher version code of the running app, offers the update in a dialog,
 * then downloads the package to external storage and hands it to the system installer. checkUpDate
 * posts the package name and, on confirmation, calls upDate with a path built from the response.
 * upDate creates the notification through setUpNotification before the download starts, because
 * the download callbacks update and cancel that notification through the shared
 * mNotificationManager and mBuilder fields. destory dismisses a dialog that is still open.
 */
package com.galdaria.webapp.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.galdaria.webapp.activity.MainActivity;
import com.galdaria.webapp.aizhuan.R;
import com.galdaria.webapp.browser.Browser;
import com.galdaria.webapp.dialog.CustomDialog;
import com.galdaria.webapp.https.BaseDelegate;
import com.galdaria.webapp.https.OkHttpClientManager;
import com.galdaria.webapp.modes.UpDateModel;
import com.galdaria.webapp.modes.UpdateMode;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.squareup.okhttp.Request;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class UpDateControl {

    /**
     * Used for resources, system services, toasts and starting the installer activity.
     */
    private Context context;

    /**
     * Assigned only when a newer version is found; destory sets it back to null.
     */
    private CustomDialog customDialog = null;
    /**
     * Null until setUpNotification runs; the download callbacks read this field and mBuilder.
     */
    private NotificationManager mNotificationManager;
    private NotificationCompat.Builder mBuilder;
    private Notification mNotification;

    /**
     * Every progress update reuses this id, so it replaces the same notification, and cancel with
     * the same id removes it.
     */
    private final static int NOTIFY_ID = 0;


    public UpDateControl(Context context) {
        this.context = context;
    }

    /**
     * Does nothing when Utils.isNetworkAvailable returns 0; otherwise the outcome arrives later in
     * the callback.
     */
    public void checkUpDate() {

        if (Utils.isNetworkAvailable(context) != 0) {
            String pkName = context.getPackageName();
            UpDateModel mode = new UpDateModel();
            mode.setPackag(pkName);
            Gson gson = new Gson();
            String json = gson.toJson(mode);
            // The form body has a single key, "params", whose value is the JSON of a model holding
            // only the package name.
            Map<String, String> map = new HashMap<String, String>();
            map.put("params", json);
            OkHttpClientManager.postAsyn(context, context.getResources().getString(R.string.api_updata),
                    map,

                    new BaseDelegate.ResultCallback<UpdateMode>() {

                        @Override
                        public void onError(Request request, Object object, Exception e) {

                        }

                        @Override
                        public void onResponse(final UpdateMode response, Object httpStatus) {
                            // Example: installed code 5 and server v_no 6 shows the dialog; server
                            // v_no 5 or lower shows the "no new version" toast instead.
                            if (Utils.getVersionCode(context) < response.getDatas().getV_no()) {
                                customDialog = new CustomDialog(context, "title",
                                        null, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The dialog is hidden first, then the download URL is the
                                        // fixed prefix joined with the app_path from the response.
                                        customDialog.hide();
                                        upDate("http://www.appstore.example/" + response.getDatas().getApp_path());
                                    }
                                });
                                customDialog.show("发现最新版本\n", "稍后再说", "马上更新");
                            } else {
                                Toast.makeText(context, "没有发现新版本", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
            );
        }
    }

    /**
     * Returns without any message when external storage is not mounted.
     */
    public void upDate(String updatePath) {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {

            final String savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/update.apk";
            File saveFile = new File(savePath);
            // Removes an earlier update.apk so the download writes into an empty path.
            if (saveFile.exists()) {
                saveFile.delete();
            }
            // Must come before download, since onStart and onLoading dereference
            // mNotificationManager and mBuilder.
            setUpNotification();
            HttpUtils http = new HttpUtils();
            http.configTimeout(10000);
            http.download(updatePath, savePath, new RequestCallBack<File>() {

                @Override
                public void onSuccess(ResponseInfo<File> responseInfo) {
                    mNotificationManager.cancel(NOTIFY_ID);
                    File apk = responseInfo.result;
                    // An archive that fails the package-name check is deleted rather than
                    // installed.
                    if (apk != null && isUpdateOfThisApp(apk)) {
                        installAPK(apk);
                    } else if (apk != null && apk.exists()) {
                        apk.delete();
                    }
                }


                @Override
                public void onLoading(long total, long current,
                                      boolean isUploading) {
                    // Example: total 2000 and current 500 give 100*500/2000 = 25; an unknown or
                    // zero total gives 0 instead of dividing by zero.
                    int result = total > 0 ? (int)((100 * current) / total) : 0;
                    mBuilder.setProgress(100, result, false);
                    mBuilder.setTicker("正在下载...");
                    mBuilder.setContentTitle("正在下载...");
                    mNotificationManager.notify(NOTIFY_ID, mBuilder.build());
                    super.onLoading(total, current, isUploading);
                }

                @Override
                public void onStart() {
                    mBuilder.setTicker("开始下载...");
                    mNotificationManager.notify(NOTIFY_ID, mBuilder.build());
                    super.onStart();
                }

                private void installAPK(File _file) {
                    Browser.clearCacheFolder(context,context.getCacheDir(),System.currentTimeMillis());
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // Starting an activity from a Context that is not an Activity requires
                    // FLAG_ACTIVITY_NEW_TASK.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The package-archive MIME type is what routes the file to the system
                    // installer.
                    intent.setDataAndType(Uri.fromFile(_file), "application/vnd.android.package-archive");
                    context.startActivity(intent);
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    // On failure only the progress notification is removed.
                    mNotificationManager.cancel(NOTIFY_ID);
                }
            });
        }
    }

    /**
     * The installer only replaces this app with a package signed by the same key,
     * so the archive must declare this app's own package name.
     */
    private boolean isUpdateOfThisApp(File apk) {
        PackageManager pm = context.getPackageManager();
        // getPackageArchiveInfo returns null when the file cannot be parsed as a package, which
        // makes the check false.
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), 0);
        return archive != null && context.getPackageName().equals(archive.packageName);
    }

    private void setUpNotification() {
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // 通知的构造器
        mBuilder = new NotificationCompat.Builder(context);

        Intent mIntent = new Intent(context, MainActivity.class);
        // FLAG_ONE_SHOT lets this PendingIntent open MainActivity only once.
        PendingIntent mPendingIntent = PendingIntent.getActivity(context, 200, mIntent, PendingIntent.FLAG_ONE_SHOT);

        mBuilder.setContentIntent(mPendingIntent)
                .setTicker("准备下载...")
                .setWhen(System.currentTimeMillis())
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setAutoCancel(true)
                .setOngoing(false)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setProgress(100, 0, false);
        mNotificationManager.notify(NOTIFY_ID, mBuilder.build());
    }

    /**
     * Nulls the field after dismissing, so a second call does nothing.
     */
    public void destory() {
        if (customDialog != null) {
            customDialog.dismiss();
            customDialog = null;
        }
    }
}
