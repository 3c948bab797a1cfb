/*
 * Home goods list response whose items are kept as plain Objects with no bean type.
 */
package com.elrera.cfunworld.bean;

import java.util.List;

/**
 * 首页商品列表（仅打印）
 */
public class HomeAccountInfo extends BaseResponse {
    public List<Object> list;

    public HomeAccountInfo() {
    }
}
