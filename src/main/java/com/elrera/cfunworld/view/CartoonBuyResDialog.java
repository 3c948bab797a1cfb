/*
 * Shows the result dialog after a comic purchase, with buttons to close, keep reading or share.
 * creatMainView inflates the layout and wires the buttons. The friend-reward text is read at that
 * moment, so setShareFriendGet must come before the view is built. The share fields are read only
 * when the share button is clicked. That button notifies the optional listener, dismisses, then
 * opens the share dialog with the stored title, image, description and link.
 */
package com.elrera.cfunworld.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrera.cfunworld.R;
import com.elrera.cfunworld.util.AnalyticUtil;
import com.elrera.cfunworld.util.DialogUtil;
import com.elrera.cfunworld.util.LogUtil;

public class CartoonBuyResDialog extends BaseInfoDialog {
    private String mShareFriendsGet;
    private CartoonBuyResDialog.OnClickListener mOnClickListener;
    private String mTitle;
    private String mImgUrl;
    private String mDesc;
    private String mLink;

    public CartoonBuyResDialog(Context context) {
        super(context);
    }

    public void setShareContent(String title, String imgUrl, String desc, String link) {
        mTitle = title;
        mImgUrl = imgUrl;
        mDesc = desc;
        mLink = link;
    }

    public void setShareFriendGet(String friendsGet) {
        mShareFriendsGet = friendsGet;
    }

    @Override
    protected View creatMainView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_cartoon_buy_res, null);
        initView(view);
        return view;
    }

    private void initView(View mainView) {
        ImageView ivClose = mainView.findViewById(R.id.ivClose);
        TextView tvFriendGet = mainView.findViewById(R.id.tvFriendGet);
        Button btCartoonReadGoon = mainView.findViewById(R.id.btCartoonReadGoon);
        Button btCartoonReadShare = mainView.findViewById(R.id.btCartoonReadShare);

        tvFriendGet.setText(mShareFriendsGet);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Continue-reading only logs its analytic event and closes; no listener is called on this
        // path.
        btCartoonReadGoon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticUtil.onActionComicSuccessBuyTipGoonRead(mContext);
                dismiss();
            }
        });

        // Order matters here: the listener runs first, then this dialog is dismissed, and the
        // share dialog opens last, after this one is gone.
        btCartoonReadShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.d("卡通", "购买");
                AnalyticUtil.onActionComicSuccessBuyTipShareNow(mContext);

                if (mOnClickListener != null) {
                    mOnClickListener.onClick();
                }
                dismiss();
                DialogUtil.showDialogShare(mContext, mTitle, mImgUrl, mDesc, mLink);
            }
        });
    }

    /**
     * Optional: each handler that uses the listener checks it for null, so leaving it unset only
     * skips the callback.
     */
    public void setOnClickListener(CartoonBuyResDialog.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    public interface OnClickListener {
        void onClick();
    }
}
