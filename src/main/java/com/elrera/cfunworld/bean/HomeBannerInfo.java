/*
 * Home banner list; each banner has an image path, a type string, a target url and a title.
 */
package com.elrera.cfunworld.bean;

import java.util.List;

/**
 * 首页轮播图
 */
public class HomeBannerInfo extends BaseResponse {
    public List<BannerInfo> list;

    public HomeBannerInfo() {
    }

    public static class BannerInfo {
        public String img;
        public String type;
        public String url;
        public String title;

        public BannerInfo() {
        }
    }
}
