package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

/** Stand-in for the Umeng social SDK: what one platform shares. */
public abstract class BaseShareContent {
    public final SHARE_MEDIA mPlatform;
    public String mShareContent;
    public String mTitle;
    public String mTargetUrl;
    public UMImage mShareImage;

    protected BaseShareContent(SHARE_MEDIA platform) {
        mPlatform = platform;
    }

    public void setShareContent(String content) {
        mShareContent = content;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setTargetUrl(String targetUrl) {
        mTargetUrl = targetUrl;
    }

    public void setShareImage(UMImage image) {
        mShareImage = image;
    }

    public void setShareMedia(UMImage image) {
        mShareImage = image;
    }

    @Override
    public String toString() {
        return mTitle + " " + mShareContent + " " + mTargetUrl;
    }
}
