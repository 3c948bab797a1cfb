/*
 * Shows a transparent, full-width dialog-style activity where the user picks one of two opposing
 * views for a group and sends that choice to the server. onCreate takes the group id, the isClick
 * flag, a free count, a topic title and the list of views from the launching intent, and labels
 * the two buttons from the first two list entries. A button tap puts the chosen side into the
 * result, then setCamp posts the chosen view id and group id and closes the dialog only on
 * success. A touch not taken by a button, or the back key, closes it without a request.
 */
package com.elrera.cfunworld.im.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.elrera.cfunworld.R;
import com.elrera.cfunworld.bean.BaseResponse;
import com.elrera.cfunworld.bean.GroupInfo;
import com.elrera.cfunworld.net.NetExecutor;
import com.elrera.cfunworld.net.callback.CustomCallback;
import com.elrera.cfunworld.util.LogUtil;
import com.elrera.cfunworld.util.ParamUtil;
import com.elrera.cfunworld.util.ResUtil;
import com.elrera.cfunworld.util.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 选择阵营弹出框
 */

public class ChooseCampDialog extends BaseActivity implements View.OnClickListener {
    private OnButtonClickListener mOnButtonClickListener;
    private String mGroupId;
    private List<GroupInfo.ArgueInfo> mArgueList;
    /**
     * Read from the isClick extra, defaulting to false; it decides how a dismissal by touch or
     * back reports its result.
     */
    private boolean mClickable;
    private int action_type=-1;//-1为空；1 支持；0反对
    /**
     * 1 selects list entry 0 (btLike) and 0 selects entry 1 (btUnLike), in onClick and setCamp
     * alike.
     */
    private int ACTION_LIKE = 1;

    private int ACTION_UNLIKE = 0;
    /**
     * Filled by setCamp with the id of the chosen entry just before it is sent as the argue
     * parameter.
     */
    String argueId="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT < 26) {
            // 控制横竖屏，仅在 Android O 以下设置
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        setContentView(R.layout.em_logout_choose_camp);

        mGroupId = getIntent().getStringExtra("groupId");
        mClickable = getIntent().getBooleanExtra("isClick", false);
        String freeNum = getIntent().getStringExtra("freeNum");
        String argueTitle = getIntent().getStringExtra("argueTitle");
        // Null when the extra is absent; every use below checks for null and for at least two
        // entries first.
        mArgueList = (List<GroupInfo.ArgueInfo>) getIntent().getSerializableExtra("argueList");
        //透明背景、全宽显示、背后不变暗
        ColorDrawable mBackground = new ColorDrawable(getResources().getColor(
                R.color.transparent));
        Window mWindow = getWindow();

        // The dialog has no dimmed backdrop, so the screen behind stays fully visible.
        mWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        mWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mWindow.setBackgroundDrawable(mBackground);

        Button btLike = findViewById(R.id.btLike);
        Button btUnLike = findViewById(R.id.btUnLike);
        TextView tvFreeNum = findViewById(R.id.tvFreeNum);
        TextView tvTopic = findViewById(R.id.tvTopic);


        //话题
        tvTopic.setText(TextUtils.isEmpty(argueTitle) ? " " : argueTitle);
        if (TextUtils.isEmpty(argueTitle)) {
            tvTopic.setVisibility(View.VISIBLE);
        }else {
            tvTopic.setVisibility(View.VISIBLE);
        }

        //免费数量
        tvFreeNum.setText(ResUtil.getString(R.string.free_group_chat1)+freeNum+ResUtil.getString(R.string.free_group_chat2));
        btLike.setOnClickListener(this);
        btUnLike.setOnClickListener(this);

