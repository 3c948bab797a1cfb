/*
 * Serves as both the launch screen and the login form. initData sends first-run users to the guide
 * and users with a cached token straight to home; otherwise the form stays. Logging in takes two
 * steps. First the server login sends country code, phone and hashed password, and the user info
 * it returns is cached. Then a login to the IM service with the user id and a double hash of the
 * password runs, and only its success leads home. The area code starts from the app language and
 * can be replaced by a pick from the country screen.
 */
package com.elrera.cfunworld;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrera.cfunworld.base.BaseActivity;
import com.elrera.cfunworld.bean.CountryInfo;
import com.elrera.cfunworld.bean.UserInfo;
import com.elrera.cfunworld.net.NetExecutor;
import com.elrera.cfunworld.net.UserCache;
import com.elrera.cfunworld.net.callback.UserInfoCallback;
import com.elrera.cfunworld.util.AnalyticUtil;
import com.elrera.cfunworld.util.AppUtil;
import com.elrera.cfunworld.util.EditTextUtil;
import com.elrera.cfunworld.util.LanguageUtil;
import com.elrera.cfunworld.util.LogUtil;
import com.elrera.cfunworld.util.Md5Util;
import com.elrera.cfunworld.util.ParamUtil;
import com.elrera.cfunworld.util.ResUtil;
import com.elrera.cfunworld.util.ToastUtil;
import com.elrera.cfunworld.view.TitleBarView;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 登录页面，也是启动页：首次运行去引导页，已登录去首页
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private TextView mTvAreaNo;
    private EditText mEtPhone, mEtPwd;
    private Button mBtLogin;
    /**
     * Holds the code sent as "country"; it is replaced when a country is picked.
     */
    private CountryInfo mCountryInfo;
    // Same request code and result extra as RegisterActivity uses with CountryActivity.
    private static final int ACTION_COUNTRY = 1;

    @Override
    protected int setContentView() {
        return R.layout.activity_login;
    }

    @Override
    protected void setTitleBarDetail(TitleBarView titleBarView) {
        titleBarView.setTitle(ResUtil.getString(R.string.label_login));
    }

    @Override
    protected void initView() {
        mTvAreaNo = findViewById(R.id.tvAreaNo);
        ImageView ivAreaNo = findViewById(R.id.ivAreaNo);
        mEtPhone = findViewById(R.id.etPhone);
        mEtPwd = findViewById(R.id.etPwd);
        mBtLogin = findViewById(R.id.btLogin);
        TextView tvGoRegister = findViewById(R.id.tvGoRegister);
        TextView tvForgetPwd = findViewById(R.id.tvForgetPwd);

        mTvAreaNo.setOnClickListener(this);
        ivAreaNo.setOnClickListener(this);
        mBtLogin.setOnClickListener(this);
        tvGoRegister.setOnClickListener(this);
        tvForgetPwd.setOnClickListener(this);

        // 手机号和密码都填了按钮才可点
        mBtLogin.setClickable(false);
        // Called once for each field with the other field as partner, so edits to either field are
        // watched.
        EditTextUtil.setTextChangeControlButton(mEtPhone, mEtPwd, mBtLogin, 0);
        EditTextUtil.setTextChangeControlButton(mEtPwd, mEtPhone, mBtLogin, 0);

        // 默认区号跟随语言，同注册页
        mCountryInfo = AppUtil.getCountryInfo(null);
        // Japanese and Korean settings override the default code; any other language keeps what
        // getCountryInfo returned.
        if (LanguageUtil.isJP()) {
            mCountryInfo.code = "0081";
            mCountryInfo.locale = "jp";
        } else if (LanguageUtil.isKr()) {
            mCountryInfo.code = "0082";
            mCountryInfo.locale = "kr";
        }
        mTvAreaNo.setText("+" + mCountryInfo.code);
    }

    @Override
    protected void initData() {
        // 首次运行先看引导页
        if (UserCache.isUserFirst()) {
            // finish takes the login screen off the stack. The return skips the cached-login check
            // on a first run.
            startActivity(new Intent(LoginActivity.this, GuideActivity.class));
            finish();
            return;
        }
        // 已缓存登录（有token）直接进首页
        if (!TextUtils.isEmpty(UserCache.getUserToken())) {
            // The log line reads the cached user's id, so a stored token is expected to come with
            // stored user info.
            LogUtil.d(TAG, "cached login: " + UserCache.getUserInfo().info.id);
            goHome();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvAreaNo:
            case R.id.ivAreaNo:
                startActivityForResult(new Intent(LoginActivity.this, CountryActivity.class), ACTION_COUNTRY);
                break;
            case R.id.btLogin:
                AnalyticUtil.onActionLoginLogin(this);
                login();
                break;
            case R.id.tvGoRegister:
                AnalyticUtil.onActionLoginRegist(this);
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
                break;
            case R.id.tvForgetPwd:
                startActivity(new Intent(LoginActivity.this, ForgetPwdActivity.class));
                break;
        }
    }

    /**
     * 登录：同注册后的自动登录
     */
    private void login() {
        final String phone = mEtPhone.getText().toString().trim();
        final String pwd = mEtPwd.getText().toString().trim();
        // Stops without a request when the phone or password fails the shared validation.
        if (!EditTextUtil.checkUserInfoValid(this, phone, pwd, "")) {
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("country", mCountryInfo.code);
        map.put("phone", phone);
        // The password is sent only as the MD5 of its trimmed text.
        map.put("password", Md5Util.md5(pwd));

        NetExecutor.login(ParamUtil.getParamStr(map), new UserInfoCallback() {
            @Override
            public void onResponse(UserInfo userInfo, int id) {
                if (userInfo.isSuccess()) {
                    // The phone as typed is put into the response's info before caching, so the
                    // cache holds it.
                    userInfo.info.phone = phone;
                    UserCache.saveUserInfo(userInfo, UserCache.USER_LOGIN);
                    AnalyticUtil.onUserLogin(userInfo.info.id);
                    // The IM password is MD5 applied twice to the same trimmed password. Home
                    // opens only after this IM login succeeds.
                    loginIM(userInfo.info.id, Md5Util.md5(Md5Util.md5(pwd)));     //登录IM
                } else if (!TextUtils.isEmpty(userInfo.err)) {
                    ToastUtil.show(LoginActivity.this, userInfo.err);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Network failures are only logged; the user sees no message.
                LogUtil.e(TAG, "login error: " + e);
            }
        });
    }

    /**
     * 登录IM聊天服务器，成功后进首页
     */
    private void loginIM(String name, String pass) {
        EMClient.getInstance().login(name, pass, new EMCallBack() {
            @Override
            public void onSuccess() {
                LogUtil.d(TAG, "登录聊天服务器成功！");
                // The IM callback is not assumed to run on the main thread, so opening home is
                // posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        goHome();
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {
            }

            @Override
            public void onError(int code, String message) {
                // On IM failure the server login stays cached, but the screen stays on the form.
                LogUtil.d(TAG, "登录聊天服务器失败！" + code + "," + message);
            }
        });
    }

    private void goHome() {
        startActivity(new Intent(LoginActivity.this, HomeActivity.class));
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ACTION_COUNTRY && resultCode == RESULT_OK && data != null) {
            // The picker's result under "countryInfo" replaces the whole country info, and its
            // code is shown.
            mCountryInfo = (CountryInfo) data.getSerializableExtra("countryInfo");
            mTvAreaNo.setText("+" + mCountryInfo.code);
        }
    }
}
