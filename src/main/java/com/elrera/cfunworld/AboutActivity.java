/*
 * Shows the about screen, whose only dynamic content is the app version name; initData fills the
 * TextView that initView looked up, so it depends on initView having run first.
 */
package com.elrera.cfunworld;

import android.widget.TextView;

import com.elrera.cfunworld.base.BaseActivity;
import com.elrera.cfunworld.util.AppUtil;
import com.elrera.cfunworld.util.ResUtil;
import com.elrera.cfunworld.view.TitleBarView;

/**
 * 关于我们：应用名和版本号
 */
public class AboutActivity extends BaseActivity {
    private TextView mTvAppVersion;

    @Override
    protected int setContentView() {
        return R.layout.activity_about;
    }

    @Override
    protected void setTitleBarDetail(TitleBarView titleBarView) {
        titleBarView.setTitle(ResUtil.getString(R.string.about_us));
    }

    @Override
    protected void initView() {
        mTvAppVersion = findViewById(R.id.tvAppVersion);
    }

    @Override
    protected void initData() {
        // AppUtil supplies the version name, which fills the placeholder in the about_version
        // string.
        mTvAppVersion.setText(mContext.getString(R.string.about_version, AppUtil.getAppVersionName(mContext)));
    }
}
