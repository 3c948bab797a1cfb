/*
 * Invoked by LRecyclerView after a successful pull release or a refresh() call.
 */
package com.elrera.cfunworld.view.krecyclerview.interfaces;

/**
 * 下拉刷新监听
 */
public interface OnRefreshListener {
    void onRefresh();
}
