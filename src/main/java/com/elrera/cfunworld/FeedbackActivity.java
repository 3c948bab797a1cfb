/*
 * Feedback screen with a content box, a contact box and a title-bar right action that submits
 * both. All of the logic runs in the content field's onTextChanged. It strips spaces, removes an
 * emoji just typed and updates the character counter. It enables the title-bar action only once
 * the trimmed content reaches ten characters. A click posts content and contact through
 * NetExecutor.userFeedback and closes the screen on success; failures are shown as toasts.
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
import com.elrera.cfunworld.net.callback.CustomCallback;
import com.elrera.cfunworld.util.AppUtil;
import com.elrera.cfunworld.util.LogUtil;
import com.elrera.cfunworld.util.ParamUtil;
import com.elrera.cfunworld.util.ResUtil;
import com.elrera.cfunworld.util.ToastUtil;
import com.elrera.cfunworld.view.TitleBarView;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 意见反馈页面
 */
public class FeedbackActivity extends BaseActivity {
    private EditText mEtContent;
    private EditText mEtContact;
    private TextView mTvCurNum;

    @Override
    protected void initData() {

    }

    @Override
    protected int setContentView() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void setTitleBarDetail(TitleBarView titleBarView) {
        // The right action starts gray; the content watcher in initView later switches its colour
        // and clickability.
        titleBarView.setTitle(ResUtil.getString(R.string.feedback));
        titleBarView.setRight(ResUtil.getString(R.string.input_nick_save), true);
        titleBarView.setRightColor(R.color.gray_C0C);
    }

    @Override
    protected void initView() {
        mEtContent = findViewById(R.id.etContent);
        mEtContact = findViewById(R.id.etContact);
        mEtContent.setHint(ResUtil.getString(R.string.input_feedback_content));
        mEtContact.setHint(ResUtil.getString(R.string.input_feedback_phone));

        mTvCurNum = findViewById(R.id.tvCurNum);

        mEtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The limit is kept as a string resource and parsed again on every text change.
                int maxInputNum = Integer.valueOf(ResUtil.getString(R.string.input_feedback_max_num));

                // Any space ends this pass. The text is rebuilt without spaces and set back, which
                // runs this watcher again on the cleaned text. On that second pass the counter is
                // set to the real length, replacing the 0 set here; for example "ab c" becomes
                // "abc" and the counter ends at 3.
                if (s.toString().contains(" ")) {
                    String[] parts = s.toString().split(" ");
                    String joined = "";
                    for (int i = 0; i < parts.length; i++) {
                        joined += parts[i];
                    }
                    mTvCurNum.setText("0");
                    mEtContent.setText(joined);
                    mEtContent.setSelection(start);
                    return;
                }

                // Index of the character just before the cursor, the last one typed. The > 0 test
                // leaves out index 0, so an emoji typed as the very first character is not checked
                // here.
                int curSelection = mEtContent.getSelectionStart() - 1;
                if (curSelection > 0 && AppUtil.isEmojiCharacter(s.charAt(curSelection))) {
                    // Deletes the two chars ending at that index (curSelection - 1 up to
                    // curSelection). The edit runs this watcher again on the shortened text.
                    mEtContent.getText().delete(curSelection - 1, curSelection + 1);
                    ToastUtil.show(FeedbackActivity.this, ResUtil.getString(R.string.no_emoji));
                }

                // Only non-empty text within the limit updates the counter and the action. Longer
                // text matches neither branch and leaves both as they were.
                if (!TextUtils.isEmpty(s.toString()) && s.toString().length() <= maxInputNum) {
                    mEtContent.setFilters(AppUtil.getFilter(maxInputNum));
                    mTvCurNum.setText("" + s.toString().length());

                    // Trimmed length decides: 9 characters keep the action gray and disabled, 10
                    // or more make it green and clickable.
                    if (s.toString().trim().length() >= 10) {
                        getTitleBar().setRightColor(R.color.green_44D);
                        getTitleBar().setRightClickable(true);
                    } else {
                        getTitleBar().setRightColor(R.color.gray_C0C);
                        getTitleBar().setRightClickable(false);
                    }
                    // The handler reads both fields when clicked, not when set, so later edits are
                    // still sent. Contact is sent as typed, empty included.
                    getTitleBar().setRightClick(new TitleBarView.OnBarRightClickListener() {
                        @Override
                        public void onRightClick() {
                            String msgContent = mEtContent.getText().toString();
                            String msgContact = mEtContact.getText().toString();

                            Map<String, String> params = new HashMap<>();
                            params.put("content", msgContent);
                            params.put("contact", msgContact);

                            NetExecutor.userFeedback(ParamUtil.getParamStr(params), new CustomCallback() {
                                @Override
                                public void onResponse(BaseResponse response, int enqueueID) {
                                    // On success, show a toast and close the screen. Otherwise
                                    // show the server's err text.
                                    if (response.isSuccess()) {
                                        LogUtil.d(TAG, "提交意见：" + response);
                                        ToastUtil.show(FeedbackActivity.this, ResUtil.getString(R.string.feedback_succes));
                                        finish();
                                    } else {
                                        ToastUtil.show(FeedbackActivity.this, response.err);
                                    }
                                }

                                @Override
                                public void onError(Call call, Exception e, int enqueueId) {
                                    ToastUtil.show(FeedbackActivity.this, ResUtil.getString(R.string.no_data_net_work));
                                }
                            });
                        }
                    });
                } else if (TextUtils.isEmpty(s.toString())) {
                    // Emptied field: disable the action and reset the counter.
                    getTitleBar().setRightColor(R.color.gray_C0C);
                    getTitleBar().setRightClickable(false);
                    mTvCurNum.setText("0");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
}
