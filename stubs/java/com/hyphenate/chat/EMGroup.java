/*
 * Stand-in for the Hyphenate chat SDK's EMGroup: a plain replacement so the app's chat code compiles
 * and runs; not the real SDK; nothing leaves the machine.
 */
package com.hyphenate.chat;

public class EMGroup {

    // 本替身的群都可直接加入, 无需审批
    public boolean isMembersOnly() {
        return false;
    }
}
