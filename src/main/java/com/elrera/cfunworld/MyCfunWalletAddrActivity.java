/*
 * Shows a wallet address, handed in through the launching Intent, both as text and as a 300x300 QR
 * code. It lets the user copy the address and sends taps either to a trade web page or to an
 * in-app contract info screen. The BaseActivity hooks split the work: initView binds the views and
 * adapts the trade section to the UI language, then initData fills in the address. initData writes
 * into mTvWalletAddr, so it depends on initView having already run.
 */
package com.elrera.cfunworld;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrera.cfunworld.base.BaseActivity;
import com.elrera.cfunworld.util.AppUtil;
import com.elrera.cfunworld.util.DialogUtil;
import com.elrera.cfunworld.util.LanguageUtil;
import com.elrera.cfunworld.util.ResUtil;
import com.elrera.cfunworld.util.ToastUtil;
import com.elrera.cfunworld.view.TitleBarView;
import com.uuzuche.lib_zxing.activity.CodeUtils;

public class MyCfunWalletAddrActivity extends BaseActivity implements View.OnClickListener {


    private ImageView mIvWalletAddrCode;
    private TextView mTvWalletAddr;
    private View mBtCopyAddr;

    private EditText mEtNick;
    /**
     * Address taken from the "walletAddr" extra; it is the input to the QR encoder, while copying
     * reads the same value back from mTvWalletAddr.
     */
    private String mWalletAddr;
    private View mTvSerAddr;
    private View mTradeBuyFile;
    private Button mBtTradeBuy;
    private LinearLayout mLayoutTradeBuy;
    private ImageView mIvCfunIc;
    private TextView mTvCfunIcInfo;
    private ImageView mIvCfunIc2;
    private TextView mTvCfunIc2;

    @Override
    protected void setTitleBarDetail(TitleBarView titleBarView) {
        titleBarView.setTitle(ResUtil.getString( R.string.wallet_title_addr));
        titleBarView.setRightColor(R.color.green_44D);
        titleBarView.setRightClick(new TitleBarView.OnBarRightClickListener() {
            @Override
            public void onRightClick() {
                // The title-bar right action only opens the dialog built by DialogUtil for this
                // activity.
                DialogUtil.showDialog(MyCfunWalletAddrActivity.this);
            }
        });
    }

    @Override
    protected void initView() {
        mTvSerAddr = findViewById(R.id.tvSerAddr);
        mIvWalletAddrCode = findViewById(R.id.ivWalletAddrCode);
        mTvWalletAddr = findViewById(R.id.tvWalletAddr);
        mBtCopyAddr = findViewById(R.id.btCopyAddr);
        mTradeBuyFile = findViewById(R.id.tvTradeBuyFile);
        mBtTradeBuy = findViewById(R.id.btTradeBuy);
        mLayoutTradeBuy = findViewById(R.id.layoutTradeBuy);
        mIvCfunIc = findViewById(R.id.ivCfunIc);
        mTvCfunIcInfo = findViewById(R.id.tvCfunIcInfo);
        mIvCfunIc2 = findViewById(R.id.ivCfunIc2);
        mTvCfunIc2 = findViewById(R.id.tvCfunIc2);
        mBtCopyAddr.setOnClickListener(this);
        mTradeBuyFile .setOnClickListener(this);
        mBtTradeBuy .setOnClickListener(this);
        mTvSerAddr.setOnClickListener(this);

        // Outside the Chinese locale the four icon/info views are hidden and the trade section is
        // stacked vertically. Both branches set the orientation explicitly, so the result does not
        // depend on the layout file's default.
        if (!LanguageUtil.isCN()){
            mIvCfunIc.setVisibility(View.GONE);
            mTvCfunIcInfo.setVisibility(View.GONE);
            mIvCfunIc2.setVisibility(View.GONE);
            mLayoutTradeBuy.setOrientation(LinearLayout.VERTICAL);
            mTvCfunIc2.setVisibility(View.GONE);
        }else {
            mLayoutTradeBuy.setOrientation(LinearLayout.HORIZONTAL);
        }
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // If the extra is absent this is null, and TextView.setText(null) shows empty text.
        mWalletAddr = intent.getStringExtra("walletAddr");
        mTvWalletAddr.setText(mWalletAddr);
        Bitmap logo = BitmapFactory.decodeResource(getResources(), 0);
        //生成二维码
        Bitmap qrCode = CodeUtils.createImage(mWalletAddr, 300, 300, logo);
        //设置二维码图片
        mIvWalletAddrCode.setImageBitmap(qrCode);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The service-address link and the trade button fall through to the same browser
            // intent.
            case R.id.tvSerAddr:
            case R.id.btTradeBuy:
                String url = ResUtil.getString(R.string.trade_addr);
                // startActivity throws ActivityNotFoundException if no installed app handles an
                // ACTION_VIEW for this URL.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
                break;
            case R.id.btCopyAddr:
                AppUtil.copyClip(mTvWalletAddr.getText().toString());
                ToastUtil.showSelf(this, R.mipmap.ic_yes, ResUtil.getString(R.string.copy_success));

                break;
            case R.id.tvTradeBuyFile:
                Intent intentContract = new Intent(this,SmartContractInfoActivity.class);
                // The type extra selects what SmartContractInfoActivity shows; this screen passes
                // 3, the mining-power screen passes 1.
                intentContract.putExtra("type",3);
                startActivity(intentContract);
                break;
        }
    }
    @Override

    protected int setContentView() {
        return R.layout.activity_wallet_addr;
    }
}
