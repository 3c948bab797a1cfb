/*
 * Home section filled in by hand and not derived from BaseResponse: title, subtitle, comic type, a
 * Drawable icon and its goods. Goods is also the item type of HomeGoodsInfo sections.
 */
package com.elrera.cfunworld.bean;

import android.graphics.drawable.Drawable;

import java.util.List;

/**
 * 首页分区（由 JSON 手动解析得到）
 */
public class HomeGoodsFormatInfo {
    public String title;
    public String subTitle;
    public String comicType;
    public Drawable icon;
    public List<Goods> goodsList;

    public HomeGoodsFormatInfo() {
    }

    public static class Goods {
        public String id;
        public String title;
        public String fond_num;
        public String author;
        public String cover;

        public Goods() {
        }
    }
}
