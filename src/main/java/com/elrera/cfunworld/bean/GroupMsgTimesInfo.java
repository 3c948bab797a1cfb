/*
 * Response giving today's remaining free group messages as the string free_num.
 */
package com.elrera.cfunworld.bean;

/**
 * 群组今日免费发言条数
 */
public class GroupMsgTimesInfo extends BaseResponse {
    // 今日剩余免费发言条数
    public String free_num;

    public GroupMsgTimesInfo() {
    }
}
