/*
 * Configures a Umeng UMSocialService for sharing. The add*Platform methods register platform
 * handlers. setShareContent builds one content object per platform from a single title, text,
 * image and link. show then offers that content through the share board, and share posts it
 * directly. show and share post whatever the controller holds, so setShareContent runs first. The
 * Context from getInstance is cast to Activity for the handlers and the board, so it must be an
 * Activity.
 */
package com.galdaria.webapp.manage;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.galdaria.webapp.aizhuan.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.util.regex.Pattern;

public class ShareManage {
    private static ShareManage mInstance;

    private final Context mcontext;
    private final UMSocialService mController;
    /**
     * Fallback text used only by the QZone and QQ content when content is empty.
     */
    private String defualtContent = "分享";

    private ShareManage(Context context) {
        mcontext = context;
        mController = UMServiceFactory.getUMSocialService("com.umeng.share");

    }

    public static ShareManage getInstance(Context context) {
        // Each call builds a new instance and overwrites mInstance, which the add* methods return
        // for chaining.
        mInstance = new ShareManage(context);
        return mInstance;
    }

    public ShareManage addSinaPlatform() {
        mController.getConfig().setSsoHandler(new SinaSsoHandler());
        mController.getConfig().setDefaultShareLocation(false);
        mController.getConfig().setDefaultShareComment(true);
        return mInstance;
    }

    public ShareManage addQQPlatform(String APP_ID, String AppSecret) {
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler((Activity) mcontext,
                APP_ID, AppSecret);
        qqSsoHandler.addToSocialSDK();
        return mInstance;
    }

    public ShareManage addWXPlatform(String APP_ID, String AppSecret) {
        // 添加微信平台
        UMWXHandler wxHandler = new UMWXHandler((Activity) mcontext, APP_ID, AppSecret);
        wxHandler.addToSocialSDK();

        // 添加微信朋友圈
        UMWXHandler wxCircleHandler = new UMWXHandler((Activity) mcontext, APP_ID, AppSecret);
        // This second handler uses the same credentials but is flagged with setToCircle(true), so
        // it registers the circle target separately from the friend target above.
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();
        return mInstance;
    }

    public ShareManage addQQQZonePlatform(String APP_ID, String AppSecret) {
        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler((Activity) mcontext, APP_ID, AppSecret);
        qZoneSsoHandler.addToSocialSDK();
        return mInstance;
    }

    public void show(SHARE_MEDIA... share_MEDIA) {
        // Limits the board to the platforms passed in before it is opened.
        mController.getConfig().setPlatforms(share_MEDIA);
        mController.openShare((Activity) mcontext, false);
    }

    public void share(SHARE_MEDIA share_MEDIA) {
        // Posts straight to one platform without the board; both callbacks are empty, so success
        // or failure is not reported back.
        mController.postShare(mcontext, share_MEDIA, new SocializeListeners.SnsPostListener() {

            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
            }
        });
    }

    /*
    * 隐藏分享面板
    */
    public void dismiss() {
        // Only dismisses when the board is showing, so calling this with no board open does
        // nothing.
        if (mController.isOpenShareBoard()) {
            mController.dismissShareBoard();
        }
    }

    public void setShareContent(String title, String content, String imageurl, String targetUrl) {
        // 设置新浪微博SSO
        mController.getConfig().setSsoHandler(new SinaSsoHandler());
        // 设置腾讯微博SSO
        mController.getConfig().setSsoHandler(new TencentWBSsoHandler());
        // urlImage stays null when imageurl is null or empty. An all-digit value is read as a
        // drawable resource id, so " 123 " trims to 123. Anything else is passed on as a URL or
        // path string. Digits beyond the int range make parseInt throw NumberFormatException.
        UMImage urlImage = null;
        if (!TextUtils.isEmpty(imageurl)) {
            if (isNumeric(imageurl.trim())) {
                urlImage = new UMImage(mcontext, Integer.parseInt(imageurl.trim()));
            } else {
                urlImage = new UMImage(mcontext, imageurl);
            }
        }
        // Generic text on the controller; each media object below carries its own copy of the text
        // as well.
        mController.setShareContent(content);
        //微信
        // 设置微信好友分享内容
        WeiXinShareContent weixinContent = new WeiXinShareContent();
        // 设置分享文字
        weixinContent.setShareContent(content);
        // 设置title
        weixinContent.setTitle(title);
        // 设置分享内容跳转URL
        weixinContent.setTargetUrl(targetUrl);
        // 设置分享图片
        if (urlImage != null) {
            weixinContent.setShareImage(urlImage);
        } else {
            // Assigning the launcher icon to urlImage here means every later block also finds a
            // non-null image, so with no imageurl all the platforms share the launcher icon.
            urlImage = new UMImage(mcontext, R.mipmap.ic_launcher);
            weixinContent.setShareImage(urlImage);
        }

        mController.setShareMedia(weixinContent);
        //朋友圈
        CircleShareContent circleMedia = new CircleShareContent();
        // 设置分享文字
        circleMedia.setShareContent(content);
        // title
        circleMedia.setTitle(title);
        // 设置分享图片
        if (urlImage != null) {
            circleMedia.setShareMedia(urlImage);
        }
        // 设置点击分享内容的跳转链接
        circleMedia.setTargetUrl(targetUrl);
        mController.setShareMedia(circleMedia);

        //QQ空间
        QZoneShareContent qzone = new QZoneShareContent();
        // 设置分享文字
        if (TextUtils.isEmpty(content)) {
            // QZone and QQ fall back to defualtContent when content is empty, while WeChat, circle
            // and Sina receive content unchanged.
            qzone.setShareContent(defualtContent);
        } else {
            qzone.setShareContent(content);
        }
        // 设置点击消息的跳转URL
        qzone.setTargetUrl(targetUrl);
        // 设置分享内容的标题
        qzone.setTitle(title);
        // 设置分享图片
        if (urlImage != null) {
            qzone.setShareMedia(urlImage);
        }
        mController.setShareMedia(qzone);

        //QQ
        QQShareContent qqShareContent = new QQShareContent();
        if (TextUtils.isEmpty(content)) {
            qqShareContent.setShareContent(defualtContent);
        } else {
            qqShareContent.setShareContent(content);
        }
        qqShareContent.setTitle(title);
        qqShareContent.setTargetUrl(targetUrl);
        if (urlImage != null) {
            qqShareContent.setShareImage(urlImage);
        }
        mController.setShareMedia(qqShareContent);

        //新浪
        SinaShareContent sinaContent = new SinaShareContent();
        sinaContent.setShareContent(content);
        if (urlImage != null) {
            sinaContent.setShareImage(urlImage);
        }
        sinaContent.setTitle(title);
        sinaContent.setTargetUrl(targetUrl);
        mController.setShareMedia(sinaContent);

    }

    /**
     * matches() needs the whole string to be one or more digits. For example "123" gives true,
     * "" and "12a" give false.
     */
    public static boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]+");
        return pattern.matcher(str).matches();
    }

}
