/*
 * Reads the plug state, headset name and microphone flag from a headset broadcast, treating any
 * nonzero state or microphone value as true, and only logs the two flags.
 */
package com.elrera.cfunworld.im.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.hyphenate.util.EMLog;

/**
 * 接收耳机 广播
 */
public class HeadsetReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        boolean isPlugged = intent.getIntExtra("state", 0) != 0;
        String headsetName = intent.getStringExtra("name");
        boolean hasMic = intent.getIntExtra("microphone", 0) != 0;
        EMLog.d("HeadsetReceiver", String.format("耳机插入: %b, 有麦克风: %b", isPlugged, hasMic));
    }
}
