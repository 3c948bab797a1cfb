/*
 * Menu screen with two rows that open SmartContractInfoActivity, passing an int "type" extra of 1
 * or 2. That activity uses the value to choose its title and the asset image it displays. initView
 * sets the two row labels from string resources.
 */
package com.elrera.cfunworld;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrera.cfunworld.base.BaseActivity;
import com.elrera.cfunworld.util.ResUtil;
import com.elrera.cfunworld.view.TitleBarView;

public class SmartContractActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTvConKl;
    private TextView mTvConCFun;
    private RelativeLayout mBtKlPro;
    private RelativeLayout mBtCfunPro;
    private EditText mEtNick;
    private TextView mTvCurNum;
    @Override
    protected int setContentView() {
        return R.layout.activity_smart_contract;
    }

    @Override
    protected void setTitleBarDetail(TitleBarView titleBarView) {
        titleBarView.setTitle(ResUtil.getString(R.string.smart_contract));
        titleBarView.setRightClick(new TitleBarView.OnBarRightClickListener() {
            @Override
            public void onRightClick() {
            }
        });
    }

    @Override
    protected void initView() {
        mTvConKl = findViewById(R.id.tvConKl);
        mTvConCFun = findViewById(R.id.tvConCFun);
        mBtKlPro = findViewById(R.id.btKlPro);
        mBtCfunPro = findViewById(R.id.btCfunPro);
        mBtKlPro.setOnClickListener(this);
        mBtCfunPro.setOnClickListener(this);

        mTvConKl.setText(ResUtil.getString(R.string.smart_contract_kl));
        mTvConCFun.setText(ResUtil.getString(R.string.smart_contract_cfun));

    }

    @Override
    public void onClick(View v) {
        // Type 1 is sent for the KL row and type 2 for the CFun row. SmartContractInfoActivity
        // also accepts 3, which this screen never sends.
        switch (v.getId()){
            case R.id.btKlPro:
                Intent intent = new Intent(SmartContractActivity.this, SmartContractInfoActivity.class);
                intent.putExtra("type",1);
                startActivity(intent);
                break;
            case R.id.btCfunPro:
                // Reuses the intent variable declared in the first case, since all cases of a
                // switch share one scope.
                intent = new Intent(SmartContractActivity.this, SmartContractInfoActivity.class);
                intent.putExtra("type",2);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void initData() {

    }
}
