/*
 * Response for an author's page: the author's name and description, like and comment totals as
 * strings, and a list of works with id, cover path and title.
 */
package com.elrera.cfunworld.bean;

import java.util.List;

/**
 * 作者主页：作者信息、统计及作品列表
 */
public class AuthorInfo extends BaseResponse {
    public User user;
    public String fond_num;
    public String comment_num;
    public List<Cartoon> list;

    public AuthorInfo() {
    }

    public static class User {
        public String name;
        public String desc;

        public User() {
        }
    }

    public static class Cartoon {
        public String id;
        public String cover;
        public String title;

        public Cartoon() {
        }
    }
}
