/*
 * Builds its own centred TextView and fills it using only the message direction and sender; the
 * message body is never read.
 */
package com.elrera.cfunworld.im.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elrera.cfunworld.R;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;

/**
 * 撤回消息行：不显示原内容，只居中显示“某人撤回了一条消息”
 */
public class EaseChatRowRecall extends EaseChatRow {
    private TextView mTvContent;

    public EaseChatRowRecall(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateView() {
        // Gravity on the row centres the added TextView horizontally, while the TextView's own
        // gravity centres the text inside it.
        setGravity(Gravity.CENTER_HORIZONTAL);
        mTvContent = new TextView(context);
        mTvContent.setGravity(Gravity.CENTER);
        addView(mTvContent);
    }

    @Override
    protected void onFindViewById() {
    }

    @Override
    protected void onSetUpView() {
        // 自己发出的消息显示“你”，别人的显示其用户名
        String who = message.direct() == EMMessage.Direct.SEND
                ? context.getString(R.string.chat_recall_you) : message.getFrom();
        // Example: an incoming message from user u1 reads "u1 " followed by the recall string; an
        // outgoing one uses the chat_recall_you string in place of the name.
        mTvContent.setText(who + " " + context.getString(R.string.chat_recall_msg));
    }
}
