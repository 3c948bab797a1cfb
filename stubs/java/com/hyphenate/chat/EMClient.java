/*
 * Stand-in for the Hyphenate chat SDK's EMClient: keeps the logged-in user and the chat
 * manager in memory so the app's chat code runs; not the real SDK; nothing leaves the machine.
 * Callbacks are called on the calling thread.
 */
package com.hyphenate.chat;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.hyphenate.EMCallBack;

public class EMClient {

    private static final String TAG = "EMClient";

    // 与真实SDK的错误码一致: 用户名/密码无效
    private static final int INVALID_USER_NAME = 101;
    private static final int INVALID_PASSWORD = 102;

    private static EMClient sInstance;

    private String mCurrentUser;
    private final EMChatManager mChatManager = new EMChatManager();

    public static synchronized EMClient getInstance() {
        if (sInstance == null) {
            sInstance = new EMClient();
        }
        return sInstance;
    }

    /**
     * Context and options are ignored here.
     */
    public void init(Context context, EMOptions options) {
        Log.d(TAG, "init (stand-in, offline)");
    }

    public void setDebugMode(boolean debug) {
        Log.d(TAG, "setDebugMode " + debug);
    }

    public void login(String username, String password, EMCallBack callback) {
        if (TextUtils.isEmpty(username)) {
            callback.onError(INVALID_USER_NAME, "invalid user name");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            callback.onError(INVALID_PASSWORD, "invalid password");
            return;
        }
        // Any non-empty password succeeds; the real SDK checks it with the server.
        mCurrentUser = username;
        Log.d(TAG, "login " + username);
        callback.onSuccess();
    }

    public void logout(boolean unbindToken, EMCallBack callback) {
        logout(unbindToken);
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public int logout(boolean unbindToken) {
        Log.d(TAG, "logout " + mCurrentUser);
        mCurrentUser = null;
        return 0;
    }

    public String getCurrentUser() {
        return mCurrentUser;
    }

    public EMChatManager chatManager() {
        return mChatManager;
    }
}
