/*
 * Runs the main screen: a ViewPager of four fragments driven by three bottom-bar tabs, with the
 * title text and tab highlight kept in step with the selected page. Tab clicks only change the
 * ViewPager's page. onPageSelected then records mLastPage, sets the title and calls
 * resetBottomBar, which reads the current item and restyles every tab. The intent this activity
 * starts with, and any intent it receives later, has its extras logged.
 */
package com.elrera.cfunworld;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.elrera.cfunworld.base.BaseActivity;
import com.elrera.cfunworld.fragment.HomeFragment;
import com.elrera.cfunworld.fragment.MineFragmentNew;
import com.elrera.cfunworld.fragment.SquareFragment;
import com.elrera.cfunworld.util.AnalyticUtil;
import com.elrera.cfunworld.util.LogUtil;
import com.elrera.cfunworld.util.ResUtil;
import com.elrera.cfunworld.view.TitleBarView;

/**
 * 首页：底部栏切换 首页(0)、广场(1)、我(3)。
 * Index 2 is named by no code (the "Me" fragments require index 3, nothing else names a tab), so it
 * holds an empty Fragment that no bottom-bar tab selects.
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener {
    public static final int PAGE_HOME = 0;
    public static final int PAGE_SQUARE = 1;
    public static final int PAGE_MINE = 3;

    /** Read by the fragments (MineFragment/MineFragmentNew check index 3). */
    public ViewPager mViewPager;
    private TextView mTvTabHome, mTvTabSquare, mTvTabMine;
    private Fragment[] mFragments;
    /** 版本更新是否必须（VersionUtil 回调） */
    private boolean mMustUpdate;
    /**
     * Last page actually settled on. It decides which way to jump when a swipe lands on index 2.
     */
    private int mLastPage = PAGE_HOME;

    @Override
    protected int setContentView() {
        return R.layout.activity_home;
    }

    @Override
    protected void initView() {
        mViewPager = findViewById(R.id.viewPager);
        mTvTabHome = findViewById(R.id.tvTabHome);
        mTvTabSquare = findViewById(R.id.tvTabSquare);
        mTvTabMine = findViewById(R.id.tvTabMine);
        mTvTabHome.setOnClickListener(this);
        mTvTabSquare.setOnClickListener(this);
        mTvTabMine.setOnClickListener(this);

        // Array order is the page index: 0 home, 1 square, 2 a plain Fragment, 3 mine, matching
        // the PAGE_ constants.
        mFragments = new Fragment[]{new HomeFragment(), new SquareFragment(), new Fragment(), new MineFragmentNew()};
        mViewPager.setAdapter(new FragmentPagerAdapter(getFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragments[position];
            }

            @Override
            public int getCount() {
                return mFragments.length;
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // 滑动时跳过没有底部栏入口的第 2 页
                if (position == 2) {
                    // Example: swiping forward from square (1) lands on 2 and moves on to mine
                    // (3); swiping back from mine (3) lands on 2 and returns to square (1). The
                    // return skips the title and tab update, which the following selection of the
                    // real page performs.
                    mViewPager.setCurrentItem(mLastPage < 2 ? PAGE_MINE : PAGE_SQUARE);
                    return;
                }
                mLastPage = position;
                // 只有"我"页显示标题文字，其他页只显示 logo
                getTitleBar().setTitle(position == PAGE_MINE ? ResUtil.getString(R.string.my) : "");
                resetBottomBar();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    protected void initData() {
        logPushExtras(getIntent());
        // Styles the tabs for the starting page here, since the listener only reacts to page
        // changes.
        resetBottomBar();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvTabHome:
                mViewPager.setCurrentItem(PAGE_HOME);
                break;
            case R.id.tvTabSquare:
                mViewPager.setCurrentItem(PAGE_SQUARE);
                break;
            case R.id.tvTabMine:
                AnalyticUtil.onActionHomeMy(this);
                // Only the mine tab records an analytics event before switching.
                mViewPager.setCurrentItem(PAGE_MINE);
                break;
        }
    }

    /**
     * 底部栏标记当前显示的页，文字按当前语言
     */
    public void resetBottomBar() {
        // Reads the ViewPager's current item rather than mLastPage, so the highlight matches the
        // page actually shown whenever this public method is called.
        int cur = mViewPager.getCurrentItem();
        setTabState(mTvTabHome, R.string.tab_home, cur == PAGE_HOME);
        setTabState(mTvTabSquare, R.string.tab_square, cur == PAGE_SQUARE);
        setTabState(mTvTabMine, R.string.my, cur == PAGE_MINE);
    }

    private void setTabState(TextView tab, int label, boolean selected) {
        // The label is reloaded on every call, so the tabs pick up a language change whenever
        // resetBottomBar runs again.
        tab.setText(ResUtil.getString(label));
        tab.setTextColor(ResUtil.getColor(selected ? R.color.green_44D : R.color.black_303));
        tab.setSelected(selected);
    }

    /**
     * VersionUtil 检查结果：true 为必须更新
     */
    public void setMustUpdate(boolean isMustLoad) {
        // The flag is only stored and logged in this code.
        mMustUpdate = isMustLoad;
        LogUtil.d(TAG, "版本必须更新：" + mMustUpdate);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent calls return the newest one instead of
        // the launch intent.
        setIntent(intent);
        logPushExtras(intent);
    }

    /**
     * 推送通知打开时 CfunReceiver 转来的 JPush extras
     */
    private void logPushExtras(Intent intent) {
        // A null intent, or one without extras, logs nothing.
        Bundle bundle = intent == null ? null : intent.getExtras();
        if (bundle == null) {
            return;
        }
        for (String key : bundle.keySet()) {
            LogUtil.d(TAG, "push extra " + key + "=" + bundle.get(key));
        }
    }
}
