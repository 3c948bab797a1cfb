/*
 * Stand-in for the Umeng analytics SDK's MobclickAgent: calls are accepted and logged with
 * android.util.Log; not the real SDK; nothing leaves the machine.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {

    private static final String TAG = "MobclickAgent";

    public static class UMAnalyticsConfig {
        String mAppKey;
        String mChannelId;

        public UMAnalyticsConfig(Context context, String appKey, String channelId) {
            mAppKey = appKey;
            mChannelId = channelId;
        }
    }

    public static void startWithConfigure(UMAnalyticsConfig config) {
        Log.d(TAG, "startWithConfigure channel=" + config.mChannelId);
    }

    public static void setDebugMode(boolean debug) {
        Log.d(TAG, "setDebugMode " + debug);
    }

    public static void setCatchUncaughtExceptions(boolean catchExceptions) {
        Log.d(TAG, "setCatchUncaughtExceptions " + catchExceptions);
    }

    public static void onResume(Context context) {
        // Umeng counts session time between onResume and onPause, but these calls only write the
        // context's class name to the log.
        Log.d(TAG, "onResume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.d(TAG, "onPause " + context.getClass().getSimpleName());
    }

    public static void onProfileSignIn(String uid) {
        Log.d(TAG, "onProfileSignIn " + uid);
    }

    public static void onProfileSignIn(String provider, String uid) {
        Log.d(TAG, "onProfileSignIn " + provider + " " + uid);
    }

    public static void enableEncrypt(boolean enable) {
        Log.d(TAG, "enableEncrypt " + enable);
    }

    public static void onEvent(Context context, String eventId) {
        Log.d(TAG, "onEvent " + eventId);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
        Log.d(TAG, "onEvent " + eventId + " " + attributes);
    }
}
