/*
 * Stand-in for the Hyphenate chat SDK's EMChatManager: stores sent messages in their conversation in
 * memory; not the real SDK; nothing leaves the machine.
 */
package com.hyphenate.chat;

import android.util.Log;

import com.hyphenate.EMMessageListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMChatManager {

    private static final String TAG = "EMChatManager";

    private final Map<String, EMConversation> mConversations = new LinkedHashMap<>();
    // 只有收到的消息才通知监听者; 本替身不会收到消息
    private final List<EMMessageListener> mListeners = new ArrayList<>();

    EMChatManager() {
    }

    /**
     * 发送的消息直接存入其会话
     */
    public void sendMessage(EMMessage message) {
        getConversation(message.getTo(), null, true).addMessage(message);
        Log.d(TAG, "sendMessage " + message);
    }

    /**
     * 会话只按ID区分, 不看类型
     */
    public EMConversation getConversation(String id, EMConversation.EMConversationType type,
                                          boolean createIfNotExists) {
        EMConversation conversation = mConversations.get(id);
        if (conversation == null && createIfNotExists) {
            conversation = new EMConversation();
            mConversations.put(id, conversation);
        }
        return conversation;
    }

    public void addMessageListener(EMMessageListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        mListeners.remove(listener);
    }
}
