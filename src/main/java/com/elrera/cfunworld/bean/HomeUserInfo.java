/*
 * Result of the daily first login on the home page: tlz.today and the user's cfun_num, both as
 * strings.
 */
package com.elrera.cfunworld.bean;

/**
 * 首页每日首次登录结果
 */
public class HomeUserInfo extends BaseResponse {
    public Tlz tlz;
    public Info info;

    public HomeUserInfo() {
    }

    public static class Tlz {
        public String today;

        public Tlz() {
        }
    }

    public static class Info {
        public String cfun_num;

        public Info() {
        }
    }
}
