/*
 * Shows the signed-in user's profile page: nickname, workload value, cfun balance, level, avatar
 * and the counts on the buy and favourite rows, all read from UserCache. On creation the cached
 * values are drawn at once, then a user info request refreshes the cache and draws them again.
 * Rows open other screens; edit info, buy and favourite are launched for a result and cause a
 * fresh fetch on return, while the language screen's return swaps the flag image and calls
 * UserCache.saveUserLang. Every onResume re-reads each row label from string resources, and sets
 * the home title only when this page is the pager's current item. Logout opens login, clears the
 * cache and finishes the host activity.
 */
package com.elrera.cfunworld.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrera.cfunworld.AboutActivity;
import com.elrera.cfunworld.FeedbackActivity;
import com.elrera.cfunworld.HomeActivity;
import com.elrera.cfunworld.LanguageActivity;
import com.elrera.cfunworld.LoginActivity;
import com.elrera.cfunworld.ModifyUserInfoActivity;
import com.elrera.cfunworld.MyBuyActivity;
import com.elrera.cfunworld.MyCfunWalletActivity;
import com.elrera.cfunworld.MyFavActivity;
import com.elrera.cfunworld.MyKlActivity;
import com.elrera.cfunworld.R;
import com.elrera.cfunworld.SmartContractActivity;
import com.elrera.cfunworld.bean.UserInfo;
import com.elrera.cfunworld.net.APIConstants;
import com.elrera.cfunworld.net.NetExecutor;
import com.elrera.cfunworld.net.UserCache;
import com.elrera.cfunworld.net.callback.UserInfoCallback;
import com.elrera.cfunworld.util.AppUtil;
import com.elrera.cfunworld.util.ImageLoadUtil;
import com.elrera.cfunworld.util.LanguageUtil;
import com.elrera.cfunworld.util.LogUtil;
import com.elrera.cfunworld.util.ResUtil;
import com.leon.lib.settingview.LSettingItem;

import okhttp3.Call;

/**"我"页面*/
public class MineFragment extends Fragment implements View.OnClickListener {

    /**
     * Request codes shared by startActivityForResult and onActivityResult: codes 1 to 3 lead to a
     * new user info fetch, code 4 to a language refresh.
     */
    private static final int REQUEST_CODE_NICK = 1;
    private static final int REQUEST_CODE_BUY = 2;
    private static final int REQUEST_CODE_FOND = 3;
    private static final int REQUEST_CODE_LANGUAGE = 4;

    private ImageView mIvEditInfo;
    private View mRlKlVal;
    private View mRlCfunVal;

    private LSettingItem mBtMyBuy;
    private LSettingItem mBtMyFav;
    private LSettingItem mBtSmartContract;
    private LSettingItem mBtLanguage;
    private LSettingItem mBtFeedback;
    private LSettingItem mBtAboutUs;
    private Button mBtExitApp;
    private ImageView mIvLanImg;

    private TextView mTvNick;
    private TextView mTvKlVal;
    private TextView mTvCfunVal;
    private TextView mTvLevel;
    private ImageView mIvAvatar;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // With a null parent the layout params of the root element of fragment_mine are not
        // applied against the container.
        View view = inflater.inflate(R.layout.fragment_mine, null);

        // initView must run before initData, because setData writes straight into the views found
        // there.
        initView(view);
        initData();

