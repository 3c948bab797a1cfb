/*
 * Stand-in for the Umeng share SDK's PlatformConfig: the platform keys are accepted and logged with
 * android.util.Log; not the real SDK; nothing leaves the machine.
 */
package com.umeng.socialize;

import android.util.Log;

public class PlatformConfig {

    private static final String TAG = "PlatformConfig";

    public static void setWeixin(String appId, String appSecret) {
        Log.d(TAG, "setWeixin");
    }

    public static void setQQZone(String appId, String appKey) {
        Log.d(TAG, "setQQZone");
    }

    public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
        Log.d(TAG, "setSinaWeibo");
    }
}
