/*
 * Comic group response: whether the user is a member, the list of argue sides, and, for the chat
 * page, the group id, title, argue title and the side the user picked.
 */
package com.elrera.cfunworld.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 漫画群组信息
 */
public class GroupInfo extends BaseResponse {
    public Info info;

    public GroupInfo() {
    }

    public static class Info {
        public String is_member;
        public List<ArgueInfo> argue;
        // 聊天页用：服务器群 id、群名、辩题、自己选的阵营 id
        public String id;
        public String title;
        public String argue_title;
        public String my_argue;

        public Info() {
        }
    }

    /**
     * 群组观点（阵营），以 Serializable extra 传给 ChooseCampDialog
     */
    public static class ArgueInfo implements Serializable {
        /**
         * Serializable so a side can be put in an Intent extra; its title comes in four language
         * variants plus a default.
         */
        public String id;
        public String title;
        public String cn_title;
        public String en_title;
        public String jp_title;
        public String kr_title;
        public int show_location;

        public ArgueInfo() {
        }
    }
}
