/*
 * Stand-in for the Hyphenate chat SDK's EMTextMessageBody: a plain in-memory replacement; not the
 * real SDK; nothing leaves the machine.
 */
package com.hyphenate.chat;

public class EMTextMessageBody extends EMMessageBody {

    private String mMessage;

    public EMTextMessageBody(String message) {
        mMessage = message;
    }

    public String getMessage() {
        return mMessage;
    }

    @Override
    public String toString() {
        return "txt:\"" + mMessage + "\"";
    }
}
