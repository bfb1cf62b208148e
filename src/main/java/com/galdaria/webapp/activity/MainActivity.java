/*
 * Hosts a WebView shell. It builds the optional navigation bar from flags set up by BaseActivity,
 * loads the configured start URL and mirrors each page's title into the bar. A loading dialog
 * covers the first page load, and downloads started in the page are handed to
 * DownLoadManageActivity. The back key walks the web history before leaving the activity. A
 * drop-down menu read from a raw JSON resource dispatches by numeric id to sharing, social login
 * and logout, the download manager, the update check and the about screen; the update controller
 * created in initData is released in onDestroy.
 */
package com.galdaria.webapp.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdaria.webapp.aizhuan.R;
import com.galdaria.webapp.browser.Browser;
import com.galdaria.webapp.manage.LoginManage;
import com.galdaria.webapp.manage.ShareManage;
import com.galdaria.webapp.modes.NavMenuConfig;
import com.galdaria.webapp.utils.UpDateControl;
import com.galdaria.webapp.utils.Utils;
import com.galdaria.webapp.views.ActionMenuPopuWindow;
import com.google.gson.Gson;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.InputStreamReader;
import java.util.Map;

public class MainActivity extends BaseActivity {

    private TextView mTitle;
    private ImageView mMenuAction;
    private Browser mBrowser;
    private ActionMenuPopuWindow mMenuWindow;
    private UpDateControl mUpDateControl;
    // 登录的平台
    private SHARE_MEDIA mLoginPlatform;

    @Override
    public void initView() {
        super.initView();
        // The layout must be set before any findViewById below; before that point each lookup
        // returns null.
        setContentView(R.layout.activity_main);
        RelativeLayout navLayout = (RelativeLayout) findViewById(R.id.navLayout);
        mTitle = (TextView) findViewById(R.id.navTitle);
        mBrowser = (Browser) findViewById(R.id.browser);

        // When the bar is hidden, mMenuAction is never looked up and stays null.
        if (!isNavLayout) {
            navLayout.setVisibility(View.GONE);
        } else {
            navLayout.setBackgroundColor(mNavColor);
            mTitle.setText(R.string.app_name);
            // The menu button is wired up, and mMenuAction assigned, only when both flags are on;
            // the drop-down in onClick anchors to this view.
            if (isNavMenu) {
                mMenuAction = (ImageView) findViewById(R.id.ivMenu);
                mMenuAction.setVisibility(View.VISIBLE);
                mMenuAction.setOnClickListener(this);
            }
        }
        mBrowser.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // isFirstLoad limits the loading dialog to the first page load; later navigations
                // show nothing.
                if (isFirstLoad) {
                    loadingView.show(getSupportFragmentManager(), "LoadDialog", loadGifName);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The flag is cleared only once a page finishes, so every onPageStarted before
                // that point still sees it set.
                if (isFirstLoad) {
                    isFirstLoad = false;
                    loadingView.dismiss();
                }
            }
        });
        mBrowser.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Each page title replaces the bar text, and the share menu item later reuses that
                // text as both share title and body.
                mTitle.setText(title);
            }
        });
        mBrowser.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // No download starts here; only the URL, MIME type and length are passed on as
                // extras.
                startActivity(new Intent(mcontext, DownLoadManageActivity.class).putExtra("URL", url)
                        .putExtra("mimetype", mimetype).putExtra("contentLength", contentLength));
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        mUpDateControl = new UpDateControl(this);
        // The start address comes from the web_url string resource.
        mBrowser.loadUrl(getString(R.string.web_url));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivMenu:
                // The popup is built on the first tap and then reused, so nav_menu.json is parsed
                // at most once per activity instance.
                if (mMenuWindow == null) {
                    NavMenuConfig config = new Gson().fromJson(new InputStreamReader(
                            getResources().openRawResource(R.raw.nav_menu)), NavMenuConfig.class);
                    mMenuWindow = new ActionMenuPopuWindow(this, config.getMenus());
                    mMenuWindow.onEventCallback(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The popup is dismissed first so it does not stay open over the
                            // dialog or screen that the item opens.
                            mMenuWindow.dismiss();
                            onMenuClick((NavMenuConfig.NavigtionMenu) parent.getItemAtPosition(position));
                        }
                    });
                }
                mMenuWindow.showAsDropDown(mMenuAction);
                break;
        }
    }

    private void onMenuClick(NavMenuConfig.NavigtionMenu menu) {
        // An id not listed here falls through and does nothing.
        switch (menu.getId()) {
            case 100://分享
                ShareManage shareManage = ShareManage.getInstance(this)
                        .addWXPlatform(getString(R.string.wx_app_id), getString(R.string.wx_app_secret))
                        .addQQPlatform(getString(R.string.qq_app_id), getString(R.string.qq_app_key))
                        .addQQQZonePlatform(getString(R.string.qq_app_id), getString(R.string.qq_app_key))
                        .addSinaPlatform();
                String title = mTitle.getText().toString();
                // The page title fills both title and text, the third field is empty and the link
                // is the WebView's current URL.
                shareManage.setShareContent(title, title, "", mBrowser.getUrl());
                shareManage.show(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA);
                break;
            case 200://登录
                new AlertDialog.Builder(this).setTitle("登录").setItems(new String[]{"QQ", "微信", "新浪微博"},
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // which indexes an array in the same order as the labels, so which
                                // 1 (the second label) picks WEIXIN.
                                login(new SHARE_MEDIA[]{SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.SINA}[which]);
                            }
                        }).show();
                break;
            case 300://退出登录
                // Logout needs the platform recorded by login; before any login attempt this item
                // does nothing.
                if (mLoginPlatform != null) {
                    LoginManage.getInstance(this).logout(mLoginPlatform);
                }
                break;
            case 400://下载管理
                startActivity(new Intent(this, DownLoadManageActivity.class));
                break;
            case 500://检查更新
                mUpDateControl.checkUpDate();
                break;
            case 600://关于
                startActivity(new Intent(this, AboutActivity.class));
                break;
        }
    }

    private void login(SHARE_MEDIA platform) {
        // The platform is recorded before the result arrives, so logout targets the last platform
        // chosen even if that login failed.
        mLoginPlatform = platform;
        LoginManage.getInstance(this)
                .addQQPlatform(getString(R.string.qq_app_id), getString(R.string.qq_app_key))
                .addWXPlatform(getString(R.string.wx_app_id), getString(R.string.wx_app_secret))
                .addSinaPlatform()
                .login(platform, new LoginManage.onLoginListener() {
                    @Override
                    public void loginSuccess(int status, SHARE_MEDIA platform, String uid, Map<String, Object> info) {
                        // The greeting reads screen_name from the returned info map.
                        Utils.showToast(mcontext, "欢迎，" + info.get("screen_name"));
                    }

                    @Override
                    public void loginError(String error) {
                        Utils.showToast(mcontext, error);
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the WebView's history and only closes the activity when there
        // is none left.
        if (mBrowser.canGoBack()) {
            mBrowser.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mUpDateControl.destory();
    }
}
