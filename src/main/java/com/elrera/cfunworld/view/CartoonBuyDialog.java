/*
 * A purchase dialog for a cartoon that fills its content from a ShareBuyInfo when
 * BaseInfoDialog.show() asks creatMainView() for it. It compares the price with the remaining
 * balance, and checks the share flag, to pick one of four buy types. It then shows either the
 * direct-buy text or the share block to match. When the buy button is pressed, it hands the chosen
 * type to the listener. setInfo must come before show(), since the view is built from the info at
 * show time.
 */
package com.elrera.cfunworld.view;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrera.cfunworld.R;
import com.elrera.cfunworld.bean.ShareBuyInfo;
import com.elrera.cfunworld.util.AppUtil;
import com.elrera.cfunworld.util.LogUtil;
import com.elrera.cfunworld.util.ResUtil;

public class CartoonBuyDialog extends BaseInfoDialog {
    //购买类型
    public static int BUY_DIRECT_ENOUGH=1;//直接购买，余额充足
    /**
     * These types are the values reported to OnItemClickListener.
     */
    public static int BUY_DIRECT_NOT_ENOUGH=2;//直接购买，余额不足
    public static int BUY_SHARE_ENOUGH=3;//分享购买，余额充足
    public static int BUY_SHARE_NOT_ENOUGH=4;//分享购买，余额不足
    /**
     * Static, so the chosen type is shared by every instance and kept from one dialog to the next;
     * it is set only when info is present.
     */
    private static int mTag;
    private OnItemClickListener mOnItemClickListener;
    private ShareBuyInfo mShareInfo;

    public CartoonBuyDialog(Context context) {
        super(context);
    }

    @Override
    protected View creatMainView() {
        // Inflated fresh on each show, so the listeners and texts below are set up again every
        // time.
        View view= LayoutInflater.from(mContext).inflate(R.layout.dialog_cartoon_buy,null);
        initView(view);
        return view;
    }

