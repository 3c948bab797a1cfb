/*
 * Full comic detail: prices, flags, like and comment counts, labels, chapters and group data. It
 * and every nested class implement Serializable because the object is passed whole as an Intent
 * extra. Serialising it needs every reachable object to be serializable.
 */
package com.elrera.cfunworld.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 漫画详情，作为 Serializable extra 传给阅读页
 */
public class ComicWorksInfo extends BaseResponse implements Serializable {
    public String id;
    public String uid;
    public String title;
    public String cover;
    public String author;
    public String describe;
    public String price;
    public String discounts;
    public String scale;
    public String fond_num;
    public String comment_num;
    /**
     * Flags such as is_fond, is_free and is_buy are strings, so compare them as strings rather
     * than booleans.
     */
    public String is_fond;
    public String is_free;
    public String is_buy;
    public List<LabelDetail> label;
    public List<ChapterDetail> chapters;
    public GroupData group_info;

    public ComicWorksInfo() {
    }

    public static class ChapterDetail implements Serializable {
        public String id;
        public String title;
        public String is_free;
        public boolean isCheck;

        public ChapterDetail() {
        }
    }

    public static class LabelDetail implements Serializable {
        public String cn_name;
        public String en_name;
        public String jp_name;
        public String kr_name;

        public LabelDetail() {
        }
    }

    /**
     * Also reused by SquareInfo for the group a post points to.
     */
    public static class GroupData implements Serializable {
        public String id;
        public String hx_id;
        public String airdrop_member_num;
        public String curr_member_num;
        public String airdrop_cfun_num;
        public String open_airdrop;

        public GroupData() {
        }
    }
}
