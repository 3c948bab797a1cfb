/*
 * Shows the user's CFUN wallet: the balance, a shortened address and a list of bill entries, all
 * from one userWalletBill request for curPage made in initData. setData inflates one row per entry
 * into the UnderLineLinearLayout, choosing sign, colour and coin icon by entry type. The full
 * address is kept in mWalletAddr and passed to MyCfunWalletAddrActivity from both the address row
 * and the buy button. The title bar's right label opens SmartContractInfoActivity with type 2.
 */
package com.elrera.cfunworld;

import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrera.cfunworld.base.BaseActivity;
import com.elrera.cfunworld.bean.WalletBillInfo;
import com.elrera.cfunworld.net.NetExecutor;
import com.elrera.cfunworld.net.callback.WalletBillCallback;
import com.elrera.cfunworld.util.AppUtil;
import com.elrera.cfunworld.util.LogUtil;
import com.elrera.cfunworld.util.ResUtil;
import com.elrera.cfunworld.util.TimeUtil;
import com.elrera.cfunworld.util.ToastUtil;
import com.elrera.cfunworld.view.TitleBarView;
import com.elrera.cfunworld.view.UnderLineLinearLayout;

import java.util.List;

import okhttp3.Call;

/**
 * 我的钱包（CFUN）
 */

public class MyCfunWalletActivity extends BaseActivity implements View.OnClickListener {
    private UnderLineLinearLayout mUnderLineLinearLayout;
    private TextView mTvWalletAddr;//钱包地址
    private TextView mTvWalletAmount;//钱包余额
    /**
     * Null until the bill request succeeds, so a tap before then passes null as walletAddr.
     */
    private String mWalletAddr;//钱包地址原始数据

    private EditText mEtNick;

    private View mGoBuy;//购买CFUN

    private View mLayoutWalletAddr;

    @Override
    protected int setContentView() {
        return R.layout.activity_wallet;
    }

    @Override
    protected void setTitleBarDetail(TitleBarView titleBarView) {
        titleBarView.setTitle(ResUtil.getString(R.string.wallet_title));
        titleBarView.setRight(ResUtil.getString(R.string.kl_rule), true);
        titleBarView.setRightColor(R.color.green_44D);
        titleBarView.setRightClick(new TitleBarView.OnBarRightClickListener() {
            @Override
            public void onRightClick() {
                Intent intent=new Intent(MyCfunWalletActivity.this,SmartContractInfoActivity.class);
                // The type extra is 2.
                intent.putExtra("type",2);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initView() {
        mTvWalletAmount = findViewById(R.id.tvWalletVal);
        mUnderLineLinearLayout = findViewById(R.id.underline_layout);
        mLayoutWalletAddr = findViewById(R.id.layoutWalletAddr);
        mTvWalletAddr = findViewById(R.id.tvWalletAddr);
        mGoBuy = findViewById(R.id.btBuy);
        mGoBuy.setOnClickListener(this);
        mLayoutWalletAddr.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        NetExecutor.userWalletBill(curPage, new WalletBillCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.show(mContext, ResUtil.getString(R.string.no_data_net_work));
            }

            @Override
            public void onResponse(WalletBillInfo response, int id) {
                // A success without a list is ignored entirely; response.wallet is read without a
                // null check, so such a success must carry it.
                if (response.isSuccess() && response.list != null) {
                    LogUtil.d(TAG, "" + response.list.size());
                    mTvWalletAmount.setText("" + AppUtil.addComma2(response.wallet.amount));
                    // Addresses longer than 8 chars show the first and last 8 chars around "...",
                    // e.g. 42 chars give chars 0–7, "..." and chars 34–41. Addresses of 8 chars or
                    // fewer leave the view's existing text unchanged, and between 9 and 16 chars
                    // the head and tail overlap.
                    if (!TextUtils.isEmpty(response.wallet.addr) && response.wallet.addr.length() > 8) {
                        String head = response.wallet.addr.substring(0, 8);
                        String tail = response.wallet.addr.substring(response.wallet.addr.length() - 8, response.wallet.addr.length());
                        mTvWalletAddr.setText(head + "..." + tail);
                    }
                    mWalletAddr = response.wallet.addr;
                    setData(response.list);
                }
            }
        });
    }

    /**
     * 填充钱包明细
     *
     * @param walletInfoList
     */
    private void setData(List<WalletBillInfo.WalletInfo> walletInfoList) {
        // Rows are appended and never cleared, so each call adds to the rows already shown;
        // initData calls this once per successful reply.
        for (WalletBillInfo.WalletInfo walletInfo : walletInfoList) {
            LogUtil.d(TAG, "===钱包明细===" + walletInfo.type + "," + walletInfo.value);
            View view = LayoutInflater.from(this).inflate(R.layout.item_line_vertical, mUnderLineLinearLayout,
                    false);
            TextView tvAction = view.findViewById(R.id.tx_action);
            TextView tvActionTime = view.findViewById(R.id.tx_action_time);
            TextView tvState = view.findViewById(R.id.tvState);
            ImageView ivState = view.findViewById(R.id.ivState);
            TextView tvActionStatus = view.findViewById(R.id.tx_action_status);
            // detail is parsed as an index into the cfunType array; a non-numeric or out-of-range
            // value throws.
            tvAction.setText(ResUtil.getStringArray(R.array.cfunType)[Integer.valueOf(walletInfo.detail)]);
            tvActionTime.setText(TimeUtil.stampToDate(walletInfo.time, null));
            tvActionStatus.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            LogUtil.d(TAG, "===钱包明细===" + walletInfo.value);
            // Type "1" is spending and its sign is shown in tvState, so the value's leading char
            // is dropped, e.g. "-50" shows "50"; "0" has no sign and is shown whole. Every other
            // type is treated as income and shown unchanged in green.
            if ("1".equals(walletInfo.type)) {//支出
                tvState.setText("-");
                if ("0".equals(walletInfo.value)) {
                    tvActionStatus.setText(AppUtil.addComma2(walletInfo.value));
                } else {
                    tvActionStatus.setText(AppUtil.addComma2(walletInfo.value.substring(1, walletInfo.value.length())));
                }
                tvActionStatus.setTextColor(ResUtil.getColor(R.color.black_303));
                ivState.setImageDrawable(ResUtil.getDrawable(R.mipmap.ic_cfun_coin_black));
                tvState.setTextColor(ResUtil.getColor(R.color.black_303));
            } else {//收入
                tvState.setText("+");
                tvActionStatus.setText(AppUtil.addComma2(walletInfo.value));
                ivState.setImageDrawable(ResUtil.getDrawable(R.mipmap.ic_cfun_coin_green));
                tvActionStatus.setTextColor(ResUtil.getColor(R.color.green_44D));
                tvState.setTextColor(ResUtil.getColor(R.color.green_44D));
            }
            mUnderLineLinearLayout.addView(view);
        }
    }

    @Override
    public void onClick(View v) {
        // Both cases start the same address screen with the same full address.
        switch (v.getId()) {
            case R.id.layoutWalletAddr://钱包地址信息
                Intent intent = new Intent(MyCfunWalletActivity.this, MyCfunWalletAddrActivity.class);
                intent.putExtra("walletAddr", mWalletAddr);
                startActivity(intent);
                break;
            case R.id.btBuy://购买CFUN
                Intent intentBuy = new Intent(MyCfunWalletActivity.this, MyCfunWalletAddrActivity.class);
                intentBuy.putExtra("walletAddr", mWalletAddr);
                startActivity(intentBuy);
                break;
        }

    }
}
