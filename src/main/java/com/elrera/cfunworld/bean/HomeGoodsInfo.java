/*
 * Home response with two fixed sections, hot and new, each with a title, subtitle and goods.
 */
package com.elrera.cfunworld.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 首页漫画分区（旧解析方式，仅 hot/new 两个分区）
 */
public class HomeGoodsInfo extends BaseResponse {
    /**
     * The JSON key "new" is a Java keyword, so Gson maps it onto the field New.
     */
    @SerializedName("new")
    public Section New;
    public Section hot;

    public HomeGoodsInfo() {
    }

    public static class Section {
        public String title;
        public String sub_title;
        public List<HomeGoodsFormatInfo.Goods> list;

        public Section() {
        }
    }
}
