/*
 * Stand-in for the Hyphenate chat SDK's EMMessageBody: a plain in-memory replacement; not the real
 * SDK; nothing leaves the machine.
 */
package com.hyphenate.chat;

public abstract class EMMessageBody {
}
