/*
 * Group member response with no fields beyond the common code and err.
 */
package com.elrera.cfunworld.bean;

/**
 * 群组成员
 */
public class GroupMemeberInfo extends BaseResponse {

    public GroupMemeberInfo() {
    }
}
