/*
 * Password-reset screen. The user picks a country code, enters a phone number, requests an SMS
 * code, then submits a new password together with that code. Button state comes from EditTextUtil
 * watchers plus a phone-length watcher in this class. The country starts from the app language and
 * is replaced by CountryActivity's result. getMsgCode sends country, phone and an MD5 signature to
 * NetExecutor.userMsgCode. goSubmit validates the inputs and sends phone, code and the MD5 of the
 * new password to userResetPwd, closing the screen on success.
 */
package com.elrera.cfunworld;

import android.content.Intent;
import android.text.Editable;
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
import com.elrera.cfunworld.net.NetExecutor;
import com.elrera.cfunworld.net.callback.CustomCallback;
import com.elrera.cfunworld.util.AppUtil;
import com.elrera.cfunworld.util.DialogUtil;
import com.elrera.cfunworld.util.EditTextUtil;
import com.elrera.cfunworld.util.LanguageUtil;
import com.elrera.cfunworld.util.LogUtil;
import com.elrera.cfunworld.util.Md5Util;
import com.elrera.cfunworld.util.ParamUtil;
import com.elrera.cfunworld.util.ResUtil;
import com.elrera.cfunworld.util.ToastUtil;
import com.elrera.cfunworld.view.TitleBarView;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 忘记密码页面
 */
