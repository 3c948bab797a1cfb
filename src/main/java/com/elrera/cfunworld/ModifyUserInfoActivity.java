/*
 * Lets the user change their nickname. The field is filled with the cached name, and a TextWatcher
 * cleans each edit and keeps a length counter and the title bar's save label in step. Tapping save
 * checks the name with the server before changing it. mNickName must be set before the field is
 * filled, because filling it runs the watcher, which compares against mNickName. The save listener
 * is installed from inside the watcher, so it exists only after a non-empty edit within the length
 * limit; a successful change shows a toast and closes the screen.
 */
package com.elrera.cfunworld;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.elrera.cfunworld.base.BaseActivity;
import com.elrera.cfunworld.bean.BaseResponse;
import com.elrera.cfunworld.net.NetExecutor;
import com.elrera.cfunworld.net.UserCache;
import com.elrera.cfunworld.net.callback.CustomCallback;
import com.elrera.cfunworld.util.AppUtil;
import com.elrera.cfunworld.util.EditTextUtil;
import com.elrera.cfunworld.util.LogUtil;
import com.elrera.cfunworld.util.ParamUtil;
import com.elrera.cfunworld.util.ResUtil;
import com.elrera.cfunworld.util.ToastUtil;
import com.elrera.cfunworld.view.TitleBarView;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 修改用户昵称
 */

public class ModifyUserInfoActivity extends BaseActivity {
    private EditText mEtNick;
    private TextView mTvCurNum;
    /**
     * Name loaded from UserCache at start; text equal to it after trimming keeps the save label
     * disabled.
     */
    private String mNickName;

    @Override
    protected int setContentView() {
        return R.layout.activity_modify_user_info;
    }

    @Override
    protected void setTitleBarDetail(TitleBarView titleBarView) {
        // The save label starts grey and unclickable; only the watcher enables it, once the
        // trimmed text differs from mNickName.
        titleBarView.setRight(ResUtil.getString(R.string.input_nick_save),true);
        titleBarView.setRightColor(R.color.gray_C0C);
        titleBarView.setRightClickable(false);

    }

    @Override
    protected void initView() {
        mEtNick = findViewById(R.id.etNick);
        EditTextUtil.setEditTextInhibitInputSpace(mEtNick);
        EditTextUtil.setEditTextInhibitInputSpeChat(mEtNick);
        mTvCurNum = findViewById(R.id.tvCurNum);
        mEtNick.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, int before, int count) {
                LogUtil.d(TAG, "昵称输入，" + s);
                // Spaces are removed by rebuilding the text and calling setText, which fires this
                // watcher again with the cleaned string, so this pass stops after it.
                if (s.toString().contains(" ")) {
                    String[] parts = s.toString().split(" ");
                    String joined = "";
                    for (int i = 0; i < parts.length; i++) {
                        joined += parts[i];
                    }
                    // The counter is zeroed here and rewritten by the watcher pass that setText
                    // triggers.
                    mTvCurNum.setText("0");
                    mEtNick.setText(joined);
                    // The cursor returns to where the edit began, e.g. typing a space after "ab"
                    // (start 2) leaves "ab" with the cursor at 2.
                    mEtNick.setSelection(start);
                    return;
                }
                // loc is the index of the char just before the cursor, and loc > 0 skips index 0,
                // so the very first character is never checked. Example: "ab" plus a two-char
                // emoji with the cursor at 4 gives loc 3, and delete(2, 4) removes both chars.
                int loc = mEtNick.getSelectionStart() - 1;
                if (loc > 0 && AppUtil.isEmojiCharacter(s.charAt(loc))) {
                    // Deletes the two chars (one surrogate pair) just before the cursor.
                    mEtNick.getText().delete(loc - 1, loc + 1);
                    ToastUtil.show(ModifyUserInfoActivity.this, ResUtil.getString(R.string.no_emoji));
                }
                // The limit is a string resource parsed as an int, so that resource must hold a
                // plain decimal number.
                int maxInputNum = Integer.valueOf(ResUtil.getString(R.string.input_nick_max_num));
                // Text longer than the limit matches neither branch, leaving the counter and save
                // label as they were.
                if (!TextUtils.isEmpty(s.toString()) && s.toString().length() <= maxInputNum) {
                    mTvCurNum.setText(s.toString().length() + "");
                    mEtNick.setFilters(AppUtil.getFilter(maxInputNum));
                    // Comparing to mNickName means typing the original name back disables saving
                    // again.
                    if (s.toString().trim().equals(mNickName)){
                        getTitleBar().setRightColor(R.color.gray_C0C);
                        getTitleBar().setRightClickable(false);
                    }else {
                        getTitleBar().setRightColor(R.color.green_44D);
                        getTitleBar().setRightClickable(true);
                    }
                    // A new listener replaces the previous one on each accepted edit; it reads the
                    // field at tap time rather than s, and does nothing for a name that is empty
                    // after trimming.
                    getTitleBar().setRightClick(new TitleBarView.OnBarRightClickListener() {
                        @Override
                        public void onRightClick() {
                            final String name=mEtNick.getText().toString().trim();
                            if (!TextUtils.isEmpty(name)){
                                Map<String,String> map=new HashMap<>();
                                map.put("name",name);
                                // Saving takes two requests in order: userCheckName, then
                                // modifyNick only if the check succeeds; a network error here is
                                // only logged.
                                NetExecutor.userCheckName(ParamUtil.getParamStr(map), new CustomCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        LogUtil.d(TAG,"检查用户昵称，Exception,"+e.getMessage());
                                    }

                                    @Override
                                    public void onResponse(BaseResponse response, int id) {
                                        LogUtil.d(TAG,"检查用户昵称，"+response);
                                        if (response.isSuccess()){
                                            modifyNick(name);
                                        }else {
                                            ToastUtil.show(ModifyUserInfoActivity.this,response.err);
                                        }

                                    }
                                });
                            }
                        }
                    });
                } else if (TextUtils.isEmpty(s.toString())) {
                    getTitleBar().setRightColor(R.color.gray_C0C);
                    mTvCurNum.setText("0");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Order matters: mNickName is set first so the watcher pass fired by setText sees equal
        // text and keeps saving disabled.
        mNickName=UserCache.getUserInfo().info.name;
        mEtNick.setText(UserCache.getUserInfo().info.name);
    }

    /**
     * Sends the same name map as the check; on success it shows a toast and finishes the activity,
     * while a network error is ignored.
     */
    private void modifyNick(String name) {
        Map<String,String> map=new HashMap<>();
        map.put("name",name);
        NetExecutor.userModifyName(ParamUtil.getParamStr(map), new CustomCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(BaseResponse response, int id) {
                if (response.isSuccess()){
                    ToastUtil.show(ModifyUserInfoActivity.this,ResUtil.getString(R.string.set_nick_success));
                    finish();
                }else {
                    ToastUtil.show(ModifyUserInfoActivity.this,response.err);
                }
            }
        });
    }

    @Override
    protected void initData() {

    }
}
