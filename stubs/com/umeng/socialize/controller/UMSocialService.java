package com.umeng.socialize.controller;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

/** Stand-in for Umeng's sign-in and sharing service, no network: registered platforms answer 200, others fail. */
public class UMSocialService {
    private static final int ERROR = -1;
    private static final Map<SHARE_MEDIA, String> sAuthorised = new EnumMap<>(SHARE_MEDIA.class);
    private final SocializeEntity mEntity;
    private final SocializeConfig mConfig = new SocializeConfig();
    private final Map<SHARE_MEDIA, BaseShareContent> mShareMedia = new EnumMap<>(SHARE_MEDIA.class);
    private String mShareContent;
    private Dialog mShareBoard;

    UMSocialService(String descriptor) {
        mEntity = new SocializeEntity(descriptor);
    }

    public SocializeConfig getConfig() {
        return mConfig;
    }

    public void setShareContent(String content) {
        mShareContent = content;
    }

    public void setShareMedia(BaseShareContent media) {
        mShareMedia.put(media.mPlatform, media);
    }

    /** The share panel: a row a platform, showing what it shares; a click shares it. */
    public void openShare(final Activity activity, boolean forceLogin) {
        LinearLayout board = new LinearLayout(activity);
        board.setOrientation(LinearLayout.VERTICAL);
        for (final SHARE_MEDIA platform : mConfig.getPlatforms()) {
            BaseShareContent media = mShareMedia.get(platform);
            TextView row = new TextView(activity);
            row.setPadding(32, 24, 32, 24);
            row.setText(platform + "：" + (media != null ? media.mTitle + " " + media.mTargetUrl : mShareContent));
            if (media != null && media.mShareImage != null) {
                row.setCompoundDrawablesWithIntrinsicBounds(media.mShareImage.mResId, 0, 0, 0);
            }
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissShareBoard();
                    postShare(activity, platform, null);
                }
            });
            board.addView(row);
        }
        mShareBoard = new Dialog(activity);
        mShareBoard.setContentView(board);
        mShareBoard.show();
    }

    public boolean isOpenShareBoard() {
        return mShareBoard != null && mShareBoard.isShowing();
    }

    public void dismissShareBoard() {
        mShareBoard.dismiss();
    }

    /**
     * Sends nothing, unlike the real service, which posts to the platform: it logs and reports 200
     * if the platform's handler was registered, else -1.
     */
    public void postShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
        boolean registered = SocializeConfig.getSsoHandler(platform) != null;
        Log.i("UMSocialService", platform + (registered ? " 分享: " : " 未注册: ") + mShareMedia.get(platform));
        if (listener != null) listener.onComplete(platform, registered ? 200 : ERROR, mEntity);
    }

    public void doOauthVerify(Context context, SHARE_MEDIA platform, SocializeListeners.UMAuthListener listener) {
        listener.onStart(platform);
        UMSsoHandler handler = SocializeConfig.getSsoHandler(platform);
        if (handler == null) {
            listener.onError(new SocializeException(platform + " 未注册"), platform);
            return;
        }
        // No sign-in happens, unlike the real service: the uid is made up from the platform name
        // and app id, and kept for getPlatformInfo and deleteOauth.
        String uid = Integer.toHexString((platform + handler.getAppId()).hashCode());
        sAuthorised.put(platform, uid);
        Bundle value = new Bundle();
        value.putString("uid", uid);
        listener.onComplete(value, platform);
    }

    /**
     * Built here rather than fetched from the platform; before doOauthVerify the uid is null and
     * the status -1.
     */
    public void getPlatformInfo(Context context, SHARE_MEDIA platform, SocializeListeners.UMDataListener listener) {
        String uid = sAuthorised.get(platform);
        Map<String, Object> info = new HashMap<>();
        info.put("uid", uid);
        info.put("screen_name", platform + "用户" + uid);
        listener.onComplete(uid != null ? 200 : ERROR, info);
    }

    public void deleteOauth(Context context, SHARE_MEDIA platform, SocializeListeners.SocializeClientListener listener) {
        listener.onComplete(sAuthorised.remove(platform) != null ? 200 : ERROR, mEntity);
    }
}
