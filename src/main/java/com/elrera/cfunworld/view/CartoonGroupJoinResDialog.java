/*
 * Shows the outcome of joining a comic's group chat in one of two modes chosen by setAction: a
 * reward notice with a single confirm button, or a no-cfun notice with both buttons. setAction and
 * setReward are read when creatMainView builds the view, so they must be called before it.
 * initView fills a shared tip layout, adds it to the content container and applies the mode.
 * initListener then wires the buttons, which report through the listener and dismiss.
 */
package com.elrera.cfunworld.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrera.cfunworld.R;
import com.elrera.cfunworld.util.ResUtil;

public class CartoonGroupJoinResDialog extends BaseInfoDialog {
    /**
     * Values for setAction; any other value leaves the tip text and the button visibility as the
     * layouts define them.
     */
    public static final int ACTION_GROUP_JOIN = 1;
    public static final int ACTION_GROUP_NO_CFUN = 2;
    private int mAction;
    private String mRewardCfun;
    private CartoonGroupJoinResDialog.OnClickListener mOnClickListener;
    private String mTextShareGet;
    private String mTitle;
    private String mImgUrl;
    private String mDesc;
    private String mLink;
    private Button mBtLeft;
    private Button mBtRight;

    public CartoonGroupJoinResDialog(Context context) {
        super(context);
    }

    public void setShareContent(String title, String imgUrl, String desc, String link) {
        mTitle = title;
        mImgUrl = imgUrl;
        mDesc = desc;
        mLink = link;
    }

    public void setAction(int action) {
        mAction = action;
    }

    public void setReward(String cfun) {
        mRewardCfun = cfun;
    }

    @Override
    protected View creatMainView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_group_join, null);
        initView(view);
        return view;
    }

    private void initView(View mainView) {
        ImageView ivClose = mainView.findViewById(R.id.ivClose);
        View viewDivide = mainView.findViewById(R.id.viewDivide);

        // Kept as fields because initListener, called at the end of initView, attaches their
        // handlers.
        mBtLeft = mainView.findViewById(R.id.btLeft);
        mBtRight = mainView.findViewById(R.id.btRight);

        LinearLayout layoutShareTipContent = mainView.findViewById(R.id.layoutShareTipContent);

        View shareTipView = LayoutInflater.from(mContext).inflate(R.layout.layout_share_tip_content_common, null);

        // Closing reports onRightClick, the same as the right button. Like both buttons, it calls
        // the listener directly, so setOnClickListener must come before the user can click.
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickListener.onRightClick();
                dismiss();
            }
        });

        TextView tvTip = shareTipView.findViewById(R.id.tvTip);
        ImageView ivCfunIc = shareTipView.findViewById(R.id.ivCfunIc);
        TextView tvShareGet = shareTipView.findViewById(R.id.tvShareGet);

        layoutShareTipContent.addView(shareTipView);

        // In join mode the right button is the only one left, relabelled as confirm, and the
        // reward amount is shown. In the no-cfun mode the reward icon and amount are hidden, the
        // divider and left button are shown, and the right button keeps its layout label.
        if (mAction == ACTION_GROUP_JOIN) {
            tvTip.setText(ResUtil.getString(R.string.group_join_reward));
            tvShareGet.setText(mRewardCfun);
            viewDivide.setVisibility(View.GONE);
            mBtLeft.setVisibility(View.GONE);
            mBtRight.setText(ResUtil.getString(R.string.bt_confirm));
        } else if (mAction == ACTION_GROUP_NO_CFUN) {
            tvTip.setText(ResUtil.getString(R.string.group_chat_no_cfun));
            ivCfunIc.setVisibility(View.GONE);
            tvShareGet.setVisibility(View.GONE);
            viewDivide.setVisibility(View.VISIBLE);
            mBtLeft.setVisibility(View.VISIBLE);
        }

        initListener();

    }

    private void initListener() {

        mBtLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickListener.onLeftClick();
                dismiss();
            }
        });

        mBtRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickListener.onRightClick();
                dismiss();
            }
        });

    }

    public void setOnClickListener(CartoonGroupJoinResDialog.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    public interface OnClickListener {
        void onLeftClick();

        void onRightClick();
    }
}
