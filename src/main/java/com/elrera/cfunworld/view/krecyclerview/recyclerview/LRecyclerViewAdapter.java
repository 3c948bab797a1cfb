/*
 * Presents an inner adapter's rows shifted down by one when a refresh header is set, followed by
 * one footer row when the footer is enabled and present. isHeader and isFooter decide the view
 * type, which holder is created and whether binding is forwarded. Every forwarded position
 * subtracts getHeaderCount(). The package-private setters are called by LRecyclerView, and each
 * change to the header or footer triggers a full data-set change.
 */
package com.elrera.cfunworld.view.krecyclerview.recyclerview;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.elrera.cfunworld.view.krecyclerview.interfaces.IRefreshHeader;

import java.util.List;

/**
 * 包装行适配器：第 0 项是下拉刷新头部，最后一项是加载更多的底部（开启加载更多时），
 * 中间是被包装的适配器的行。被包装的适配器的 notify 会换算位置后转发。
 */
public class LRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The inner adapter must not use these two values as view types, or its rows would be built as
     * the header or footer.
     */
    public static final int TYPE_REFRESH_HEADER = 10000;
    public static final int TYPE_FOOTER = 10001;

    private final RecyclerView.Adapter mInnerAdapter;
    private IRefreshHeader mRefreshHeader;
    private View mFooterView;
    private boolean mFooterEnabled;

    public LRecyclerViewAdapter(RecyclerView.Adapter innerAdapter) {
        mInnerAdapter = innerAdapter;
        // Inner notifications are re-sent with positions shifted by the header count, read when
        // each notification arrives. Example: with a header, an inner change at 3 becomes a change
        // at 4.
        mInnerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + getHeaderCount(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + getHeaderCount(), itemCount);
            }
        });
    }

    /**
     * 被包装的行适配器
     */
    public RecyclerView.Adapter getInnerAdapter() {
        return mInnerAdapter;
    }

    void setRefreshHeader(IRefreshHeader refreshHeader) {
        mRefreshHeader = refreshHeader;
        // Adding or swapping the header shifts every row, so a full change is sent.
        notifyDataSetChanged();
    }

    void setFooterView(View footerView) {
        mFooterView = footerView;
        notifyDataSetChanged();
    }

    void setFooterEnabled(boolean enabled) {
        // Only a real change notifies, so repeating the same value costs nothing.
        if (mFooterEnabled != enabled) {
            mFooterEnabled = enabled;
            notifyDataSetChanged();
        }
    }

    private int getHeaderCount() {
        return mRefreshHeader == null ? 0 : 1;
    }

    private boolean hasFooter() {
        return mFooterEnabled && mFooterView != null;
    }

    private boolean isHeader(int position) {
        return mRefreshHeader != null && position == 0;
    }

    private boolean isFooter(int position) {
        // The footer is always the last position. Example: header, 10 rows and footer give 12
        // items, and position 11 is the footer.
        return hasFooter() && position == getItemCount() - 1;
    }

    @Override
    public int getItemCount() {
        return getHeaderCount() + mInnerAdapter.getItemCount() + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeader(position)) {
            return TYPE_REFRESH_HEADER;
        }
        if (isFooter(position)) {
            return TYPE_FOOTER;
        }
        // Inner view types pass through unchanged at the shifted position.
        return mInnerAdapter.getItemViewType(position - getHeaderCount());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_REFRESH_HEADER) {
            // The same header and footer view instances are wrapped each time a holder of these
            // types is created.
            return new FixedViewHolder(mRefreshHeader.getHeaderView());
        }
        if (viewType == TYPE_FOOTER) {
            return new FixedViewHolder(mFooterView);
        }
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isHeader(position) || isFooter(position)) {
            // The header and footer show state through their own setters, so binding them does
            // nothing.
            return;
        }
        mInnerAdapter.onBindViewHolder(holder, position - getHeaderCount());
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        if (isHeader(position) || isFooter(position)) {
            return;
        }
        // The payload variant is forwarded too, so partial updates reach the inner adapter with
        // the shifted position.
        mInnerAdapter.onBindViewHolder(holder, position - getHeaderCount(), payloads);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // 网格布局时头部和底部占满一行
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Only a GridLayoutManager already set on the RecyclerView gets the span lookup, so the
        // layout manager must be set before the adapter.
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = (GridLayoutManager) manager;
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Example: with 3 spans, the header and footer each take 3 and every inner row
                    // takes 1. This replaces any lookup the manager already had.
                    return isHeader(position) || isFooter(position) ? gridManager.getSpanCount() : 1;
                }
            });
        }
        // Forwarded so the inner adapter's own attach and detach hooks still run.
        mInnerAdapter.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        mInnerAdapter.onDetachedFromRecyclerView(recyclerView);
    }

    /**
     * 头部和底部的 ViewHolder
     */
    private static class FixedViewHolder extends RecyclerView.ViewHolder {
        FixedViewHolder(View itemView) {
            super(itemView);
        }
    }
}
