/*
 * Stand-in for the Hyphenate chat SDK's EMValueCallBack: a plain in-memory replacement so the app's
 * chat code runs; not the real SDK; nothing leaves the machine.
 */
package com.hyphenate;

public interface EMValueCallBack<T> {

    void onSuccess(T value);

    void onError(int code, String error);
}
