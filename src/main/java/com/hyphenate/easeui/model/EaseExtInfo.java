/*
 * Holds display fields for a chat message, such as avatar, nickname, stance and bubble style.
 * isSupport() is true only when standpoint is exactly "y", and isAuthor() only when bubble_style
 * is exactly "1".
 */
package com.hyphenate.easeui.model;

public class EaseExtInfo {

    public String avatar;//头像

    public String nick;//昵称

    public String standpoint;

    public String msg_version;
    public String group_avatar;
    public String bubble_style;//消息气泡 0代表普通消息 1代表作者

    public int showLocation;

    public boolean isSupport(){
        return "y".equals(standpoint);
    }
    public boolean isAuthor(){
        return "1".equals(bubble_style);
    }
    @Override
    public String toString() {
        // Leaves out group_avatar and bubble_style.
        return "[avatar:" + avatar + ",nick:" + nick
                + ", standpoint: " + standpoint
                + ", msg_version:" + msg_version
                + ", showLocation:" + showLocation
                + "]";
    }
}
