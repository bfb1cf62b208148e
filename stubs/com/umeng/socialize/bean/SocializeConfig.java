package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.EnumMap;
import java.util.Map;

/** Stand-in for the Umeng social SDK: the app's registered platforms, a panel's platforms. */
public class SocializeConfig {
    private static final Map<SHARE_MEDIA, UMSsoHandler> sHandlers = new EnumMap<>(SHARE_MEDIA.class);
    private SHARE_MEDIA[] mPlatforms = {};

    public static synchronized void addHandler(UMSsoHandler handler) {
        sHandlers.put(handler.getPlatform(), handler);
    }

    public static synchronized UMSsoHandler getSsoHandler(SHARE_MEDIA platform) {
        return sHandlers.get(platform);
    }

    public void setSsoHandler(UMSsoHandler handler) {
        handler.addToSocialSDK();
    }

    public void setPlatforms(SHARE_MEDIA... platforms) {
        mPlatforms = platforms;
    }

    public SHARE_MEDIA[] getPlatforms() {
        return mPlatforms;
    }

    // No server here: location and comment change nothing.
    public void setDefaultShareLocation(boolean share) {
    }

    public void setDefaultShareComment(boolean comment) {
    }
}