        return view;
    }

    private void initView(View view) {
        mIvEditInfo = view.findViewById(R.id.ivEditInfo);

        mRlKlVal = view.findViewById(R.id.layoutKlVal);
        mRlCfunVal = view.findViewById(R.id.layoutCfunVal);

        mBtMyBuy = view.findViewById(R.id.btMyBuy);
        mBtMyFav = view.findViewById(R.id.btMyFav);
        mBtSmartContract = view.findViewById(R.id.btSmartContract);
        mBtLanguage = view.findViewById(R.id.btLanguage);
        mBtFeedback = view.findViewById(R.id.btFeedBack);
        mBtAboutUs = view.findViewById(R.id.btAboutUs);
        mBtExitApp = view.findViewById(R.id.btExitApp);

        mIvLanImg = view.findViewById(R.id.ivLanImg);

        mTvNick = view.findViewById(R.id.tvNick);
        mTvKlVal = view.findViewById(R.id.tvKlVal);
        mTvCfunVal = view.findViewById(R.id.tvCfunVal);
        mTvLevel = view.findViewById(R.id.tvLevel);

        mIvAvatar = view.findViewById(R.id.ivAvatar);

        mIvEditInfo.setOnClickListener(this);
        mRlKlVal.setOnClickListener(this);
        mRlCfunVal.setOnClickListener(this);

        // The checked flag passed by LSettingItem is ignored by every row listener here.
        mBtMyBuy.setmOnLSettingItemClick(new LSettingItem.OnLSettingItemClick() {
            @Override
            public void click(boolean isChecked) {
                Intent intent = new Intent(getActivity(), MyBuyActivity.class);
                startActivityForResult(intent, REQUEST_CODE_BUY);
            }
        });

        mBtMyFav.setmOnLSettingItemClick(new LSettingItem.OnLSettingItemClick() {
            @Override
            public void click(boolean isChecked) {
                Intent intent = new Intent(getActivity(), MyFavActivity.class);
                startActivityForResult(intent, REQUEST_CODE_FOND);
            }
        });

        mBtSmartContract.setmOnLSettingItemClick(new LSettingItem.OnLSettingItemClick() {
            @Override
            public void click(boolean isChecked) {
                Intent intent = new Intent(getActivity(), SmartContractActivity.class);
                startActivity(intent);
            }
        });

        mBtLanguage.setmOnLSettingItemClick(new LSettingItem.OnLSettingItemClick() {
            @Override
            public void click(boolean isChecked) {
                Intent intent = new Intent(getActivity(), LanguageActivity.class);
                startActivityForResult(intent, REQUEST_CODE_LANGUAGE);
            }
        });

        mBtFeedback.setmOnLSettingItemClick(new LSettingItem.OnLSettingItemClick() {
            @Override
            public void click(boolean isChecked) {
                Intent intent = new Intent(getActivity(), FeedbackActivity.class);
                startActivity(intent);
            }
        });

        mBtAboutUs.setmOnLSettingItemClick(new LSettingItem.OnLSettingItemClick() {
            @Override
            public void click(boolean isChecked) {
                Intent intent = new Intent(getActivity(), AboutActivity.class);
                startActivity(intent);
            }
        });

        mBtExitApp.setOnClickListener(this);

        // Shows the flag for the language current at creation; onActivityResult sets it again when
        // the language screen returns.
        mIvLanImg.setImageDrawable(LanguageUtil.getCurLanguageRes());
    }

    private void initData() {
        // Cached values are drawn before the request, so the page is filled even when the fetch
        // fails; setData needs UserCache.getUserInfo() to return an object whose info is non-null.
        setData();
        NetExecutor.userInfo(new UserInfoCallback() {
            @Override
            public void onResponse(UserInfo info, int id) {
                UserCache.saveUserInfo(info, UserCache.USER_INFO);
                // A reply arriving after the fragment is detached only updates the cache.
                if (getActivity() == null) {
                    return;
                }
                LogUtil.d(getActivity().getClass().getSimpleName(), "======" + info.info.buy_num);
                setData();
            }

            // A failed fetch leaves the cached values on screen.
            @Override
            public void onError(Call call, Exception e, int id) {

            }
        });
    }

    private void setData() {
        UserInfo userInfo = UserCache.getUserInfo();
        // An empty or null name is shown as one space; any other name goes through
        // AppUtil.getLimitText with a limit of 7.
        mTvNick.setText(TextUtils.isEmpty(userInfo.info.name) ? " " : AppUtil.getLimitText(userInfo.info.name, 7));
        mTvKlVal.setText(userInfo.info.workload);
        // An empty or null balance is shown as "0"; otherwise the text is formatted by
        // AppUtil.addComma2.
        mTvCfunVal.setText(TextUtils.isEmpty(userInfo.info.cfun_num) ? "0" : AppUtil.addComma2(userInfo.info.cfun_num));
        // Level falls back to 1 when empty: "" gives "Lv1", "3" gives "Lv3".
        mTvLevel.setText("Lv" + (TextUtils.isEmpty(userInfo.info.avatar_level) ? 1 : userInfo.info.avatar_level));

        mBtMyBuy.setRightText(userInfo.info.buy_num);
        mBtMyFav.setRightText(userInfo.info.fond_num);

        // The avatar path is turned into a URL by APIConstants.getImageUrl, with the default
        // avatar mipmap given for both image arguments.
        ImageLoadUtil.load(getActivity(), APIConstants.getImageUrl(userInfo.info.avatar), mIvAvatar, R.mipmap.ic_avatar_default, R.mipmap.ic_avatar_default);
    }

    @Override
    public void onClick(View v) {
        // Only the four views that registered this fragment as their listener reach this switch;
        // other ids fall through and do nothing.
        switch (v.getId()) {
            case R.id.ivEditInfo:
                Intent intent = new Intent(getActivity(), ModifyUserInfoActivity.class);
                startActivityForResult(intent, REQUEST_CODE_NICK);
                break;
            case R.id.layoutKlVal:
                startActivity(new Intent(getActivity(), MyKlActivity.class));
                break;
            case R.id.layoutCfunVal:
                startActivity(new Intent(getActivity(), MyCfunWalletActivity.class));
                break;
            // Login is started before the cache is cleared and the host is finished, so the host
            // is not left on the back stack beneath the login screen.
            case R.id.btExitApp:
                Intent toLoginIntent = new Intent(getActivity(), LoginActivity.class);
                startActivity(toLoginIntent);
                UserCache.clear();
                getActivity().finish();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode and data are not read, so any return from these screens, a cancelled one
        // included, runs its case.
        switch (requestCode) {
            case REQUEST_CODE_NICK:
            case REQUEST_CODE_BUY:
            case REQUEST_CODE_FOND:
                initData();
                break;
            case REQUEST_CODE_LANGUAGE:
                mIvLanImg.setImageDrawable(LanguageUtil.getCurLanguageRes());
                UserCache.saveUserLang();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Relabelling on every resume lets a language changed elsewhere show when this page comes
        // back.
        update();
    }

    private void update() {
        // The fragment may resume while another pager page is shown, so the shared title bar is
        // only set when this page is current.
        if (((HomeActivity) getActivity()).mViewPager.getCurrentItem() == HomeActivity.PAGE_MINE) {
            ((HomeActivity) getActivity()).getTitleBar().setTitle(ResUtil.getString(R.string.my));
        }
        // Labels are read afresh from resources rather than kept from the layout, so they follow
        // the language current at resume.
        mBtMyBuy.setLeftText(ResUtil.getString(R.string.my_buy));
        mBtMyFav.setLeftText(ResUtil.getString(R.string.my_fav));
        mBtSmartContract.setLeftText(ResUtil.getString(R.string.smart_contract));
        mBtLanguage.setLeftText(ResUtil.getString(R.string.language));
        mBtFeedback.setLeftText(ResUtil.getString(R.string.feedback));
        mBtAboutUs.setLeftText(ResUtil.getString(R.string.about_us));
        mBtExitApp.setText(ResUtil.getString(R.string.logout));
    }

}
