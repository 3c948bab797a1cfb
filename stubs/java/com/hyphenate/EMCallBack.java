/*
 * Stand-in for the Hyphenate chat SDK's EMCallBack: a plain in-memory replacement so the app's chat
 * code runs; not the real SDK; nothing leaves the machine.
 */
package com.hyphenate;

public interface EMCallBack {

    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
