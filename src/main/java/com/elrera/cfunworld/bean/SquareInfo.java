/*
 * Square topic list. Each post has an author id, nick, avatar, title, content and creation time,
 * and points to a group and a comic using the GroupData and Cartoon types of other beans.
 */
package com.elrera.cfunworld.bean;

import java.util.List;

/**
 * 广场话题列表
 */
public class SquareInfo extends BaseResponse {
    public List<SquareContent> list;

    public SquareInfo() {
    }

    public static class SquareContent {
        public String uid;
        public String title;
        public String nick;
        public String created;
        public String avatar;
        public String content;
        public ComicWorksInfo.GroupData group;
        public ComicInfo.Cartoon cartoon;

        public SquareContent() {
        }
    }
}
