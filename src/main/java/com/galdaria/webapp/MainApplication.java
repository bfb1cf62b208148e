/*
 * Sets up push messaging at app start when the is_push_message boolean resource is true:
 * PushManage gets the application context for message handling and then app-start registration,
 * and a log line is written if Umeng's PushAgent reports push as enabled.
 */
package com.galdaria.webapp;

import android.app.Application;
import android.util.Log;

import com.galdaria.webapp.aizhuan.R;
import com.galdaria.webapp.manage.PushManage;
import com.umeng.message.PushAgent;

import java.io.File;

public class MainApplication extends Application {

    private File extStorageAppBasePath;
    private File extStorageAppCachePath;

    private PushAgent mPushAgent;

    @Override
    public void onCreate() {
        super.onCreate();
        //是否开启推送消息功能
        if (getResources().getBoolean(R.bool.is_push_message)) {
            // Both PushManage calls receive the application context, not this instance, and run in
            // this order: message handling first, then app start.
            PushManage.getInstance().onDealMsg(getApplicationContext());
            PushManage.getInstance().onAppStart(getApplicationContext());
            PushAgent mPushAgent = PushAgent.getInstance(getApplicationContext());
            if (mPushAgent.isEnabled()) {
                Log.e("message", "注册推送成功");
            }
        }
    }

}
