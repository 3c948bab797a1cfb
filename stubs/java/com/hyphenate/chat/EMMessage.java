/*
 * Stand-in for the Hyphenate chat SDK's EMMessage: a text message with attributes, kept in memory;
 * not the real SDK; nothing leaves the machine.
 */
package com.hyphenate.chat;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class EMMessage {

    private static final AtomicLong sNextId = new AtomicLong(System.currentTimeMillis());

    public enum ChatType { Chat, GroupChat, ChatRoom }

    public enum Direct { SEND, RECEIVE }

    private String mMsgId;
    private long mMsgTime;
    private String mFrom;
    private String mTo;
    private Direct mDirect;
    private EMMessageBody mBody;
    private final Map<String, Object> mAttributes = new HashMap<>();

    private EMMessage(Direct direct) {
        mDirect = direct;
        mMsgId = String.valueOf(sNextId.incrementAndGet());
        mMsgTime = System.currentTimeMillis();
    }

    public static EMMessage createTxtSendMessage(String content, String to) {
        EMMessage message = new EMMessage(Direct.SEND);
        message.mBody = new EMTextMessageBody(content);
        message.mFrom = EMClient.getInstance().getCurrentUser();
        message.mTo = to;
        return message;
    }

    // 本替身的会话只按ID区分, 不看类型
    public void setChatType(ChatType chatType) {
    }

    public Direct direct() {
        return mDirect;
    }

    public void setAttribute(String key, String value) {
        mAttributes.put(key, value);
    }

    public void setAttribute(String key, int value) {
        mAttributes.put(key, value);
    }

    public String getStringAttribute(String key, String defaultValue) {
        Object value = mAttributes.get(key);
        return value instanceof String ? (String) value : defaultValue;
    }

    /**
     * Only string and int attributes can be stored in this stub, so this always returns
     * defaultValue; the Hyphenate SDK also accepts boolean attributes.
     */
    public boolean getBooleanAttribute(String key, boolean defaultValue) {
        Object value = mAttributes.get(key);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    public EMMessageBody getBody() {
        return mBody;
    }

    public String getFrom() {
        return mFrom;
    }

    public String getTo() {
        return mTo;
    }

    public String getMsgId() {
        return mMsgId;
    }

    public long getMsgTime() {
        return mMsgTime;
    }

    @Override
    public String toString() {
        return "msg{from:" + mFrom + ", to:" + mTo + " body:" + mBody + "}";
    }
}
