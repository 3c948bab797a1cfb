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
 * 语音通话记录行：显示通话标签和消息文字（如通话时长）
 */
public class ChatRowVoiceCall extends EaseChatRow {
    private TextView mTvContent;

    public ChatRowVoiceCall(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateView() {
        mTvContent = new TextView(context);
        mTvContent.setGravity(Gravity.CENTER_VERTICAL);
        addView(mTvContent);
    }

    @Override
    protected void onFindViewById() {
    }

    @Override
    protected void onSetUpView() {
        String text = context.getString(R.string.chat_voice_call);
        if (message.getBody() instanceof EMTextMessageBody) {
            text = text + " " + ((EMTextMessageBody) message.getBody()).getMessage();
        }
        mTvContent.setText(text);
    }
}
