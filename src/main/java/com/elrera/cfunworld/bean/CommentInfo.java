/*
 * Comment list response. Each comment carries its author's name and avatar path (field spelled
 * avater), creation time, text, praise count and praise flag, and a quote with another comment's
 * name and content.
 */
package com.elrera.cfunworld.bean;

import java.util.List;

/**
 * 漫画评论列表
 */
public class CommentInfo extends BaseResponse {
    public List<CommentDetail> list;

    public CommentInfo() {
    }

    public static class CommentDetail {
        public String id;
        public String avater;
        public String name;
        public String created;
        public String content;
        public String praise_num;
        public String is_praise;
        public Quote quote;

        public CommentDetail() {
        }
    }

    public static class Quote {
        public String name;
        public String content;

        public Quote() {
        }
    }
}
