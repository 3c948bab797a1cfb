/*
 * User response shared by login and profile calls. info carries identity, token, phone,
 * invitation, counts, avatar level, workload and language, all as strings, so numeric fields need
 * parsing before arithmetic.
 */
package com.elrera.cfunworld.bean;

/**
 * 用户信息（登录及用户信息接口共用）
 */
public class UserInfo extends BaseResponse {
    public UserData info;

    public UserInfo() {
    }

    public static class UserData {
        public String id;
        public String name;
        public String avatar;
        public String token;
        public String phone;
        public String invitation;
        public String cfun_num;
        public String fond_num;
        public String buy_num;
        public String avatar_level;
        public String workload;
        public String lang;

        public UserData() {
        }
    }
}
