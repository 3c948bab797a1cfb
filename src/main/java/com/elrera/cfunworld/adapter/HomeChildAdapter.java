/*
 * Fills one home-page section's grid with goods cards. Each card shows a cover image that Glide
 * loads from a URL built from the cover field, the title and a formatted like count. A like count
 * of "-1" hides both the count and its icon. A tap on a card goes to the listener that HomeAdapter
 * registers, with the card position and type 0, and HomeAdapter adds the section index.
 */
package com.elrera.cfunworld.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elrera.cfunworld.R;
import com.elrera.cfunworld.bean.HomeGoodsFormatInfo;
import com.elrera.cfunworld.net.APIConstants;
import com.elrera.cfunworld.util.AppUtil;

import java.util.List;

/**
 * 首页 内容
 */
public class HomeChildAdapter extends RecyclerView.Adapter<HomeChildAdapter.HomeViewHolder> {

    private Context mContext;
    private List<HomeGoodsFormatInfo.Goods> mDataList;
    /**
     * Null until setOnItemClickListener is called; taps before that are ignored.
     */
    private OnItemClickListener mItemClickListener;

    public HomeChildAdapter(Context context, List<HomeGoodsFormatInfo.Goods> dataList){
        this.mContext = context;
        this.mDataList = dataList;
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.mItemClickListener = listener;
    }

    public static class HomeViewHolder extends RecyclerView.ViewHolder{

        ImageView ivCartoonImg,
                ivCartoonFond;
        TextView tvCartoonName,
                tvCartoonFond;
        View iView;


        public HomeViewHolder(View itemView) {
            super(itemView);
            this.iView = itemView;
            ivCartoonImg = itemView.findViewById(R.id.ivHomeCartoonImg); // 漫画封面
            tvCartoonName = itemView.findViewById(R.id.tvHomeCartoonName); // 漫画名
            ivCartoonFond = itemView.findViewById(R.id.ivHomeCartoonFond);
            tvCartoonFond = itemView.findViewById(R.id.tvHomeCartoonFond); // 喜欢数
        }

    }

    public interface OnItemClickListener{
        void onItemClick(int itemPosition,int type);
    }

    @NonNull
    @Override
    public HomeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_home_content_sub,null);
        return new HomeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HomeViewHolder holder, final int position) {
        // 封面
        Glide.with(mContext)
                .load(APIConstants.getImageUrl(mDataList.get(position).cover))
                .into(holder.ivCartoonImg);
        // 名字
        holder.tvCartoonName.setText(mDataList.get(position).title);
        // fond_num is a string, and only the exact value "-1" hides the count. INVISIBLE keeps the
        // space reserved, so the card layout does not shift.
        if ("-1".equals(mDataList.get(position).fond_num)){ // 没有喜欢数，隐藏喜欢数及图标
            holder.tvCartoonFond.setVisibility(View.INVISIBLE);
            holder.ivCartoonFond.setVisibility(View.INVISIBLE);
        } else {
            // 喜欢数
            holder.tvCartoonFond.setText(AppUtil.getFormatNum(mDataList.get(position).fond_num));
            // Visibility is set in both branches so a recycled card that was hidden shows its
            // count again.
            holder.tvCartoonFond.setVisibility(View.VISIBLE);
            holder.ivCartoonFond.setVisibility(View.VISIBLE);
        }
        // 点击
        holder.iView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mItemClickListener != null) {
                    // Type is always 0 here; HomeAdapter adds the section position when
                    // forwarding.
                    mItemClickListener.onItemClick(position, 0);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null goods list gives an empty grid.
        return mDataList == null ? 0 : mDataList.size();
    }


}
