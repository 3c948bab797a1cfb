/*
 * Stand-in for the EaseUI kit's EaseChatRow: a small working replacement (a LinearLayout that shows
 * one message), not the real library; nothing leaves the machine.
 */
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

public abstract class EaseChatRow extends LinearLayout {

    protected Context context;
    protected LayoutInflater inflater;
    protected EMMessage message;
    protected int position;
    protected BaseAdapter adapter;

    public EaseChatRow(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context);
        this.context = context;
        this.message = message;
        this.position = position;
        this.adapter = adapter;
        this.inflater = LayoutInflater.from(context);
        setOrientation(VERTICAL);
        onInflateView();
        onFindViewById();
    }

    /**
     * 子类在此加载布局
     */
    protected abstract void onInflateView();

    /**
     * 子类在此查找控件
     */
    protected abstract void onFindViewById();

    /**
     * 子类在此把消息内容显示到控件
     */
    protected abstract void onSetUpView();

    /**
     * 显示一条消息; 子类没有加载任何布局时, 文本消息以一个TextView显示
     */
    public void setUpView(EMMessage message, int position) {
        this.message = message;
        this.position = position;
        onSetUpView();
        if (getChildCount() == 0 && message.getBody() instanceof EMTextMessageBody) {
            TextView textView = new TextView(context);
            textView.setText(((EMTextMessageBody) message.getBody()).getMessage());
            addView(textView);
        }
    }
}
