/*
 * Singleton around the Umeng PushAgent. onAppStart enables push and reports the app start, and
 * onDealMsg installs a handler for custom messages.
 */
package com.galdaria.webapp.manage;

import android.content.Context;

import com.galdaria.webapp.utils.Utils;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

public class PushManage {
    private static PushManage mInstance;

    public static synchronized PushManage getInstance() {
        if (mInstance == null) {
            mInstance = new PushManage();
        }
        return mInstance;
    }

    public void onDealMsg(Context context) {
        PushAgent.getInstance(context).setMessageHandler(new UmengMessageHandler() {
            @Override
            public void dealWithCustomMessage(Context context, UMessage msg) {
                // Only custom messages are handled here; their custom text is shown as a toast.
                Utils.showToast(context, msg.custom);
            }
        });
    }

    public void onAppStart(Context context) {
        PushAgent mPushAgent = PushAgent.getInstance(context);
        // Push is enabled before onAppStart records the launch.
        mPushAgent.enable();
        mPushAgent.onAppStart();
    }
}
