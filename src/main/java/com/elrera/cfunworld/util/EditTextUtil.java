/*
 * Turns a button on or off according to whether one, two or three EditText fields hold text. It
 * attaches a TextWatcher to the first field, and that watcher's onTextChanged hands the new text
 * to setState. setState reads the other fields' text only at that moment, so typing in them alone
 * does not update the button. Also installs input filters that strip spaces or reject listed
 * punctuation, and checks phone, password and SMS code lengths against APIConstants bounds,
 * showing a toast for the first check that fails.
 */
package com.elrera.cfunworld.util;

import android.app.Activity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

import com.elrera.cfunworld.R;
import com.elrera.cfunworld.net.APIConstants;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EditTextUtil {

    public static int ACTION_PHONE;
    public static final int ACTION_USER_PHONE = 1;//代表用户手机号
    public static final int ACTION_USER_MSG_CODE = 2;//验证码

    //检查用户名、手机号、验证码的输入
    public static void setTextChangeControlButton(EditText editText1, Button btn, int ac) {
        // Both extra fields are null, so setState takes its single-field branch and enables the
        // button once editText1 holds any character.
        setTextChangeControlButton(editText1, null, null, btn, ac);

    }

    public static void setTextChangeControlButton(EditText editText1, EditText editText2, Button btn, int ac) {
        setTextChangeControlButton(editText1, editText2, null, btn, ac);
    }

    /**
     * A null editText1 returns without attaching anything. The button keeps its current look until
     * editText1 first changes, and each call adds one more watcher to the field.
     */
    public static void setTextChangeControlButton(EditText editText1, EditText editText2, EditText editText3, Button btn, int ac) {
        //Editext内容变化监听器
        if (editText1 == null) {
            return;
        }
        editText1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // s is the whole new text of editText1 and is checked untrimmed, while the other
                // fields are trimmed. So a single space counts as filled in editText1 but as empty
                // in editText2 or editText3.
                setState(s, editText2, editText3, btn, ac);

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * One branch runs for each null pattern of editText2 and editText3; if editText2 is null but
     * editText3 is not, no branch matches and the button is left unchanged. Enabled means white
     * text, the sms_code_btn_click background and clickable; disabled means gray_C0C text, the
     * unclick background and not clickable. ac is only logged, and btn must not be null.
     */
    public static void setState(CharSequence s, EditText editText2, EditText editText3, Button btn, int ac) {
        //只有一个输入框的情况
        if (editText2 == null && editText3 == null) {
            if (!TextUtils.isEmpty(s.toString())) {
                btn.setTextColor(ResUtil.getColor(R.color.white));
                btn.setBackgroundDrawable(ResUtil.getDrawable(R.drawable.sms_code_btn_click));
                btn.setClickable(true);

            } else {
                btn.setTextColor(ResUtil.getColor(R.color.gray_C0C));
                btn.setBackgroundDrawable(ResUtil.getDrawable(R.drawable.sms_code_btn_unclick));
                btn.setClickable(false);

            }
        }
        //另外两个输入框均存在的情况
        if (editText2 != null && editText3 != null) {//两个
            // The tags of editText2 and btn are cast to String for the log, so each must be null
            // or a String or this line throws ClassCastException.
            LogUtil.d("检查用户名", "===两个==" + ac + "," + (String) editText2.getTag() + "," + (String) btn.getTag());
            if (!TextUtils.isEmpty(s.toString()) && !TextUtils.isEmpty(editText2.getText().toString().trim()) &&
                    !TextUtils.isEmpty(editText3.getText().toString().trim())) {
                btn.setTextColor(ResUtil.getColor(R.color.white));
                btn.setBackgroundDrawable(ResUtil.getDrawable(R.drawable.sms_code_btn_click));
                btn.setClickable(true);

            } else {
                btn.setTextColor(ResUtil.getColor(R.color.gray_C0C));
                btn.setBackgroundDrawable(ResUtil.getDrawable(R.drawable.sms_code_btn_unclick));
                btn.setClickable(false);
            }
        }
        //另外一个输入框存在
        if (editText2 != null && editText3 == null) {
            LogUtil.d("检查用户名", "==一个===" + ac);
            if (!TextUtils.isEmpty(s.toString()) && !TextUtils.isEmpty(editText2.getText().toString().trim())) {
                btn.setTextColor(ResUtil.getColor(R.color.white));
                btn.setBackgroundDrawable(ResUtil.getDrawable(R.drawable.sms_code_btn_click));
                btn.setClickable(true);

            } else {
                btn.setTextColor(ResUtil.getColor(R.color.gray_C0C));
                btn.setBackgroundDrawable(ResUtil.getDrawable(R.drawable.sms_code_btn_unclick));
                btn.setClickable(false);

            }

        }

    }

    //EdiText禁止输入空格
    public static void setEditTextInhibitInputSpace(EditText editText) {
        // Drops every space from typed or pasted input, so "a b" is inserted as "ab". setFilters
        // replaces any filters already on the view, such as a maxLength.
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Returning null keeps the source as typed; a deletion has an empty source and
                // yields the same empty text.
                return source.toString().isEmpty() || source.toString().contains(" ") ? source.toString().replace(" ", "") : null;
            }
        };
        editText.setFilters(new InputFilter[]{filter});
    }


    //限制用户名输入特殊字符
    public static void setEditTextInhibitInputSpeChat(EditText editText) {
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Any inserted chunk containing one of these ASCII or full-width marks is dropped
                // whole, so pasting "ab!c" inserts nothing rather than "abc". Because setFilters
                // replaces the list, using this and the space filter on one field keeps only the
                // one set last.
                String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“'。，、？]";
                Pattern pt = Pattern.compile(regEx);
                Matcher mc = pt.matcher(source.toString());
                return mc.find() ? "" : null;
            }
        };
        editText.setFilters(new InputFilter[]{filter});
    }

    //用户注册信息里有效性判断
    public static boolean checkUserInfoValid(Activity activity, String phone, String pwd, String smsCode) {
        if (phone.length() < APIConstants.USER_PHONE_MIN) {
            ToastUtil.show(activity, ResUtil.getString(R.string.input_new_phone));
            return false;
        }
        if (phone.length() > APIConstants.USER_PHONE_MAX) {
            ToastUtil.show(activity, ResUtil.getString(R.string.input_new_phone));
            return false;
        }
        if (pwd.length() < APIConstants.USER_PWD_MIN) {
            ToastUtil.show(activity, ResUtil.getString(R.string.input_new_pwd));
            return false;
        }
        if (pwd.length() > APIConstants.USER_PWD_MAX) {
            ToastUtil.show(activity, ResUtil.getString(R.string.input_new_pwd));
            return false;
        }
        // A null or empty code skips the check, so no minimum code length is enforced here.
        if (!TextUtils.isEmpty(smsCode)) {
            if (smsCode.length() > APIConstants.USER_MSG_CODE_MAX) {
                ToastUtil.show(activity, ResUtil.getString(R.string.input_new_msg_code));
                return false;
            }
        }
        return true;
    }
}