public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener {
    private TextView mTvAreaNo;
    private ImageView mIvAreaNo;
    private EditText mEtPhone;
    private EditText mEtMsgCode;
    private EditText mEtNewPwd;
    private EditText mEtInviteCode;
    private CheckBox mCbAgree;
    private Button mBtGeCode;
    private Button mBtFinish;
    private TextView mTvGoLogin;
    private TextView mTvMustKnow;
    private TextView mTvJustRound;
    /**
     * Country used by the SMS request. initView fills it from the language, and onActivityResult
     * replaces it when the user picks another.
     */
    private CountryInfo mCountryInfo;

    /**
     * Request code for the country picker, matched in onActivityResult.
     */
    private static final int ACTION_COUNTRY = 0x01;
    private EditText mEtNick;

    @Override
    protected void initData() {

    }

    @Override
    protected int setContentView() {
        return R.layout.activity_forget_pwd;
    }

    @Override
    protected void setTitleBarDetail(TitleBarView titleBarView) {

    }

    @Override
    protected void initView() {
        mTvAreaNo = findViewById(R.id.tvAreaNo);
        mIvAreaNo = findViewById(R.id.ivAreaNo);
        mEtPhone = findViewById(R.id.etPhone);
        mEtMsgCode = findViewById(R.id.etMsgCode);
        mEtNewPwd = findViewById(R.id.etPwd);
        mEtInviteCode = findViewById(R.id.etInviteCode);
        mCbAgree = findViewById(R.id.cbAgree);
        mBtGeCode = findViewById(R.id.btGetCode);
        mBtFinish = findViewById(R.id.btFinish);
        mTvGoLogin = findViewById(R.id.tvGoLogin);
        mTvMustKnow = findViewById(R.id.tvMustKnow);
        mTvJustRound = findViewById(R.id.tvJustRound);

        mTvAreaNo.setOnClickListener(this);
        mIvAreaNo.setOnClickListener(this);
        mBtGeCode.setOnClickListener(this);
        mBtFinish.setOnClickListener(this);
        mTvGoLogin.setOnClickListener(this);
        mTvMustKnow.setOnClickListener(this);
        mTvJustRound.setOnClickListener(this);

        // Both buttons start disabled until the watchers below enable them.
        mBtGeCode.setClickable(false);
        mBtFinish.setClickable(false);

        // The finish button is registered from each of the phone, code and password fields, each
        // time paired with the other two.
        EditTextUtil.setTextChangeControlButton(mEtPhone, mBtGeCode, 0);
        EditTextUtil.setTextChangeControlButton(mEtPhone, mEtNewPwd, mEtMsgCode, mBtFinish, 0);
        EditTextUtil.setTextChangeControlButton(mEtMsgCode, mEtPhone, mEtNewPwd, mBtFinish, 0);
        EditTextUtil.setTextChangeControlButton(mEtNewPwd, mEtMsgCode, mEtPhone, mBtFinish, 0);

        mEtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The phone length, untrimmed, must be 5 to 11 inclusive. For example 7 digits
                // enable the get-code button, while 4 or 12 disable it and gray it out.
                if(s.toString().length() >= 5 && s.toString().length() <= 11){
                    mBtGeCode.setTextColor(ResUtil.getColor(R.color.white));
                    mBtGeCode.setBackgroundDrawable(ResUtil.getDrawable(R.drawable.sms_code_btn_click));
                    mBtGeCode.setClickable(true);
                }else{
                    mBtGeCode.setTextColor(ResUtil.getColor(R.color.gray_C0C));
                    mBtGeCode.setBackgroundDrawable(ResUtil.getDrawable(R.drawable.sms_code_btn_unclick));
                    mBtGeCode.setClickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The language then overrides code and locale. English uses the same 0086/cn default as
        // Chinese. If no language check matches, the object keeps what getCountryInfo returned and
        // the label keeps its layout text.
        mCountryInfo = AppUtil.getCountryInfo(mCountryInfo);
        if(LanguageUtil.isCN()){
            mTvAreaNo.setText("+0086");
            mCountryInfo.code = "0086";
            mCountryInfo.locale = "cn";
        }else if(LanguageUtil.isEN()){
            mTvAreaNo.setText("+0086");
            mCountryInfo.code = "0086";
            mCountryInfo.locale = "cn";
        }else if(LanguageUtil.isJP()){
            mTvAreaNo.setText("+0081");
            mCountryInfo.code = "0081";
            mCountryInfo.locale = "jp";
        }else if(LanguageUtil.isKr()){
            mTvAreaNo.setText("+0082");
            mCountryInfo.code = "0082";
            mCountryInfo.locale = "kr";
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvAreaNo:
            case R.id.ivAreaNo:
                // The picked country comes back through onActivityResult under ACTION_COUNTRY.
                startActivityForResult(new Intent(this, CountryActivity.class), ACTION_COUNTRY);
                break;
            case R.id.btGetCode:
                getMsgCode();
                break;
            case R.id.btFinish:
                goSubmit();
                break;
            case R.id.tvJustRound:
                startActivity(new Intent(this, HomeActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * 获取验证码接口
     */
    private void getMsgCode() {
        // Called before the request is sent, so it runs whatever the request's outcome.
        AppUtil.countTime(mBtGeCode, mEtPhone);
        final String phone = mEtPhone.getText().toString().trim();
        Map<String, String> params = new HashMap<>();
        params.put("country", mCountryInfo.code);
        params.put("type", "forget");
        params.put("phone", phone);

        // The signature is the MD5 of a fixed prefix followed by the trimmed phone number.
        String sign = "YOUR_SIGN_SALT" + phone;
        params.put("sign", Md5Util.md5(sign));

        NetExecutor.userMsgCode(ParamUtil.getParamStr(params), new CustomCallback() {
            @Override
            public void onResponse(BaseResponse response, int enqueueID) {
                if (response.isSuccess()) {
                    LogUtil.d(TAG, "发送验证码成功");
                    ToastUtil.show(ForgetPwdActivity.this, ResUtil.getString(R.string.send_msg_success));
                } else {
                    DialogUtil.showDialogTip(ForgetPwdActivity.this, response.err);
                }
            }

            @Override
            public void onError(Call call, Exception e, int enqueueId) {
                ToastUtil.show(ForgetPwdActivity.this, ResUtil.getString(R.string.no_data_net_work));
            }
        });
    }

    private void goSubmit() {
        // All inputs are trimmed before validation and sending.
        final String phone = mEtPhone.getText().toString().trim();
        final String newPwd = mEtNewPwd.getText().toString().trim();
        final String msgCode = mEtMsgCode.getText().toString().trim();
        mEtInviteCode.getText().toString().trim();

        // Stops here if EditTextUtil rejects phone, password or code; nothing is sent.
        if (!EditTextUtil.checkUserInfoValid(this, phone, newPwd, msgCode)) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("code", msgCode);
        // Only the MD5 hash of the password is sent. Unlike the SMS request, no country or sign
        // parameter is included.
        params.put("password", Md5Util.md5(newPwd));


        NetExecutor.userResetPwd(ParamUtil.getParamStr(params), new CustomCallback() {
            @Override
            public void onResponse(BaseResponse response, int enqueueID) {
                // On success, show a toast and close the screen. On failure, show the server's err
                // text in a dialog and log it.
                if (response.isSuccess()) {
                    ToastUtil.show(ForgetPwdActivity.this, ResUtil.getString(R.string.modify_pwd_success));

                    finish();
                } else {
                    DialogUtil.showDialogTip(ForgetPwdActivity.this, response.err);

                    LogUtil.d(TAG, "-======" + response.err);
                }
            }

            @Override
            public void onError(Call call, Exception e, int enqueueId) {
                ToastUtil.show(ForgetPwdActivity.this, ResUtil.getString(R.string.no_data_net_work));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed pick from the country screen is applied; a cancelled pick keeps the
        // current country.
        if (requestCode == ACTION_COUNTRY && resultCode == RESULT_OK) {
            // Replaces the whole object with the serialized "countryInfo" extra and shows its code
            // with a plus sign. For example, code "0081" is shown as "+0081".
            mCountryInfo = (CountryInfo) data.getSerializableExtra("countryInfo");
            mTvAreaNo.setText("+" + mCountryInfo.code);
        }
    }


}
