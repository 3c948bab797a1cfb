/*
 * Drives the home page's outer list. Each row is a titled section with a title, subtitle and icon,
 * holding its own grid RecyclerView of goods fed by a new HomeChildAdapter. Binding is gated by a
 * flag set through setScrolling, so rows get no content until that flag is true. A tap inside a
 * section's grid reaches the outer listener with both the section position and the item position.
 */
package com.elrera.cfunworld.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrera.cfunworld.R;
import com.elrera.cfunworld.bean.HomeGoodsFormatInfo;

import java.util.List;

/**
 * 首页
 */
public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.HomeViewHolder> {

    private Context mContext;
    private List<HomeGoodsFormatInfo> mDataList;
    /**
     * Starts false; while it is false, onBindViewHolder returns before setting any content.
     */
    private boolean mScroll;
    /**
     * Set via setOnItemClickListener and may stay null; the forwarding code checks for that.
     */
    private OnItemClickListener mItemClickListener;

    public HomeAdapter(Context context, List<HomeGoodsFormatInfo> dataList){
        this.mContext = context;
        this.mDataList = dataList;
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.mItemClickListener = listener;
    }

    @NonNull
    @Override
    public HomeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_home_content,null);
        return new HomeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HomeViewHolder holder, final int position) {
        // Until setScrolling(true) is called, bound rows keep whatever the inflated layout or a
        // previous bind left in them.
        if (!mScroll) return;

        // 标题及图标
        holder.tvItemTitle.setText(mDataList.get(position).title);
        holder.tvItemSubTitle.setText(mDataList.get(position).subTitle);
        holder.ivItemTitleIcon.setImageDrawable(mDataList.get(position).icon);

        String comicType = mDataList.get(position).comicType;
        // comicType "new" or "hot" gets a 2-column grid; any other value, including null, gets 3
        // columns.
        if ("new".equals(comicType) || "hot".equals(comicType)){///新作和热门
            GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2);
            holder.homeItemlRecyclerView.setLayoutManager(layoutManager);
        } else { /// 其他均为3排
            GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
            holder.homeItemlRecyclerView.setLayoutManager(layoutManager);
        }
        // 数据
        HomeChildAdapter childAdapter = new HomeChildAdapter(mContext, mDataList.get(position).goodsList);
        holder.homeItemlRecyclerView.setAdapter(childAdapter);
        childAdapter.setOnItemClickListener(new HomeChildAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int clickPosition, int type) {
                if (mItemClickListener != null){
                    // position is this section's index and clickPosition is the item's index
                    // inside its grid; type is passed through from the child, which sends 0.
                    mItemClickListener.onItemClick(position, clickPosition, type);
                }
            }
        });
    }

    public static class HomeViewHolder extends RecyclerView.ViewHolder{

        TextView tvItemTitle, tvItemSubTitle;
        ImageView ivItemTitleIcon;
        RecyclerView homeItemlRecyclerView;

        public HomeViewHolder(View itemView) {
            super(itemView);
            tvItemTitle = itemView.findViewById(R.id.homeItemTitle);
            ivItemTitleIcon = itemView.findViewById(R.id.homeItemIcon);
            tvItemSubTitle = itemView.findViewById(R.id.homeItemSubTitle);
            homeItemlRecyclerView = itemView.findViewById(R.id.homeItemlRecyclerView);
        }

    }

    public interface OnItemClickListener{
        void onItemClick(int position, int itemPosition,int type);
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }


    /**
     * 是否开始滑动
     * @param scroll  true或者false
     */
    public void setScrolling(boolean scroll){
        // Only stores the flag that gates binding; rows already bound are not redrawn by this
        // call.
        mScroll = scroll;
    }
}
