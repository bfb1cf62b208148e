/*
 * Looks up a mipmap drawable's resource id by its name within this app's own package.
 */
package com.galdaria.webapp.utils;

import android.content.Context;

public class ResourcesUtil {

    /**
     * 按名称取mipmap资源id，没有时为0
     */
    public static int getMipmapId(Context context, String name) {
        return context.getResources().getIdentifier(name, "mipmap", context.getPackageName());
    }
}
