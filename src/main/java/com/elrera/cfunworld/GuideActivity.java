/*
 * First-run guide that shows language-specific images in a ViewPager. The enjoy button is shown
 * only on the last page. Tapping it records the guide as seen with UserCache.setUserFirst(false),
 * opens LoginActivity and finishes this screen.
 */
package com.elrera.cfunworld;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.elrera.cfunworld.base.BaseActivity;
import com.elrera.cfunworld.base.BasePagerAdapter;
import com.elrera.cfunworld.net.UserCache;
import com.elrera.cfunworld.util.LanguageUtil;
import com.elrera.cfunworld.util.LogUtil;
import com.elrera.cfunworld.view.TitleBarView;

public class GuideActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    public ViewPager mVpGuide;
    public Button mBtEnjoy;

    /**
     * The image set chosen in initView; its length also marks the last page in onPageSelected.
     */
    private int[] mCurResView;
    /**
     * Each set holds three images, so the last page index is 2.
     */
    private int[] mResViewCN = {R.mipmap.bg_guide_1_cn, R.mipmap.bg_guide_2_cn, R.mipmap.bg_guide_3_cn};
    private int[] mResViewEN = {R.mipmap.bg_guide_1_en, R.mipmap.bg_guide_2_en, R.mipmap.bg_guide_3_en};
    private int[] mResViewJP = {R.mipmap.bg_guide_1_jp, R.mipmap.bg_guide_2_jp, R.mipmap.bg_guide_3_jp};
    private int[] mResViewKR = {R.mipmap.bg_guide_1_kr, R.mipmap.bg_guide_2_kr, R.mipmap.bg_guide_3_kr};


    @Override
    protected void initData() {

    }

    @Override
    protected int setContentView() {
        return R.layout.activity_guide;
    }

    @Override
    protected void setTitleBarDetail(TitleBarView titleBarView) {
        titleBarView.setVisibility(View.GONE);
    }

    @Override
    protected void initView() {
        mVpGuide = findViewById(R.id.vpGuide);
        mBtEnjoy = findViewById(R.id.btEnjoy);
        // Hidden at start; onPageSelected shows it only on the last page.
        mBtEnjoy.setVisibility(View.GONE);

        mBtEnjoy.setOnClickListener(this);

        LogUtil.d("引导页面", "语言" + LanguageUtil.isCN() + "，" + LanguageUtil.isEN() + "，" + LanguageUtil.isJP() + "，" + LanguageUtil.isKr());
        // One set per language check. If none of the four matches, mCurResView stays null when
        // passed to the adapter and when read on page change.
        if (LanguageUtil.isCN()) {
            mCurResView = mResViewCN;
        } else if (LanguageUtil.isEN()) {
            mCurResView = mResViewEN;
        } else if (LanguageUtil.isJP()) {
            mCurResView = mResViewJP;
        } else if (LanguageUtil.isKr()) {
            mCurResView = mResViewKR;
        }

        mVpGuide.setAdapter(new BasePagerAdapter(mContext, mCurResView));
        mVpGuide.addOnPageChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btEnjoy:
                // The flag is stored before moving on. finish() removes the guide from the back
                // stack.
                UserCache.setUserFirst(false);

                startActivity(new Intent(this, LoginActivity.class));
                finish();
                break;
        }
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // With three pages, position 2 shows the button, and swiping back to 0 or 1 hides it
        // again.
        if (position == mCurResView.length - 1) {
            mBtEnjoy.setVisibility(View.VISIBLE);
        } else {
            mBtEnjoy.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
