/*
 * Stand-in for the Umeng common SDK's UMConfigure: calls are accepted and logged with
 * android.util.Log; not the real SDK; nothing leaves the machine.
 */
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {

    private static final String TAG = "UMConfigure";

    public static void setLogEnabled(boolean enabled) {
        Log.d(TAG, "setLogEnabled " + enabled);
    }

    public static void init(Context context, String appKey, String channel, int deviceType,
                            String pushSecret) {
        Log.d(TAG, "init channel=" + channel + " deviceType=" + deviceType);
    }
}