    /******************
     * 方法描述：初始化视图，设置监听
     * @param view
     */
    private void initView(View view) {
        //直接购买
        TextView tvDirectBuy= (TextView) view.findViewById(R.id.tvDirectBuy);
        //分享购买
        LinearLayout layoutShareBuy= (LinearLayout) view.findViewById(R.id.layoutShareBuy);
        TextView tvShareNick= (TextView) view.findViewById(R.id.tvShareNick);
        TextView tvSharePrice= (TextView) view.findViewById(R.id.tvSharePrice);
        //通用
        TextView tvCurPrice=(TextView)view.findViewById(R.id.tvCurPrice);
        TextView tvRemainCfun=(TextView)view.findViewById(R.id.tvRemainCfun);
        TextView tvSo=(TextView)view.findViewById(R.id.tvSo);
        LinearLayout layoutOriginalPrice= (LinearLayout)view.findViewById(R.id.layoutOriginalPrice);
        // The original-price row stays hidden unless a share type shows it.
        layoutOriginalPrice.setVisibility(View.GONE);
        TextView tvOriginalPrice= (TextView)view.findViewById(R.id.tvOriginalPrice);
        TextView tvNormalPrice=(TextView)view.findViewById(R.id.tvNormalPrice);
        //区域可选
        ImageView ivClose= (ImageView) view.findViewById(R.id.ivClose);
        Button btCartoonBuy= (Button)view.findViewById(R.id.btCartoonBuy);
        if(mShareInfo!=null){
            // An empty price or balance becomes "0" in the info object itself, so the parse below
            // has a number to read.
            if(TextUtils.isEmpty(mShareInfo.curPrice))mShareInfo.curPrice="0";
            if(TextUtils.isEmpty(mShareInfo.remainCfun))mShareInfo.remainCfun="0";
            //1.若余额>需要的钱余额充足，否则不充足
            boolean isEnough;
            // A balance equal to the price counts as enough; a price of "30" with a balance of
            // "25.5" is not enough. Float.valueOf throws NumberFormatException for text that is
            // not a number.
            if(Float.valueOf(mShareInfo.curPrice) > Float.valueOf(mShareInfo.remainCfun))isEnough=false;
            else isEnough=true;
            //2.是否分享购买
            boolean IsShare=mShareInfo.isShare;
            // Exactly one of these pairs matches, so mTag ends up as one of the four types.
            if(isEnough&&!IsShare) mTag=BUY_DIRECT_ENOUGH;
            if(!isEnough&&!IsShare) mTag=BUY_DIRECT_NOT_ENOUGH;
            if(!isEnough&&IsShare) mTag=BUY_SHARE_NOT_ENOUGH;
            if(isEnough&&IsShare) mTag=BUY_SHARE_ENOUGH;
            if(!isEnough&&IsShare) mTag=BUY_SHARE_NOT_ENOUGH;
            // 3.处理不同类型的视图
            if(mTag==BUY_DIRECT_ENOUGH){//直接购买，余额充足
                // Direct types show the plain buy text; the button text comes from share_buy_now
                // when the balance covers the price, and from share_buy_coin otherwise.
                tvDirectBuy.setVisibility(View.VISIBLE);
                layoutShareBuy.setVisibility(View.GONE);
                btCartoonBuy.setText(ResUtil.getString(R.string.share_buy_now));
            }
            if(mTag==BUY_DIRECT_NOT_ENOUGH){
                tvDirectBuy.setVisibility(View.VISIBLE);
                layoutShareBuy.setVisibility(View.GONE);
                btCartoonBuy.setText(ResUtil.getString(R.string.share_buy_coin));
            }
            // Share types show the share block and the original-price row in place of the direct
            // text, with both price texts struck through.
            if(mTag==BUY_SHARE_ENOUGH){
                layoutShareBuy.setVisibility(View.VISIBLE);
                layoutOriginalPrice.setVisibility(View.VISIBLE);
                tvDirectBuy.setVisibility(View.GONE);
                //分享后余额充足，可以点击购买了
                btCartoonBuy.setText(ResUtil.getString(R.string.share_buy_now));
                //划线价
                tvNormalPrice.getPaint().setAntiAlias(true);//抗锯齿
                // The strike-through is added to the paint's flags, keeping the anti-alias flag
                // set just before.
                tvNormalPrice.getPaint().setFlags(tvNormalPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                tvOriginalPrice.getPaint().setAntiAlias(true);//抗锯齿
                tvOriginalPrice.getPaint().setFlags(tvOriginalPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                tvSo.setVisibility(View.GONE);
                tvShareNick.setText(mShareInfo.shareNick);
                // Amounts go through AppUtil.addComma, except the current price, which is shown as
                // given.
                tvSharePrice.setText(AppUtil.addComma(mShareInfo.shareReduce));
                tvOriginalPrice.setText(AppUtil.addComma(mShareInfo.originalPrice));
            }
            if(mTag==BUY_SHARE_NOT_ENOUGH){
                layoutShareBuy.setVisibility(View.VISIBLE);
                layoutOriginalPrice.setVisibility(View.VISIBLE);
                tvDirectBuy.setVisibility(View.GONE);
                tvSo.setVisibility(View.GONE);
                //分享后仍余额不足，显示充值
                btCartoonBuy.setText(ResUtil.getString(R.string.share_buy_coin));
                //划线价
                tvNormalPrice.getPaint().setAntiAlias(true);//抗锯齿
                tvNormalPrice.getPaint().setFlags(tvNormalPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                tvOriginalPrice.getPaint().setAntiAlias(true);//抗锯齿
                tvOriginalPrice.getPaint().setFlags(tvOriginalPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                tvShareNick.setText(mShareInfo.shareNick);
                tvSharePrice.setText(AppUtil.addComma(mShareInfo.shareReduce));
                tvOriginalPrice.setText(AppUtil.addComma(mShareInfo.originalPrice));
            }
            LogUtil.d("剩余的cfun",mShareInfo.remainCfun);
            tvCurPrice.setText(mShareInfo.curPrice);
            tvRemainCfun.setText(AppUtil.addComma(mShareInfo.remainCfun));
        }
        // Closing only dismisses, so no type is reported.
        ivClose.setOnClickListener(new View.OnClickListener() {//关闭
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        //购买按钮
        btCartoonBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtil.d("卡通","购买");
                // Without a listener, the button just closes the dialog.
                if(mOnItemClickListener!=null){
                    mOnItemClickListener.onItemClick(mTag);
                }
                // Runs the base class's exit slide once the listener has been told.
                dismiss();
            }
        });
    }
    /**
     * Receives one of the BUY_ type values when the buy button is pressed.
     */
    public interface OnItemClickListener {
        void onItemClick(int tag);
    }
    /************************ 外部调用**********************************************************/

    public void setOnItemClickListener(OnItemClickListener listener){
        this.mOnItemClickListener=listener;
    }
    /**
     * 方法描述：设置数据
     * @param shareBuyInfo
     */
    public void setInfo(ShareBuyInfo shareBuyInfo) {
        // Only stores the info; it is read when show() builds the view.
        this.mShareInfo=shareBuyInfo;
    }


}
