/*
 * Invoked by LRecyclerView when scrolling stops with the last row visible.
 */
package com.elrera.cfunworld.view.krecyclerview.interfaces;

/**
 * 滑到底部加载更多监听
 */
public interface OnLoadMoreListener {
    void onLoadMore();
}
