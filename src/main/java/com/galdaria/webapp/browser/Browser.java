/*
 * WebView subclass that turns JavaScript on when it is constructed, plus a static helper that
 * prunes old files from a cache directory tree.
 */
package com.galdaria.webapp.browser;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import java.io.File;

public class Browser extends WebView {

    /**
     * Only the XML-inflation constructor exists, so this view is created from a layout.
     */
    public Browser(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
    }

    /**
     * 删除目录下修改时间早于time的文件，返回删除的文件数
     */
    public static int clearCacheFolder(Context context, File dir, long time) {
        int deleted = 0;
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) return 0;
        // Children are cleared first, so an old directory can be deleted once it is empty; delete
        // fails on a non-empty one and that attempt is not counted. Example: an old folder holding
        // two old files returns 3.
        for (File child : files) {
            if (child.isDirectory()) {
                deleted += clearCacheFolder(context, child, time);
            }
            if (child.lastModified() < time && child.delete()) {
                deleted++;
            }
        }
        return deleted;
    }
}
