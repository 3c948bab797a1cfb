/*
 * Shows the agreement layout only; all three hooks are empty, and setTitleBarDetail skips the
 * super call, so no base title-bar setup runs here.
 */
package com.elrera.cfunworld;

import android.widget.EditText;
import android.widget.TextView;

import com.elrera.cfunworld.base.BaseActivity;
import com.elrera.cfunworld.view.TitleBarView;

public class UserAgreementActivity extends BaseActivity {

    private TextView mTvCurNum;
    private EditText mEtNick;
    @Override
    protected int setContentView() {
        return R.layout.activity_agreement;
    }

    @Override
    protected void setTitleBarDetail(TitleBarView titleBarView) {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }
}
