/*
 * Wraps a Handler bound to the main looper, so runnables posted from any thread run on the main
 * thread. Both methods pass straight through and return the Handler's result.
 */
package com.elrera.cfunworld.view.krecyclerview.util;

import android.os.Handler;
import android.os.Looper;

/**
 * 头部动画用的 Handler：任务都在主线程执行
 */
public class WeakHandler {
    private final Handler mHandler;

    public WeakHandler() {
        mHandler = new Handler(Looper.getMainLooper());
    }

    public boolean post(Runnable r) {
        return mHandler.post(r);
    }

    public boolean postDelayed(Runnable r, long delayMillis) {
        return mHandler.postDelayed(r, delayMillis);
    }
}
