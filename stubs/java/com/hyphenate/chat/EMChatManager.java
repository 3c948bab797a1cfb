/*
 * Stand-in for the Hyphenate chat SDK's EMChatManager: stores sent messages in their conversation in
 * memory; not the real SDK; nothing leaves the machine.
 */
package com.hyphenate.chat;

import android.util.Log;

import com.hyphenate.EMMessageListener;

import java.util.LinkedHashMap;
import java.util.Map;

public class EMChatManager {

    private static final String TAG = "EMChatManager";

    private final Map<String, EMConversation> mConversations = new LinkedHashMap<>();

    EMChatManager() {
    }

    /**
     * 发送的消息直接存入其会话
     */
    public void sendMessage(EMMessage message) {
        // Stored at once and never sent; the real SDK sends it to the server.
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

    // 监听者只听收到的消息; 本替身不会收到消息, 所以不必记下监听者
    public void addMessageListener(EMMessageListener listener) {
    }

    public void removeMessageListener(EMMessageListener listener) {
    }
}
