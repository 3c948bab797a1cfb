/*
 * Contract for a pull-to-refresh header. LRecyclerView hands it drag deltas and the release and
 * reads its visible height. LRecyclerViewAdapter shows getHeaderView() as row 0.
 */
package com.elrera.cfunworld.view.krecyclerview.interfaces;

import android.view.View;

/**
 * 下拉刷新头部：LRecyclerView 在拖动、松手、刷新和完成时调用这些方法
 */
public interface IRefreshHeader {

    /**
     * 刷新结束，头部回到初始状态
     */
    void refreshComplete();

    /**
     * 当前露出来的高度，0 表示头部完全收起
     */
    int getVisibleHeight();

    int getVisibleWidth();

    void onReset();

    void onPrepare();

    void onRefreshing();

    /**
     * 手指移动，delta 为负表示向下拉
     */
    void onMove(float delta, float headerAlpha);

    /**
     * 松手
     *
     * @return 是否开始刷新
     */
    boolean onRelease();

    View getHeaderView();

    int getType();
}
