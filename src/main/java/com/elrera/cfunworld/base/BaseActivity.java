/*
 * Base for the app's pages. onCreate applies the saved language and builds a vertical layout with
 * a TitleBarView on top and the subclass layout below. It then calls setTitleBarDetail, initView
 * and initData in that order. While a page is in the foreground it reports resume and pause to
 * AnalyticUtil. It also registers a NetExecutor listener that toasts when the network is lost and
 * opens ServerStateActivity for other server states.
 */
package com.elrera.cfunworld.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.elrera.cfunworld.R;
import com.elrera.cfunworld.ServerStateActivity;
import com.elrera.cfunworld.bean.ServerInfo;
import com.elrera.cfunworld.net.NetExecutor;
import com.elrera.cfunworld.util.AnalyticUtil;
import com.elrera.cfunworld.util.LanguageUtil;
import com.elrera.cfunworld.util.ResUtil;
import com.elrera.cfunworld.util.ToastUtil;
import com.elrera.cfunworld.view.TitleBarView;

/**
 * 所有页面的基类：标题栏在上，setContentView() 返回的布局在下。
 * onCreate 依次调用 setTitleBarDetail、initView、initData。
 */
public abstract class BaseActivity extends Activity {
    protected String TAG = getClass().getSimpleName();
    protected Context mContext;
    // 分页页码，从 1 开始
    protected int curPage = 1;

    private TitleBarView mTitleBarView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // 应用保存的语言（未保存时为系统语言；-1 表示不支持的系统语言，保持不变）
        if (LanguageUtil.getCurLanguage() >= 0) {
            LanguageUtil.setLang();
        }

        LinearLayout rootView = new LinearLayout(this);
        rootView.setOrientation(LinearLayout.VERTICAL);
        mTitleBarView = new TitleBarView(this);
        rootView.addView(mTitleBarView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Inflating against rootView with attachToRoot false lets the XML layout params resolve as
        // LinearLayout params; the explicit params in addView then replace them.
        View contentView = LayoutInflater.from(this).inflate(setContentView(), rootView, false);
        // Height 0 with weight 1 makes the content fill whatever height the title bar leaves.
        rootView.addView(contentView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(rootView);

        // Runs after setContentView so the title bar exists; initView runs before initData so data
        // loading can assume views have been found.
        setTitleBarDetail(mTitleBarView);
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticUtil.onResume(this);
        // 当前页面接收服务器维护和无网络通知
        NetExecutor.setServerStateChangeListener(new NetExecutor.OnServerChangeListener() {
            @Override
            public void onServerStateChange(ServerInfo serverInfo) {
                if (NetExecutor.NO_NETWORK.equals(serverInfo.code)) {
                    ToastUtil.show(mContext, ResUtil.getString(R.string.no_data_net_work));
                } else if (!(BaseActivity.this instanceof ServerStateActivity)) {
                    startActivity(new Intent(mContext, ServerStateActivity.class));
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticUtil.onPause(this);
    }

    /**
     * 页面布局 id
     */
    protected abstract int setContentView();

    /**
     * Called after the layout is attached and setTitleBarDetail has run, which makes it the place
     * to look up views.
     */
    protected abstract void initView();

    protected abstract void initData();

    /**
     * 设置标题栏，默认保留 Activity 标题
     */
    protected void setTitleBarDetail(TitleBarView titleBarView) {
    }

    public TitleBarView getTitleBar() {
        return mTitleBarView;
    }
}
