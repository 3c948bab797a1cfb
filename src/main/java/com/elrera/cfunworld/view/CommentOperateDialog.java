/*
 * Offers copy, delete and report on one comment or reply. Each action item dismisses the dialog,
 * then hands the caller's tag and the item's action code to the listener. Tag and listener are
 * plain fields read at click time, so they can be set any time before a click.
 */
package com.elrera.cfunworld.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.elrera.cfunworld.R;

/**
 * 评论操作：复制、删除、举报。点击后把 tag 和操作一起回调。
 */
public class CommentOperateDialog extends BaseInfoDialog {
    /**
     * Values passed as onItemClick's action argument.
     */
    public static final int ACT_COPY = 1;
    public static final int ACT_DELETE = 2;
    public static final int ACT_REPORT = 3;

    private CommentOperateDialog.OnItemClickListener mOnItemClickListener;
    /**
     * Stays 0 if setTag is never called.
     */
    private int mTag;

    public CommentOperateDialog(Context context) {
        super(context);
    }

    public void setOnItemClickListener(CommentOperateDialog.OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * 调用方传入的标记（评论或回复），原样交给监听
     */
    public void setTag(int tag) {
        mTag = tag;
    }

    @Override
    protected View creatMainView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_comment_operate, null);
        bind(view.findViewById(R.id.tvOperateCopy), ACT_COPY);
        bind(view.findViewById(R.id.tvOperateDelete), ACT_DELETE);
        bind(view.findViewById(R.id.tvOperateReport), ACT_REPORT);
        // Cancel only closes; the listener hears nothing.
        view.findViewById(R.id.tvOperateCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    /**
     * action is captured per item, so each view reports its own code.
     */
    private void bind(View item, final int action) {
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // With no listener set, a click just closes the dialog.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(mTag, action);
                }
            }
        });
    }

    public interface OnItemClickListener {
        /**
         * @param tag    setTag 传入的值
         * @param action ACT_COPY / ACT_DELETE / ACT_REPORT
         */
        void onItemClick(int tag, int action);
    }
}
