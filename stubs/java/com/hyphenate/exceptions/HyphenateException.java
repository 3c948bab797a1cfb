/*
 * Stand-in for the Hyphenate chat SDK's HyphenateException: a plain in-memory replacement so the
 * app's chat code runs; not the real SDK; nothing leaves the machine.
 */
package com.hyphenate.exceptions;

public class HyphenateException extends Exception {

    private int mErrorCode;

    public HyphenateException(int errorCode, String desc) {
        super(desc);
        mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }
}
