/*
 * Treats the device as online only when ConnectivityManager reports an active network that is
 * connected.
 */
package com.elrera.cfunworld.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetUtil {

    /**
     * 用应用 Context 判断当前是否有可用网络
     */
    public static boolean isNetworkAvailable() {
        // Uses the context from AppUtil, so callers need not pass one.
        return isNetworkAvailable(AppUtil.getContext());
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing system service counts as offline rather than throwing.
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
