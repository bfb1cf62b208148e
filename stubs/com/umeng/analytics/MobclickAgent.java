package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

/** Stand-in for the Umeng analytics SDK: it sends nothing and only logs each visible period of an activity. */
public class MobclickAgent {
    public static void setDebugMode(boolean debug) {
        Log.d("MobclickAgent", "debug " + debug);
    }

    public static void onResume(Context context) {
        Log.d("MobclickAgent", "onResume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.d("MobclickAgent", "onPause " + context.getClass().getSimpleName());
    }
}
