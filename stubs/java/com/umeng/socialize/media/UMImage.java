/*
 * Stand-in for the Umeng share SDK's UMImage: an image given by URL or resource id, kept in memory;
 * not the real SDK; nothing leaves the machine.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    private String mUrl;
    private int mResId;

    public UMImage(Context context, String url) {
        mUrl = url;
    }

    public UMImage(Context context, int resId) {
        mResId = resId;
    }

    @Override
    public String toString() {
        return mUrl != null ? mUrl : "res:" + mResId;
    }
}
