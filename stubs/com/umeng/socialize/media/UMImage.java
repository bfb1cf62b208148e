package com.umeng.socialize.media;

import android.content.Context;

/** Stand-in for the Umeng social SDK: an image, a drawable id or a URL (not fetched: it shows none). */
public class UMImage {
    public final int mResId;

    public UMImage(Context context, int resId) {
        mResId = resId;
    }

    public UMImage(Context context, String url) {
        mResId = 0;
    }
}
