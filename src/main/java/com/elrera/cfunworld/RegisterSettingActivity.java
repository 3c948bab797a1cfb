/*
 * Completes a new profile by choosing a default avatar and a nickname, then opens the home screen.
 * initData fetches the avatar list, and initAvatar preselects the first entry and tracks taps in
 * mCheckAvatarid. Pressing finish submits the avatar id first. Only if that succeeds is the
 * trimmed nickname submitted, and only if that also succeeds does HomeActivity open and this
 * screen finish. The nickname field strips spaces and removes emoji as the user types.
 */
package com.elrera.cfunworld;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.elrera.cfunworld.adapter.AvatarAdapter;
import com.elrera.cfunworld.base.BaseActivity;
import com.elrera.cfunworld.bean.AvatarInfo;
import com.elrera.cfunworld.bean.BaseResponse;
import com.elrera.cfunworld.net.NetExecutor;
import com.elrera.cfunworld.net.callback.AvatarCallback;
import com.elrera.cfunworld.net.callback.CustomCallback;
import com.elrera.cfunworld.util.AppUtil;
import com.elrera.cfunworld.util.EditTextUtil;
import com.elrera.cfunworld.util.LogUtil;
import com.elrera.cfunworld.util.ParamUtil;
import com.elrera.cfunworld.util.ResUtil;
import com.elrera.cfunworld.util.ToastUtil;
import com.elrera.cfunworld.view.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 注册完善资料
 */
public class RegisterSettingActivity extends BaseActivity implements View.OnClickListener {
    private List<AvatarInfo.Avatar> mDataList;
    private RecyclerView mRecyAvatar;
    private Button mBtFinish;
    private AvatarAdapter mAvatarAdapter;
    private EditText mEtNick;
    /**
     * mCheckAvatarid holds the selected avatar id and stays null until the list loads; mSet is the
     * setInfo extra from the starting intent.
     */
    private String mCheckAvatarid, mSet;

    @Override
    protected int setContentView() {
        return R.layout.activity_register_setting;
    }

