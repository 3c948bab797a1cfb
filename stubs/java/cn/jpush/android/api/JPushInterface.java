/*
 * Stand-in for the JPush SDK's JPushInterface: calls are accepted and logged with android.util.Log;
 * not the real SDK; nothing leaves the machine.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {

    private static final String TAG = "JPushInterface";

    public static void setDebugMode(boolean debug) {
        Log.d(TAG, "setDebugMode " + debug);
    }

    /**
     * Only logs here; the real SDK registers the device for push.
     */
    public static void init(Context context) {
        Log.d(TAG, "init (stand-in, offline)");
    }
}
