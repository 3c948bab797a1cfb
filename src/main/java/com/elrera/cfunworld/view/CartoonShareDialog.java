/*
 * Lets the user choose to share a comic or to buy it, above a tip block showing what sharing
 * earns. creatMainView inflates the dialog and inserts one of two tip layouts: the Korean one when
 * LanguageUtil.isKr() is true, the common one otherwise. Both must contain tvShareGet. The share
 * text is read when the view is built, so setShareGetText comes first, while the share content is
 * read only when the share button is clicked.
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
import com.elrera.cfunworld.util.DialogUtil;
import com.elrera.cfunworld.util.LanguageUtil;
import com.elrera.cfunworld.util.LogUtil;

public class CartoonShareDialog extends BaseInfoDialog {
    private String mTextShareGet;
    private CartoonShareDialog.OnClickListener mOnClickListener;
    private String mTitle;
    private String mImgUrl;
    private String mDesc;
    private String mLink;

    public CartoonShareDialog(Context context) {
        super(context);
    }

    public void setShareContent(String title, String imgUrl, String desc, String link) {
        mTitle = title;
        mImgUrl = imgUrl;
        mDesc = desc;
        mLink = link;
    }

    public void setShareGetText(String textShareGet) {
        mTextShareGet = textShareGet;
    }

    @Override
    protected View creatMainView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_cartoon_share, null);
        initView(view);
        return view;
    }

    private void initView(View mainView) {
        ImageView ivClose = mainView.findViewById(R.id.ivClose);
        Button btCartoonShare = mainView.findViewById(R.id.btCartoonShare);
        Button btCartoonBuy = mainView.findViewById(R.id.btCartoonBuy);

        LinearLayout layoutShareTipContent = mainView.findViewById(R.id.layoutShareTipContent);
        View shareTipView;
        if (!LanguageUtil.isKr()) {
            shareTipView = LayoutInflater.from(mContext).inflate(R.layout.layout_share_tip_content_common, null);
        } else {
            shareTipView = LayoutInflater.from(mContext).inflate(R.layout.layout_share_tip_content_kr, null);
        }
        TextView tvShareGet = shareTipView.findViewById(R.id.tvShareGet);
        tvShareGet.setText(mTextShareGet);

        // Because the tip view was inflated with a null parent, its root layout attributes are
        // dropped; addView gives it the container's default params.
        layoutShareTipContent.addView(shareTipView);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Dismisses first and then opens the share dialog; no listener is called on this path.
        btCartoonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                DialogUtil.showDialogShare(mContext, mTitle, mImgUrl, mDesc, mLink);
            }
        });

        // Buying itself is left to the optional listener; the dialog only logs, notifies and
        // closes.
        btCartoonBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.d("卡通", "购买");
                if (mOnClickListener != null) {
                    mOnClickListener.onClick();
                }
                dismiss();
            }
        });
    }

    public void setOnClickListener(CartoonShareDialog.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    public interface OnClickListener {
        void onClick();
    }
}
