/*
 * Stand-in for the Hyphenate chat SDK's EMConversation: the messages of one chat, kept in memory in
 * order; not the real SDK; nothing leaves the machine.
 */
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {

    public enum EMConversationType { Chat, GroupChat, ChatRoom }

    private final List<EMMessage> mMessages = new ArrayList<>();

    EMConversation() {
    }

    void addMessage(EMMessage message) {
        mMessages.add(message);
    }

    public List<EMMessage> getAllMessages() {
        return mMessages;
    }

    // 本替身只存本机发出的消息, 没有未读
    public void markAllMessagesAsRead() {
    }
}
