/*
 * Resolves the app's download directory and creates it if needed.
 */
package com.galdaria.webapp.commons;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class Constants {

    /**
     * 下载目录（已创建），优先外部存储
     */
    public static String getDowloadDir(Context context) {
        // Mounted external storage gives a download folder under the external root; otherwise the
        // folder goes under the app's internal files dir. mkdirs returns false without harm when
        // the folder already exists.
        File root = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ? Environment.getExternalStorageDirectory() : context.getFilesDir();
        File dir = new File(root, "download");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