        // Entries beyond the first two are ignored; with fewer, both buttons stay blank but still
        // clickable.
        if (mArgueList != null && mArgueList.size() >= 2) {
            btLike.setText( "" + mArgueList.get(0).title);
            btUnLike.setText("" + mArgueList.get(1).title);
        } else {
            btLike.setText("");
            btUnLike.setText("");
        }

    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // With fewer than two entries a tap still sets RESULT_OK with supportCamp, but setCamp
        // returns before sending, so the dialog stays open.
        switch (v.getId()) {
            case R.id.btLike:
                action_type=ACTION_LIKE;
                intent.putExtra("supportCamp", action_type);
                // The position and id are added when the list has two or more entries, as setCamp
                // accepts.
                if (mArgueList != null && mArgueList.size() >= 2) {
                    intent.putExtra("showLocation", mArgueList.get(0).show_location);
                    intent.putExtra("argueId", mArgueList.get(0).id);
                }
                setResult(RESULT_OK, intent);
                setCamp();
                break;
            case R.id.btUnLike:
                action_type=ACTION_UNLIKE;
                intent.putExtra("supportCamp", action_type);
                if (mArgueList != null && mArgueList.size() >= 2) {
                    intent.putExtra("showLocation", mArgueList.get(1).show_location);
                    intent.putExtra("argueId", mArgueList.get(1).id);
                }
                setResult(RESULT_OK, intent);
                setCamp();
                break;
        }
    }

    //对阵营进行设置并关闭
    private void setCamp() {
        // Example: tapping btUnLike sets action_type to 0, so argueId becomes the id of entry 1.
        if (mArgueList!=null&&mArgueList.size()>=2) {
            if (action_type==ACTION_LIKE){
                argueId = mArgueList.get(0).id;
            }else if (action_type==ACTION_UNLIKE){
                argueId = mArgueList.get(1).id;
            }
        }else {
            return;
        }
        LogUtil.d("CFun", "===观点===" + argueId + "，群组====" + mGroupId + ", 首次：" + !mClickable);
        // ParamUtil turns the two pairs into the request string that groupUserCamp posts.
        Map<String, String> pars = new HashMap<>();
        pars.put("argue", argueId);
        pars.put("g_id", mGroupId);
        NetExecutor.groupUserCamp(ParamUtil.getParamStr(pars), new CustomCallback() {
            @Override
            public void onResponse(BaseResponse response, int id) {
                // The dialog closes only on a successful response; on a failed response or a
                // network error it stays open with the reason shown and the choice withdrawn, so
                // the user can tap again and send another request.
                if (response.isSuccess()) {
                    ChooseCampDialog.this.finish();
                } else {
                    setResult(RESULT_CANCELED);
                    ToastUtil.show(ChooseCampDialog.this, response.err);
                }

            }

            @Override
            public void onError(Call call, Exception e, int id) {
                setResult(RESULT_CANCELED);
                ToastUtil.show(ChooseCampDialog.this, ResUtil.getString(R.string.no_data_net_work));
            }
        });
    }

    // 当触摸时被调用
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When true, the result is left as it is: RESULT_CANCELED by default, or RESULT_OK if a
        // button tap set it while a request was still pending.
        if (mClickable) {
            finish();
            if (mOnButtonClickListener != null) {
                mOnButtonClickListener.onConfirmClick();
            }
            return false;
        } else if (!mClickable) {
            // This branch runs whenever mClickable is false; the caller gets RESULT_OK with
            // clickable false and no supportCamp extra, which sets it apart from a button choice.
            Intent intent = new Intent();
            intent.putExtra("clickable", mClickable);
            setResult(RESULT_OK, intent);
            finish();
            /* 当触摸发生时，结束当前的Activity  */
            return false;
        }

        return true;
    }

    /**
     * super is not called, so this method alone decides how back closes the dialog, mirroring
     * onTouchEvent.
     */
    @Override
    public void onBackPressed() {

        if (mClickable) {
            finish();
            if (mOnButtonClickListener != null) {
                mOnButtonClickListener.onConfirmClick();
            }
        } else if (!mClickable) {
            Intent intent = new Intent();
            intent.putExtra("clickable", mClickable);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Called from onTouchEvent and onBackPressed after finish(), only when mClickable is true and
     * a listener is set.
     */
    public interface OnButtonClickListener {
        void onConfirmClick();
    }

}
