/*
 * Purchase result, carrying only a scale string on top of the common code and err.
 */
package com.elrera.cfunworld.bean;

/**
 * 购买结果
 */
public class ComicBuyResInfo extends BaseResponse {
    public String scale;

    public ComicBuyResInfo() {
    }
}
