/*
 * Supplies the chat row for conference-invite messages and, when the bubble is tapped, runs the
 * base click handling first, then reads the conference id, password and extension from the message
 * attributes and passes them to DemoHelper's goConference.
 */
package com.elrera.cfunworld.im.widget;

import android.content.Context;
import android.widget.BaseAdapter;

import com.elrera.cfunworld.im.DemoHelper;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.easeui.widget.presenter.EaseChatRowPresenter;

public class ChatRowConferenceInvitePresenter extends EaseChatRowPresenter {

    @Override
    protected EaseChatRow onCreateChatRow(Context cxt, EMMessage message, int position, BaseAdapter adapter) {
        return new ChatRowConferenceInvite(cxt, message, position, adapter);
    }

    @Override
    public void onBubbleClick(EMMessage message) {
        super.onBubbleClick(message);
        // Each missing attribute falls back to an empty string, so goConference is still called,
        // with "" for any absent field.
        String confId = message.getStringAttribute("conferenceId", "");
        String password = message.getStringAttribute("password", "");
        String extension = message.getStringAttribute("msg_extension", "");
        DemoHelper.getInstance().goConference(confId, password, extension);
    }
}
