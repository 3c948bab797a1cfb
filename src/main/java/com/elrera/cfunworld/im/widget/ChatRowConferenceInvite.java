/*
 * Chat row that shows one TextView built in code: a label string, followed by the message text
 * when the message is a text message. Subclasses change only the label, by overriding labelRes, as
 * ChatRowVoiceCall does.
 */
package com.elrera.cfunworld.im.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elrera.cfunworld.R;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;

/**
 * 会议邀请消息行：显示邀请文字，点击气泡由 ChatRowConferenceInvitePresenter 处理
 */
public class ChatRowConferenceInvite extends EaseChatRow {
    private TextView mTvContent;

    public ChatRowConferenceInvite(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateView() {
        // The view is built in code instead of inflated, which is why onFindViewById has nothing
        // to look up.
        mTvContent = new TextView(context);
        mTvContent.setGravity(Gravity.CENTER_VERTICAL);
        addView(mTvContent);
    }

    @Override
    protected void onFindViewById() {
    }

    @Override
    protected void onSetUpView() {
        String text = context.getString(labelRes());
        // 文本消息带有邀请内容时一并显示
        if (message.getBody() instanceof EMTextMessageBody) {
            // Example: label L and body "join now" give "L join now"; any other body type shows
            // the label alone.
            text = text + " " + ((EMTextMessageBody) message.getBody()).getMessage();
        }
        mTvContent.setText(text);
    }

    /** 行首标签，ChatRowVoiceCall 换成通话标签 */
    protected int labelRes() {
        return R.string.chat_conference_invite;
    }
}
