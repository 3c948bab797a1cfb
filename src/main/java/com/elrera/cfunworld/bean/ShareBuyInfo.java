/*
 * Locally built data for the buy or share dialog: comic id, current and original price, remaining
 * balance, sharer nick and reduction, and whether it is a share.
 */
package com.elrera.cfunworld.bean;

/**
 * 购买/分享弹框的数据（本地拼装）
 */
public class ShareBuyInfo {
    public String comiId;
    public String curPrice;
    public String remainCfun;
    public String shareNick;
    public String shareReduce;
    public String originalPrice;
    public boolean isShare;

    public ShareBuyInfo() {
    }
}
