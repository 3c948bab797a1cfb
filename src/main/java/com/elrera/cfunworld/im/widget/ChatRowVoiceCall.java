/*
 * Voice-call record row that reuses the conference-invite row's code-built text and layout,
 * changing only the label string through labelRes.
 */
package com.elrera.cfunworld.im.widget;

import android.content.Context;
import android.widget.BaseAdapter;

import com.elrera.cfunworld.R;
import com.hyphenate.chat.EMMessage;

/**
 * 语音通话记录行：显示通话标签和消息文字（如通话时长）
 */
public class ChatRowVoiceCall extends ChatRowConferenceInvite {

    public ChatRowVoiceCall(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected int labelRes() {
        return R.string.chat_voice_call;
    }
}
