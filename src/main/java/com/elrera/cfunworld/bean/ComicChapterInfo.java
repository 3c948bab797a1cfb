/*
 * Response for one chapter: a nested ComicInfo, distinct from the top-level bean of that name,
 * holding image paths per language, Chinese and Japanese.
 */
package com.elrera.cfunworld.bean;

import java.util.List;

/**
 * 章节内容：各语言的图片路径
 */
public class ComicChapterInfo extends BaseResponse {
    public ComicInfo info;

    public ComicChapterInfo() {
    }

    public static class ComicInfo {
        public List<String> content_cn;
        public List<String> content_jp;

        public ComicInfo() {
        }
    }
}
