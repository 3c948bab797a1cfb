/*
 * Drives phone-number sign-up: the user picks a dialing code, requests an SMS code, fills in
 * phone, password and code, and submits. mCountryInfo carries the dialing code and locale shared
 * by the SMS request and the register request. It is seeded from the UI language in initView and
 * replaced by the country picker's result. A successful register calls goLogin with the same phone
 * and plain password, which caches the user through UserCache and then calls loginIM. Only after
 * that chat login succeeds does RegisterSettingActivity open and this screen finish, so the order
 * is register, then HTTP login, then IM login, then profile setup.
 */
package com.elrera.cfunworld;

import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrera.cfunworld.base.BaseActivity;
import com.elrera.cfunworld.bean.BaseResponse;
import com.elrera.cfunworld.bean.CountryInfo;
import com.elrera.cfunworld.bean.UserInfo;
import com.elrera.cfunworld.net.NetExecutor;
import com.elrera.cfunworld.net.UserCache;
import com.elrera.cfunworld.net.callback.CustomCallback;
import com.elrera.cfunworld.net.callback.UserInfoCallback;
import com.elrera.cfunworld.util.AnalyticUtil;
import com.elrera.cfunworld.util.AppUtil;
import com.elrera.cfunworld.util.DialogUtil;
import com.elrera.cfunworld.util.EditTextUtil;
import com.elrera.cfunworld.util.LanguageUtil;
import com.elrera.cfunworld.util.LocalUtil;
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
 * 注册页面
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    private TextView mTvAreaNo;
    private ImageView mIvAreaNo;
    private EditText mEtPhone, mEtNick, mEtPwd, mEtMsgCode, mEtInviteCode;
    private CheckBox mCbAgree;
    private Button mBtGeCode, mBtRegister, mBtRegisterSet;
    private TextView mTvGoLogin, mTvMustKnow, mTvJustRound;
    /**
     * Dialing code and locale read by getMsgCode and register and passed on to goLogin; assigned
     * in initView and overwritten by onActivityResult.
     */
    private CountryInfo mCountryInfo;
    /**
     * Request code that onActivityResult matches to recognise the country picker's reply.
     */
    private static final int ACTION_COUNTRY = 1;


    @Override
    protected int setContentView() {
        return R.layout.activity_register;
    }

    @Override
    protected void initView() {
        mTvAreaNo = findViewById(R.id.tvAreaNo);
        mIvAreaNo = findViewById(R.id.ivAreaNo);
        mEtPhone = findViewById(R.id.etPhone);
        mEtMsgCode = findViewById(R.id.etMsgCode);
        mEtPwd = findViewById(R.id.etPwd);
        mEtInviteCode = findViewById(R.id.etInviteCode);
        mCbAgree = findViewById(R.id.cbAgree);
        mBtGeCode = findViewById(R.id.btGetCode);
        mBtRegister = findViewById(R.id.btRegister);
        mBtRegisterSet = findViewById(R.id.btRegisterSet);
        mTvGoLogin = findViewById(R.id.tvGoLogin);
        mTvMustKnow = findViewById(R.id.tvMustKnow);
        mTvJustRound = findViewById(R.id.tvJustRound);

        mTvAreaNo.setOnClickListener(this);
        mIvAreaNo.setOnClickListener(this);
        mBtGeCode.setOnClickListener(this);
        mBtRegister.setOnClickListener(this);
        mTvGoLogin.setOnClickListener(this);
        mTvMustKnow.setOnClickListener(this);
        mTvJustRound.setOnClickListener(this);
        mBtRegisterSet.setOnClickListener(this);

        // Both buttons start with clicks turned off; the input handlers below turn them back on.
        mBtRegister.setClickable(false);
        mBtGeCode.setClickable(false);

        // Each of phone, code and password is wired in turn as the first argument, with the other
        // two and the register button, so an edit in any of the three fields is covered.
        EditTextUtil.setTextChangeControlButton(mEtPhone, mEtPwd, mEtMsgCode, mBtRegister, 0);
        EditTextUtil.setTextChangeControlButton(mEtMsgCode, mEtPhone, mEtPwd, mBtRegister, 0);
        EditTextUtil.setTextChangeControlButton(mEtPwd, mEtMsgCode, mEtPhone, mBtRegister, 0);
        EditTextUtil.setTextChangeControlButton(mEtPhone, mBtGeCode, 0);
        mEtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // A phone length from 5 to 11 characters inclusive enables the code button: 8
                // digits gives a white label, the clickable background and setClickable(true); 4
                // or 12 digits switch it back to grey and turn clicks off.
                if(charSequence.toString().length() >= 5 && charSequence.toString().length() <= 11) {
                    mBtGeCode.setTextColor(ResUtil.getColor(R.color.white));
                    mBtGeCode.setBackgroundDrawable(ResUtil.getDrawable(R.drawable.sms_code_btn_click));
                    mBtGeCode.setClickable(true);
                } else {
                    mBtGeCode.setTextColor(ResUtil.getColor(R.color.gray_C0C));
                    mBtGeCode.setBackgroundDrawable(ResUtil.getDrawable(R.drawable.sms_code_btn_unclick));
                    mBtGeCode.setClickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // The language branches then overwrite code and locale; for a language matching none of
        // them, the label keeps its layout text and mCountryInfo keeps what AppUtil returned.
        mCountryInfo = AppUtil.getCountryInfo(mCountryInfo);
        if(LanguageUtil.isCN()) {
            mTvAreaNo.setText("+0086");
            mCountryInfo.code = "0086";
            mCountryInfo.locale = "cn";
        } else if (LanguageUtil.isEN()) {
            mTvAreaNo.setText("+0086");
            mCountryInfo.code = "0086";
            mCountryInfo.locale = "cn";
        } else if(LanguageUtil.isJP()) {
            mTvAreaNo.setText("+0081");
            mCountryInfo.code = "0081";
            mCountryInfo.locale = "jp";
        } else if(LanguageUtil.isKr()) {
            mTvAreaNo.setText("+0082");
            mCountryInfo.code = "0082";
            mCountryInfo.locale = "kr";
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setTitleBarDetail(TitleBarView titleBarView) {
        titleBarView.setTitle(ResUtil.getString(R.string.register));
        // A title is set, but the bar is then hidden.
        titleBarView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvAreaNo:
            case R.id.ivAreaNo:
                Intent intentArea = new Intent(RegisterActivity.this, CountryActivity.class);
                // The picked country comes back through onActivityResult under ACTION_COUNTRY.
                startActivityForResult(intentArea, ACTION_COUNTRY);
                break;
            case R.id.btGetCode:
                getMsgCode();
                break;
            case R.id.tvGoLogin:
                AnalyticUtil.onActionRegisterLogin(this);
                Intent intent = new Intent(RegisterActivity.this, LoginActivity.class);
                startActivity(intent);
                break;
            case R.id.tvMustKnow:
                Intent intentAgreement = new Intent(RegisterActivity.this, WebViewActivity.class);
                // The url, cache and title extras are passed to WebViewActivity, with cache set to
                // false for the agreement page.
                intentAgreement.putExtra("url", LocalUtil.getUserAgreement("http://www.agreement-host.example/#/agreement"));
                intentAgreement.putExtra("cache", false);
                intentAgreement.putExtra("title", ResUtil.getString(R.string.user_must_konw));
                startActivity(intentAgreement);
                break;
            case R.id.tvJustRound:
                Intent intentRound = new Intent(RegisterActivity.this, HomeActivity.class);
                startActivity(intentRound);
                break;
            case R.id.btRegister:
                AnalyticUtil.onActionRegisterRegist(this);
                register();
                break;
            case R.id.btRegisterSet:
                Intent intentSet = new Intent(RegisterActivity.this, RegisterSettingActivity.class);
                startActivity(intentSet);
                break;
        }
    }

    /**
     * 获取手机号验证码
     */
    private void getMsgCode() {
        // AppUtil.countTime is called before the request goes out, whatever the request's outcome.
        AppUtil.countTime(mBtGeCode, mEtPhone);
        final String phone = mEtPhone.getText().toString().trim();

        Map<String, String> map = new HashMap<>();
        map.put("country", mCountryInfo.code);
        map.put("phone", phone);
        map.put("type", "register");
        // sign is the MD5 of the fixed prefix followed by the trimmed phone, so it changes
        // whenever the phone does.
        map.put("sign", Md5Util.md5("SIGN_SALT_PLACEHOLDER" + phone));

        String paramStr = ParamUtil.getParamStr(map);
        // All four fields are sent as one parameter string built by ParamUtil.
        NetExecutor.userMsgCode(paramStr, new CustomCallback() {
            @Override
            public void onResponse(BaseResponse baseResponse, int id) {
                if (baseResponse.isSuccess()) {
                    ToastUtil.show(RegisterActivity.this, ResUtil.getString(R.string.send_msg_success));
                    LogUtil.d(TAG, "发送验证码成功");
                } else {
                    // On a failure reply the server's err text is shown, and one second later the
                    // screen switches to LoginActivity and finishes.
                    DialogUtil.showDialogTip(RegisterActivity.this, baseResponse.err);
                    //延迟跳转到登录界面
                    final Handler handler = new Handler();
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(RegisterActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    };
                    handler.postDelayed(runnable, 1000);
                }

            }

            // A network error gives no feedback in this callback.
            @Override
            public void onError(Call call, Exception e, int id) {
            }
        });
    }

    /**
     * 注册
     */
    private void register() {
        // phone and pwd are final because the response callback passes them to goLogin.
        final String phone = mEtPhone.getText().toString().trim();
        final String pwd = mEtPwd.getText().toString().trim();
        String msgCode = mEtMsgCode.getText().toString().trim();
        String inviteCode = mEtInviteCode.getText().toString().trim();

        // Validation of the three required fields comes first, and the agreement check runs only
        // if it passes; if either fails, no request is sent.
        if (!EditTextUtil.checkUserInfoValid(this, phone, pwd, msgCode)) {
            return;
        }

        if (!mCbAgree.isChecked()) {
            ToastUtil.show(RegisterActivity.this, ResUtil.getString(R.string.read_user_must_konw));
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("code", msgCode);
        // Only the MD5 of the password is sent; goLogin hashes the same plain text again for its
        // own login request.
        map.put("password", Md5Util.md5(pwd));
        map.put("lang", mCountryInfo.locale);
        map.put("country", mCountryInfo.code);
        // invitation is included only when it is non-empty after trimming.
        if (!TextUtils.isEmpty(inviteCode)) {
            map.put("invitation", inviteCode);
        }

        String paramStr = ParamUtil.getParamStr(map);
        NetExecutor.userRegister(paramStr, new CustomCallback() {
            @Override
            public void onResponse(BaseResponse baseResponse, int id) {
                if (baseResponse.isSuccess()) {
                    // The country code is read from mCountryInfo when the response arrives, not
                    // when the button was pressed.
                    goLogin(mCountryInfo.code, phone, pwd);        //成功之后登录
                }else{
                    DialogUtil.showDialogTip(RegisterActivity.this, baseResponse.err);
                    LogUtil.d(TAG, baseResponse.err + "");
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.show(RegisterActivity.this, ResUtil.getString(R.string.no_data_net_work));
            }
        });
    }

    /**
     * 注册成功后自动登录
     */
    private void goLogin(String areaCode, final String phone, final String pass) {
        Map<String, String> map = new HashMap<>();
        map.put("country", areaCode);
        map.put("phone", phone);
        map.put("password", Md5Util.md5(pass));

        String paramStr = ParamUtil.getParamStr(map);

        NetExecutor.login(paramStr, new UserInfoCallback() {
            @Override
            public void onResponse(UserInfo userInfo, int id) {
                if (userInfo.isSuccess()) {
                    LogUtil.d(TAG, "Register Name=" + userInfo.info.name);
                    LogUtil.d(TAG, "Register Avatar=" + userInfo.info.avatar);
                    LogUtil.d(TAG, "Register Invita=" + userInfo.info.invitation);
                    // The phone returned by the server is overwritten with the one typed at
                    // registration before caching.
                    userInfo.info.phone = phone;
                    LogUtil.d(TAG, "Register Phone=" + userInfo.info.phone);
                    // The user is saved before the IM login starts, so it stays stored even if
                    // that login fails.
                    UserCache.saveUserInfo(userInfo, UserCache.USER_LOGIN);

                    // The IM account is the server's user id, and its password is MD5 applied
                    // twice to the plain password, md5(md5(pass)).
                    loginIM(userInfo.info.id, Md5Util.md5(Md5Util.md5(pass)));     //登录IM
                } else {
                    DialogUtil.showDialogTip(RegisterActivity.this, userInfo.err);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.show(RegisterActivity.this, ResUtil.getString(R.string.no_data_net_work));
            }
        });
    }

    /**
     * 登录IM聊天服务器
     */
    private void loginIM(String name, String pass) {
        LogUtil.d("", "IM：" + name);
        EMClient.getInstance().login(name, pass, new EMCallBack() {//回调
            @Override
            public void onSuccess() {
                LogUtil.d(TAG, "登录聊天服务器成功！");
                // Profile setup opens and this screen finishes only after the chat login succeeds;
                // on error the user stays here and only a log entry is written.
                setUserInfo();
                finish();
            }

            @Override
            public void onProgress(int progress, String status) {
            }

            @Override
            public void onError(int code, String message) {
                LogUtil.d(TAG, "登录聊天服务器失败！" + code + "," + message);
            }
        });
    }

    /**
     * 设置用户资料
     */
    private void setUserInfo() {
        Intent intent = new Intent(RegisterActivity.this, RegisterSettingActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ACTION_COUNTRY) {
            if (resultCode == RESULT_OK) {
                // A RESULT_OK reply replaces mCountryInfo whole, so both code and locale come from
                // CountryActivity; any other result code keeps the current values.
                mCountryInfo = (CountryInfo) data.getSerializableExtra("countryInfo");
                mTvAreaNo.setText("+" + mCountryInfo.code);
            }
        }

    }
}
