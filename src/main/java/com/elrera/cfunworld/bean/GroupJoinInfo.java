/*
 * Result of joining a group, with the reward amount as a string in cfun_num.
 */
package com.elrera.cfunworld.bean;

/**
 * 加入群组结果，cfun_num 为加入奖励
 */
public class GroupJoinInfo extends BaseResponse {
    public String cfun_num;

    public GroupJoinInfo() {
    }
}
