/*
 * Stand-in for the Umeng share SDK's SHARE_MEDIA: the share platforms; not the real SDK; nothing
 * leaves the machine.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA, FACEBOOK, TWITTER, LINE, KAKAO, MORE
}
