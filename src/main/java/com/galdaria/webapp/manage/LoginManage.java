/*
 * Wraps a Umeng UMSocialService to sign users in through third-party platforms and fetch their
 * profiles. Callers get an instance with getInstance, chain the add*Platform methods to register
 * handlers, then call login. A successful OAuth callback that carries a uid leads to getUserInfo,
 * which hands the profile map to the onLoginListener. Every SDK call casts the stored Context to
 * Activity, so the context must be an Activity. logout revokes a platform's authorization and
 * reports the result only by toast.
 */
package com.galdaria.webapp.manage;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.galdaria.webapp.utils.L;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import java.util.Map;

public class LoginManage {
    /**
     * Overwritten by every getInstance call; the add* methods return this field, which holds
     * whichever instance getInstance built last.
     */
    private static LoginManage mInstance;

    private final Context mcontext;


    private UMSocialService mController;

    private LoginManage(Context context) {
        mcontext = context;
        // Uses a login descriptor that differs from the one ShareManage passes to the same
        // factory.
        mController = UMServiceFactory.getUMSocialService("com.umeng.login");

    }

    public static LoginManage getInstance(Context context) {
        // Builds a fresh instance on each call and stores it in mInstance before returning it.
        mInstance = new LoginManage(context);
        return mInstance;
    }

    public LoginManage addQQPlatform(String APP_ID, String AppSecret) {
        // The cast throws ClassCastException unless the context given to getInstance is an
        // Activity.
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler((Activity) mcontext,
                APP_ID, AppSecret);
        qqSsoHandler.setTargetUrl("http://www.umeng.com");
        qqSsoHandler.addToSocialSDK();
        return mInstance;
    }

    public LoginManage addWXPlatform(String APP_ID, String AppSecret) {
        UMWXHandler wxHandler = new UMWXHandler((Activity) mcontext, APP_ID, AppSecret);
        wxHandler.addToSocialSDK();
        return mInstance;
    }

    public LoginManage addSinaPlatform() {
        // Sina's handler is set on the controller config, while the QQ and WeChat handlers
        // register themselves through addToSocialSDK.
        mController.getConfig().setSsoHandler(new SinaSsoHandler());
        return mInstance;
    }


    /**
     * 登录
     */
    public void login(final SHARE_MEDIA platform, final onLoginListener onLoginListener) {
        // The flow has two steps: OAuth here, then getUserInfo from onComplete once a uid comes
        // back.
        mController.doOauthVerify((Activity) mcontext, platform, new SocializeListeners.UMAuthListener() {

            @Override
            public void onStart(SHARE_MEDIA platform) {
                Toast.makeText(mcontext, "正在登录...", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(SocializeException e, SHARE_MEDIA platform) {
                // onError only logs and toasts; onLoginListener gets no callback on error or on
                // cancel.
                Log.d("test", e.toString());
                Toast.makeText(mcontext, "登录失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete(Bundle value, SHARE_MEDIA platform) {
                Log.d("test", "onComplete");
                // A null or empty uid goes to the else branch, which is the only place loginError
                // is called.
                String uid = value.getString("uid");
                L.d(value.toString());
                if (!TextUtils.isEmpty(uid)) {
                    //uid不为空，获取用户信息
                    Toast.makeText(mcontext, "登录成功", Toast.LENGTH_SHORT).show();
                    getUserInfo(platform, uid, onLoginListener);
                } else {
                    // The listener may be null, in which case only the toast reports the failure.
                    if (onLoginListener != null)
                        onLoginListener.loginError("授权失败...");
                    Toast.makeText(mcontext, "授权失败...", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                Toast.makeText(mcontext, "取消登录", Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * 获取用户信息
     *
     * @param platform
     */
    public void getUserInfo(final SHARE_MEDIA platform, final String uid, final onLoginListener onLoginListener) {
        // Called from login's onComplete with the uid that the OAuth bundle returned.
        mController.getPlatformInfo((Activity) mcontext, platform, new SocializeListeners.UMDataListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(int status, Map<String, Object> info) {
                // Only status 200 reaches loginSuccess; any other status shows a toast, and the
                // listener gets neither callback.
                if (status == 200) {
                    L.d(info.toString());
                    if (onLoginListener != null)
                        onLoginListener.loginSuccess(status, platform, uid, info);
                } else {
                    Toast.makeText(mcontext, "获取用户信息失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void logout(final SHARE_MEDIA platform) {
        mController.deleteOauth((Activity) mcontext, platform, new SocializeListeners.SocializeClientListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(int status, SocializeEntity socializeEntity) {
                // Starts with the success text and replaces it when status is not 200, so a status
                // of 500 gives the failure text ending in "[500]".
                String showText = "解除" + platform.toString() + "平台授权成功";
                if (status != 200) {
                    showText = "解除" + platform.toString() + "平台授权失败[" + status + "]";
                }
                Toast.makeText(mcontext, showText, Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * 登录结果回调接口
     */
    public interface onLoginListener {
        /**
         * status is 200 whenever this is called from getUserInfo, and uid is the value taken from
         * the OAuth bundle.
         */
        void loginSuccess(int status, SHARE_MEDIA platform, String uid, Map<String, Object> info);

        void loginError(String error);

    }
}
