/*
 * Comic list response used by the purchase and favourites lists. Each Cartoon carries display
 * text, a cover path, a like count and localised label names.
 */
package com.elrera.cfunworld.bean;

import java.util.List;

/**
 * 漫画列表（我的购买、我的收藏）
 */
public class ComicInfo extends BaseResponse {
    public List<Cartoon> list;

    public ComicInfo() {
    }

    public static class Cartoon {
        public String id;
        public String cover;
        public String title;
        public String author;
        public String describe;
        public List<LabelInfo> label;
        public String fond_num;
        /**
         * is_fond is a string where "1" means liked, and like is a separate boolean; MyBuyAdapter
         * shows a row as liked if either holds.
         */
        public String is_fond;
        public boolean like;

        public Cartoon() {
        }
    }

    public static class LabelInfo {
        public String cn_name;
        public String en_name;
        public String jp_name;
        public String kr_name;

        public LabelInfo() {
        }
    }
}
