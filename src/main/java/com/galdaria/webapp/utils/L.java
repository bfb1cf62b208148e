/*
 * Debug logging shortcut that writes each message under the webapp tag.
 */
package com.galdaria.webapp.utils;

import android.util.Log;

public class L {
    private static final String TAG = "webapp";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
