package com.elrera.cfunworld.im;

import android.app.Application;

import com.elrera.cfunworld.util.LogUtil;

/**
 * 华为推送辅助类。
 * Stand-in: the Huawei HMS push SDK is not available here, so initHMSAgent only logs; no push
 * token is requested and nothing leaves the machine.
 */
public class HMSPushHelper {
    private static final String TAG = "HMSPushHelper";
    /**
     * Created lazily under the class lock.
     */
    private static HMSPushHelper instance;

    private HMSPushHelper() {
    }

    public static synchronized HMSPushHelper getInstance() {
        if (instance == null) {
            instance = new HMSPushHelper();
        }
        return instance;
    }

    /**
     * 初始化华为推送：只记录日志
     */
    public void initHMSAgent(Application application) {
        // Only logs, but application must be non-null because its package name is read.
        LogUtil.d(TAG, "华为推送未接入（替身），跳过初始化：" + application.getPackageName());
    }
}
