/*
 * Only sets a flag here; the real agent registers the device with the push service.
 */
package com.umeng.message;

import android.content.Context;
import android.util.Log;

/** Stand-in for the Umeng push SDK, with no server: a run hands a message to getMessageHandler(). */
public class PushAgent {
    private static PushAgent sInstance;
    private boolean mEnabled;
    private UmengMessageHandler mMessageHandler = new UmengMessageHandler();

    public static synchronized PushAgent getInstance(Context context) {
        if (sInstance == null) sInstance = new PushAgent();
        return sInstance;
    }

    public void enable() {
        mEnabled = true;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public void onAppStart() {
        Log.d("PushAgent", "onAppStart, enabled: " + mEnabled);
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        mMessageHandler = handler;
    }

    public UmengMessageHandler getMessageHandler() {
        return mMessageHandler;
    }
}
