/*
 * Base for the app's screens. onCreate reads the navigation bar settings from resources, sets
 * mcontext and then calls the initView, initTitle and initData hooks in that order, so subclasses
 * build their UI from those hooks. After the hooks it creates the loading dialog and its animation
 * name. onResume and onPause report to Umeng analytics.
 */
package com.galdaria.webapp.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.galdaria.webapp.aizhuan.R;
import com.galdaria.webapp.fragment.LoadDialog;
import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends AppCompatActivity implements View.OnClickListener{

    protected boolean isFirstLoad = true;

    protected Context mcontext;

    protected String loadGifName;

    protected LoadDialog loadingView;
    // 导航颜色
    protected int mNavColor;
    protected boolean isNavMenu;//是否有导航菜单
    // 是否需要导航栏
    protected boolean isNavLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        isNavLayout = getResources().getBoolean(R.bool.is_nav);
        // The colour and menu flag are read only when the bar is enabled; otherwise mNavColor
        // stays 0 and isNavMenu stays false.
        if(isNavLayout){
        //导航栏颜色
        mNavColor = ContextCompat.getColor(this, R.color.nav_color);
        isNavMenu = getResources().getBoolean(R.bool.is_nav_menu);
        }
        // mcontext must be set before the hooks because subclasses use it inside initView and
        // initData.
        mcontext = this;

        MobclickAgent.setDebugMode(true);


        initView();
        initTitle();
        initData();
        // These are assigned after the hooks, so loadingView and loadGifName are still null while
        // initView, initTitle and initData run.
        loadingView = new LoadDialog();
        loadGifName = getResources().getString(R.string.load_animation);

    }
    /**
     * These hooks are empty; subclasses override only the ones they need, and each runs once per
     * onCreate.
     */
    public void initView(){}
    public void initTitle(){}
    public void initData(){}
    @Override
    public void onClick(View view) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(mcontext);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(mcontext);
    }
}