    @Override
    protected void initView() {
        mRecyAvatar = findViewById(R.id.recyAvatar);
        // Avatars are laid out three per row.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
        mRecyAvatar.setLayoutManager(layoutManager);
        mBtFinish = findViewById(R.id.btFinish);
        mEtNick = findViewById(R.id.etNick);
        mBtFinish.setOnClickListener(this);

        // Starts as an empty list, so goSubmit finds an empty list rather than null before the
        // fetch returns; initAvatar replaces it.
        mDataList = new ArrayList<>();
        mBtFinish.setClickable(false);

        EditTextUtil.setTextChangeControlButton(mEtNick, mBtFinish, 0);
        mEtNick.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Any space is removed by splitting on spaces and joining the pieces, so "a b"
                // becomes "ab"; setText runs this handler again with the joined text, which has no
                // space, so the space branch stops there.
                if(charSequence.toString().contains(" ")){
                    String[] parts = charSequence.toString().split(" ");
                    String joined = "";
                    for (int j = 0; j < parts.length; j++) {
                        joined += parts[j];
                    }
                    mEtNick.setText(joined);
                    mEtNick.setSelection(start);
                }
                // cursor - 1 > 0 means the cursor is at least 2, so deleting the two characters
                // before it stays in range; for example, with the cursor at 5 it deletes indexes 3
                // and 4.
                int cursor = mEtNick.getSelectionStart();
                if(cursor - 1 > 0) {
                    if (AppUtil.isEmojiCharacter(charSequence.charAt(cursor - 1))) {
                        mEtNick.getText().delete(cursor - 2, cursor);
                        ToastUtil.show(RegisterSettingActivity.this, ResUtil.getString(R.string.no_emoji));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    protected void initData() {
        mSet = getIntent().getStringExtra("setInfo");
        getUserAvatarInit();
    }

    @Override
    protected void setTitleBarDetail(TitleBarView titleBarView) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btFinish:
                goSubmit();
                break;
        }
    }

    private void initAvatar(List<AvatarInfo.Avatar> list) {
        mDataList = list;

        // The first avatar is preselected so that finishing without tapping still sends an id; a
        // null or empty list leaves mCheckAvatarid unset.
        if (mDataList != null && mDataList.size() > 0 && mDataList.get(0) != null) {
            mDataList.get(0).isCheck = true;
            mCheckAvatarid = mDataList.get(0).id;
        }

        mAvatarAdapter = new AvatarAdapter(this, mDataList);
        mRecyAvatar.setAdapter(mAvatarAdapter);
        mAvatarAdapter.setOnItemClickListener(new AvatarAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos, int id) {
                // The selection is looked up by pos in mDataList; the id argument is not read.
                mCheckAvatarid = mDataList.get(pos).id;
            }
        });

    }

    /**
     * 获取系统默认头像
     */
    private void getUserAvatarInit() {
        NetExecutor.userAvatarInit(new AvatarCallback() {
            @Override
            public void onResponse(AvatarInfo avatarInfo, int id) {
                if (avatarInfo.isSuccess()) {
                    LogUtil.d(TAG, "==========" + avatarInfo.list);
                    initAvatar(avatarInfo.list);
                } else {
                    ToastUtil.show(RegisterSettingActivity.this, avatarInfo.err);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.show(RegisterSettingActivity.this, ResUtil.getString(R.string.no_data_net_work));
            }
        });
    }

    /**
     * 提交头像和昵称
     */
    private void goSubmit() {
        // With no selection, a toast asks the user to choose one, and the avatar fetch is retried
        // when the list is null or empty; the tap then ends without sending anything.
        if (TextUtils.isEmpty(mCheckAvatarid)) {
            ToastUtil.show(RegisterSettingActivity.this, ResUtil.getString(R.string.set_avatar_choose));
            // 头像列表没取到时再取一次
            if (mDataList == null || mDataList.isEmpty()) {
                getUserAvatarInit();
            }
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("id", mCheckAvatarid);

        String paramStr = ParamUtil.getParamStr(map);
        NetExecutor.userFirstAvatar(paramStr, new CustomCallback() {
            @Override
            public void onResponse(BaseResponse baseResponse, int id) {
                if (baseResponse.isSuccess()) {
                    // The nickname is read when this response arrives, and only after the avatar
                    // call succeeds; a failed avatar call skips it.
                    modifyNick(mEtNick.getText().toString().trim());
                } else {
                    ToastUtil.show(RegisterSettingActivity.this, baseResponse.err);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.show(RegisterSettingActivity.this, ResUtil.getString(R.string.no_data_net_work));
            }
        });
    }

    /**
     * 设置昵称
     */
    private void modifyNick(String name) {
        Map<String, String> map = new HashMap<>();
        map.put("name", name);

        String paramStr = ParamUtil.getParamStr(map);
        NetExecutor.userModifyName(paramStr, new CustomCallback() {
            @Override
            public void onResponse(BaseResponse baseResponse, int id) {
                if (baseResponse.isSuccess()) {
                    ToastUtil.show(RegisterSettingActivity.this, ResUtil.getString(R.string.set_nick_success));
                    // Both outcomes of the setInfo check open the home screen.
                    if("login".equals(mSet)) {
                        openNewWorld();
                    } else {
                        openNewWorld();
                    }
                } else {
                    ToastUtil.show(RegisterSettingActivity.this, baseResponse.err);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.show(RegisterSettingActivity.this, ResUtil.getString(R.string.no_data_net_work));
            }
        });
    }

    /**
     * 进入首页
     */
    private void openNewWorld() {
        Intent intent = new Intent(RegisterSettingActivity.this, HomeActivity.class);
        startActivity(intent);
        finish();
    }
}
