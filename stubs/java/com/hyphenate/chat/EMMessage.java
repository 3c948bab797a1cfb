/*
 * Stand-in for the Hyphenate chat SDK's EMMessage: a text message with attributes, kept in memory;
 * not the real SDK; nothing leaves the machine.
 */
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.exceptions.HyphenateException;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class EMMessage {

    // 与真实SDK一致: 属性不存在
    private static final int ATTRIBUTE_NOT_FOUND = 500;

    private static final AtomicLong sNextId = new AtomicLong(System.currentTimeMillis());

    public enum ChatType { Chat, GroupChat, ChatRoom }

    public enum Type { TXT, IMAGE, VOICE, VIDEO, LOCATION, FILE, CMD }

    public enum Direct { SEND, RECEIVE }

    public enum Status { SUCCESS, FAIL, INPROGRESS, CREATE }

    private String mMsgId;
    private long mMsgTime;
    private String mFrom;
    private String mTo;
    private ChatType mChatType = ChatType.Chat;
    private Type mType;
    private Direct mDirect;
    private Status mStatus = Status.CREATE;
    private EMMessageBody mBody;
    private boolean mUnread;
    private EMCallBack mStatusCallback;
    private final Map<String, Object> mAttributes = new HashMap<>();

    private EMMessage(Type type, Direct direct) {
        mType = type;
        mDirect = direct;
        mMsgId = String.valueOf(sNextId.incrementAndGet());
        mMsgTime = System.currentTimeMillis();
    }

    public static EMMessage createTxtSendMessage(String content, String to) {
        EMMessage message = new EMMessage(Type.TXT, Direct.SEND);
        message.mBody = new EMTextMessageBody(content);
        message.mFrom = EMClient.getInstance().getCurrentUser();
        message.mTo = to;
        return message;
    }

    public void setChatType(ChatType chatType) {
        mChatType = chatType;
    }

    public ChatType getChatType() {
        return mChatType;
    }

    public Type getType() {
        return mType;
    }

    public Direct direct() {
        return mDirect;
    }

    public Status status() {
        return mStatus;
    }

    void setStatus(Status status) {
        mStatus = status;
    }

    public void setAttribute(String key, String value) {
        mAttributes.put(key, value);
    }

    public void setAttribute(String key, boolean value) {
        mAttributes.put(key, value);
    }

    public void setAttribute(String key, int value) {
        mAttributes.put(key, value);
    }

    public String getStringAttribute(String key, String defaultValue) {
        Object value = mAttributes.get(key);
        return value instanceof String ? (String) value : defaultValue;
    }

    public String getStringAttribute(String key) throws HyphenateException {
        Object value = mAttributes.get(key);
        if (!(value instanceof String)) {
            throw new HyphenateException(ATTRIBUTE_NOT_FOUND, "attribute " + key + " not found");
        }
        return (String) value;
    }

    public boolean getBooleanAttribute(String key, boolean defaultValue) {
        Object value = mAttributes.get(key);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    public int getIntAttribute(String key, int defaultValue) {
        Object value = mAttributes.get(key);
        return value instanceof Integer ? (Integer) value : defaultValue;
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

    public void setTo(String to) {
        mTo = to;
    }

    public String getMsgId() {
        return mMsgId;
    }

    public long getMsgTime() {
        return mMsgTime;
    }

    public void setMessageStatusCallback(EMCallBack callback) {
        mStatusCallback = callback;
    }

    EMCallBack getMessageStatusCallback() {
        return mStatusCallback;
    }

    boolean isUnread() {
        return mUnread;
    }

    void setUnread(boolean unread) {
        mUnread = unread;
    }

    @Override
    public String toString() {
        return "msg{from:" + mFrom + ", to:" + mTo + " body:" + mBody + "}";
    }
}
