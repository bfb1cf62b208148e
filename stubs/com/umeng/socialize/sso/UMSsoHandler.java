package com.umeng.socialize.sso;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;

/** Stand-in for the Umeng social SDK: a platform's handler; addToSocialSDK registers it. */
public abstract class UMSsoHandler {
    protected SHARE_MEDIA mPlatform;
    private final String mAppId;

    protected UMSsoHandler(SHARE_MEDIA platform, String appId) {
        mPlatform = platform;
        mAppId = appId;
    }

    public SHARE_MEDIA getPlatform() {
        return mPlatform;
    }

    public String getAppId() {
        return mAppId;
    }

    public void addToSocialSDK() {
        SocializeConfig.addHandler(this);
    }
}
