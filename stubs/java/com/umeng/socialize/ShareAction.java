/*
 * Stand-in for the Umeng share SDK's ShareAction: share() logs the content, keeps it as the last
 * shared content and reports start and result to the callback; not the real SDK; nothing leaves the
 * machine.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {

    private static final String TAG = "ShareAction";

    // 最近一次分享的内容, 供读取
    private static SHARE_MEDIA sLastPlatform;
    private static UMWeb sLastWeb;

    private SHARE_MEDIA mPlatform;
    private UMWeb mWeb;
    private UMShareListener mListener;

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        mWeb = web;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        mListener = listener;
        return this;
    }

    public void share() {
        Log.d(TAG, "share to " + mPlatform + ": " + mWeb);
        sLastPlatform = mPlatform;
        sLastWeb = mWeb;
        // Calls onStart then onResult at once and never onError or onCancel, unlike the real SDK.
        if (mListener != null) {
            mListener.onStart(mPlatform);
            mListener.onResult(mPlatform);
        }
    }

    public static SHARE_MEDIA getLastPlatform() {
        return sLastPlatform;
    }

    public static UMWeb getLastWeb() {
        return sLastWeb;
    }
}
