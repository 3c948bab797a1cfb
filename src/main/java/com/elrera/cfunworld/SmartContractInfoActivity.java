/*
 * Shows a contract document stored as an image in the app's assets, chosen by the int "type"
 * extra. setTitleBarDetail maps the type to a title, and initData maps it to an asset file name
 * through AssetsUtil.getAssetImage. It then opens that asset twice and feeds each stream to one of
 * the two LargeImageViews. onDestroy stops the TbsReaderView when one exists.
 */
package com.elrera.cfunworld;

import com.elrera.cfunworld.base.BaseActivity;
import com.elrera.cfunworld.util.AssetsUtil;
import com.elrera.cfunworld.util.LanguageUtil;
import com.elrera.cfunworld.util.LogUtil;
import com.elrera.cfunworld.util.ResUtil;
import com.elrera.cfunworld.view.TitleBarView;
import com.shizhefei.view.largeimage.LargeImageView;
import com.shizhefei.view.largeimage.factory.InputStreamBitmapDecoderFactory;
import com.tencent.smtt.sdk.TbsReaderView;

import java.io.IOException;
import java.io.InputStream;

public class SmartContractInfoActivity extends BaseActivity implements TbsReaderView.ReaderCallback {

    private TbsReaderView mTbsReaderView;
    private String fileName;
    private LargeImageView largeImageViewSmart;
    private LargeImageView largeImageView;

    @Override
    protected int setContentView() {
        return R.layout.activity_contract_info;
    }

    @Override
    protected void setTitleBarDetail(TitleBarView titleBarView) {
        // Only 1, 2 and 3 set a title; the default 0 and any other value leave the title bar
        // untitled.
        int type = getIntent().getIntExtra("type", 0);
        if (type==1){
            titleBarView.setTitle(ResUtil.getString(R.string.smart_contract_kl));
        }else if (type==2){
            titleBarView.setTitle("CFun "+ResUtil.getString(R.string.smart_contract_cfun));
        }else if (type==3){
            titleBarView.setTitle(ResUtil.getString(R.string.smart_contract_cfun_get));
        }
    }

    @Override
    protected void initView() {
        largeImageViewSmart = findViewById(R.id.ivLargeSmart);
        largeImageView = findViewById(R.id.imageView);

    }

    @Override
    protected void initData() {
        LogUtil.d(TAG,"当前语言："+LanguageUtil.getCurLanguage());
        int type = getIntent().getIntExtra("type", 0);
        // The file name for a type comes from AssetsUtil; the same type read in setTitleBarDetail
        // decides the title, so both must agree.
        fileName = AssetsUtil.getAssetImage(type);
        LogUtil.d(TAG,"在加载..."+fileName);

        try {
            InputStream inputStream = getAssets().open(fileName);
            // Each view's decoder reads its own stream of the asset.
            largeImageViewSmart.setImage(new InputStreamBitmapDecoderFactory(inputStream));
            largeImageViewSmart.setEnabled(true);
            largeImageView.setImage(new InputStreamBitmapDecoderFactory(getAssets().open(fileName)));
            largeImageView.setEnabled(true);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    public void  init(){

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded because the reader view may never have been created.
        if (mTbsReaderView!=null){
            mTbsReaderView.onStop();
        }
    }

    @Override
    public void onCallBackAction(Integer actionType, Object args, Object result) {

    }

}
