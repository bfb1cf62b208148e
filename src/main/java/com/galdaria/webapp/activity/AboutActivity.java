/*
 * Shows the about screen, built in the initView hook that BaseActivity.onCreate calls. It shows or
 * hides the navigation bar, and when shown, colours it and wires the back arrow. It then prints
 * the version name followed by a build suffix taken from resources.
 */
package com.galdaria.webapp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdaria.webapp.aizhuan.R;
import com.galdaria.webapp.utils.Utils;

public class AboutActivity extends BaseActivity {

    private ImageView mBackAction;
    private RelativeLayout mNavLayout;
    private TextView mTitle;
    private String mStrTitle = "关于";

    private Bundle mBundle;

    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_about);
        mTitle = (TextView) findViewById(R.id.navTitle);
        mNavLayout = (RelativeLayout) findViewById(R.id.navLayout);

        // isNavLayout and mNavColor were already set by BaseActivity.onCreate before it called
        // initView, so they are valid here.
        if (!isNavLayout) {
            mNavLayout.setVisibility(View.GONE);
        } else {
            mTitle = (TextView) findViewById(R.id.navTitle);
            mNavLayout.setBackgroundColor(mNavColor);
            mTitle.setText(mStrTitle);
            mBackAction = (ImageView) findViewById(R.id.ivBack);
            mBackAction.setVisibility(View.VISIBLE);
            // The back arrow gets a click listener only when the bar is shown, so onClick can only
            // see it in that case.
            mBackAction.setOnClickListener(this);
        }
        TextView tv_code = (TextView) findViewById(R.id.tv_code);

        String versionName = Utils.getVersionName(mcontext);
        String inside_version_code = getResources().getString(R.string.inside_version_code);
        // Example: version name 1.2 and an inside_version_code resource of "_b3" give " V1.2_b3";
        // the leading space and V are literal.
        String about = " V" + versionName + inside_version_code;

        tv_code.setText(about);

    }


    @Override
    public void onClick(View view) {
        // Only the back arrow is handled, and it just closes the screen.
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
        }

    }
}
