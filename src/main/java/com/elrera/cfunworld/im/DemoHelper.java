/*
 * Process-wide holder that attaches one Hyphenate message listener to the chat SDK. The listener
 * only writes to the log: senders and bodies of received messages, the number of pass-through
 * command messages, and the ids of recalled messages. Conference joining is likewise reduced to a
 * log line.
 */
package com.elrera.cfunworld.im;

import android.content.Context;

import com.elrera.cfunworld.util.LogUtil;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import java.util.List;

/**
 * 环信辅助类：应用启动时注册聊天 SDK 的监听
 */
public class DemoHelper {
    private static final String TAG = "DemoHelper";
    /**
     * Created lazily by getInstance, which is synchronized so that two threads cannot create two
     * instances.
     */
    private static DemoHelper instance;

    private EMMessageListener mMessageListener;

    private DemoHelper() {
    }

    public static synchronized DemoHelper getInstance() {
        if (instance == null) {
            instance = new DemoHelper();
        }
        return instance;
    }

    /**
     * 初始化：注册消息监听，只注册一次
     */
    public void init(Context context) {
        // A non-null listener means one is already registered, so repeated init calls never add a
        // second listener to the SDK.
        if (mMessageListener != null) {
            return;
        }
        mMessageListener = new EMMessageListener() {
            @Override
            public void onMessageReceived(List<EMMessage> messages) {
                for (EMMessage message : messages) {
                    // Each message is logged with its sender and body; read, delivered and changed
                    // events are ignored.
                    LogUtil.d(TAG, "收到消息：" + message.getFrom() + "," + message.getBody());
                }
            }

            @Override
            public void onCmdMessageReceived(List<EMMessage> messages) {
                LogUtil.d(TAG, "收到透传消息：" + messages.size());
            }

            @Override
            public void onMessageRead(List<EMMessage> messages) {
            }

            @Override
            public void onMessageDelivered(List<EMMessage> messages) {
            }

            @Override
            public void onMessageRecalled(List<EMMessage> messages) {
                for (EMMessage message : messages) {
                    LogUtil.d(TAG, "消息被撤回：" + message.getMsgId());
                }
            }

            @Override
            public void onMessageChanged(EMMessage message, Object change) {
            }
        };
        EMClient.getInstance().chatManager().addMessageListener(mMessageListener);
        LogUtil.d(TAG, "环信监听已注册");
    }

    /**
     * 加入会议：会议通话需要真机和通话服务，这里只记录日志
     */
    public void goConference(String confId, String password, String extension) {
        // Only the conference id and the extension go into the log line; the password is not
        // written.
        LogUtil.d(TAG, "会议通话需要设备和通话服务，未加入：confId=" + confId + ",extension=" + extension);
    }
}
