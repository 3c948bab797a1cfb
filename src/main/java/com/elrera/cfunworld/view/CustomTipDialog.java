/*
 * Collects title, message, mode flags, cancel color and listener through setters, then applies
 * them when creatMainView inflates the layout. Either mode flag hides cancel and its divider,
 * leaving one confirm button. Confirm runs the listener and then dismisses; cancel only dismisses.
 */
package com.elrera.cfunworld.view;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elrera.cfunworld.R;

/**
 * 提示框：标题、内容、取消和确定。所有 set 方法要在 show() 之前调用。
 */
public class CustomTipDialog extends BaseInfoDialog {
    private CustomTipDialog.OnClickListener mOnClickListener;
    private String mTitle;
    private String mMessage;
    // 强制更新：不显示取消
    private boolean mIsForceUpdate;
    // 只是提示：只有一个确定按钮
    private boolean mIsOnlyTip;
    /**
     * Color resource id. 0, the default, keeps the layout's own cancel color.
     */
    private int mCancleTextColor;

    public CustomTipDialog(Context context) {
        super(context);
    }

    /**
     * 普通提示，只有确定按钮
     */
    public void setContent(String title, String message) {
        // isOnlyTip is true here, so cancel and its divider are hidden.
        setContent(title, message, false, true);
    }

    /**
     * @param isForceUpdate 强制更新时只有确定按钮
     * @param isOnlyTip     只是提示时只有确定按钮
     */
    public void setContent(String title, String message, boolean isForceUpdate, boolean isOnlyTip) {
        mTitle = title;
        mMessage = message;
        mIsForceUpdate = isForceUpdate;
        mIsOnlyTip = isOnlyTip;
    }

    public void setCancleTextColor(@ColorRes int color) {
        mCancleTextColor = color;
    }

    public void setOnClickListener(CustomTipDialog.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    @Override
    protected View creatMainView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_custom_tip, null);
        initView(view);
        return view;
    }

    private void initView(View mainView) {
        TextView tvTitle = mainView.findViewById(R.id.tvTipTitle);
        TextView tvMessage = mainView.findViewById(R.id.tvTipMessage);
        TextView btCancel = mainView.findViewById(R.id.btTipCancel);
        View viewDivide = mainView.findViewById(R.id.viewTipDivide);
        TextView btConfirm = mainView.findViewById(R.id.btTipConfirm);

        // A null or empty title hides the title view instead of leaving a blank gap.
        if (TextUtils.isEmpty(mTitle)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(mTitle);
        }
        tvMessage.setText(mMessage);

        // Both flags have the same effect on the layout; neither is read anywhere else here.
        if (mIsForceUpdate || mIsOnlyTip) {
            btCancel.setVisibility(View.GONE);
            viewDivide.setVisibility(View.GONE);
        }
        if (mCancleTextColor != 0) {
            // Resolved without a theme. A nonzero value that isn't a color id throws
            // Resources.NotFoundException.
            btCancel.setTextColor(mContext.getResources().getColor(mCancleTextColor));
        }

        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel doesn't notify the listener.
                dismiss();
            }
        });
        btConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 监听可以为空，为空时只关闭
                if (mOnClickListener != null) {
                    // Runs while the dialog is still showing; dismiss follows.
                    mOnClickListener.onClick();
                }
                dismiss();
            }
        });
    }

    public interface OnClickListener {
        void onClick();
    }
}
