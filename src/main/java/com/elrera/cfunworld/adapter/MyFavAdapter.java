/*
 * Reuses MyBuyAdapter unchanged for the favourites list, so rows, click types and data methods are
 * identical.
 */
package com.elrera.cfunworld.adapter;

import android.content.Context;

import com.elrera.cfunworld.bean.ComicInfo;

import java.util.List;

/**
 * 我的收藏：行与我的购买相同
 */
public class MyFavAdapter extends MyBuyAdapter {

    public MyFavAdapter(Context context, List<ComicInfo.Cartoon> dataList) {
        super(context, dataList);
    }
}
