/*
 * Lists selectable languages, each with an icon, a large and a small title, and a check mark on
 * the selected entry. The isCheck flag on each LanguageInfo holds the selection. When binding, the
 * selected entry gets a green large title and a visible check, and the others get black with the
 * check hidden. A tap makes the tapped entry the only checked one, redraws all rows, then tells
 * the listener; getCheckIndex reads the selection back.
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

import com.elrera.cfunworld.R;
import com.elrera.cfunworld.bean.LanguageInfo;
import com.elrera.cfunworld.util.ImageLoadUtil;
import com.elrera.cfunworld.util.ResUtil;

import java.util.List;

/**
 * 语言
 */
public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.LanguageViewHolder> {

    private Context mContext;
    private List<LanguageInfo> mDataList;
    /**
     * May be null; the click handler checks it before calling.
     */
    private OnItemClickListener mItemClickListener;

    public LanguageAdapter(Context mContext, List<LanguageInfo> mDataList, OnItemClickListener clickListener){
        this.mContext = mContext;
        this.mDataList = mDataList;
        this.mItemClickListener = clickListener;
    }

    public static class LanguageViewHolder extends RecyclerView.ViewHolder{
        View parentView;
        ImageView ivImg,ivCheck;
        TextView tvLargeTitle,tvSmallTitle;
        public LanguageViewHolder(View itemView) {
            super(itemView);
            this.parentView = itemView;
            ivImg = itemView.findViewById(R.id.ivImg);
            tvLargeTitle = itemView.findViewById(R.id.tvLargeTitle);
            tvSmallTitle = itemView.findViewById(R.id.tvSmallTitle);
            ivCheck = itemView.findViewById(R.id.ivCheck);
        }
    }

    public interface OnItemClickListener{
        /**
         * @param position 条目
         * @param type 类型
         */
        void onItemClick(int position, int type);
    }

    @NonNull
    @Override
    public LanguageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_language,null);
        return new LanguageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LanguageViewHolder holder, final int position) {
        // 图标
        holder.ivImg.setImageDrawable(mContext.getResources()
                .getDrawable(R.drawable.ic_launcher)); // 默认图
        // The launcher drawable shows until the img value loads, so a recycled row does not keep
        // the previous icon.
        ImageLoadUtil.load(mContext, mDataList.get(position).img
                , holder.ivImg);
        // 大标题
        holder.tvLargeTitle.setText(mDataList.get(position).largeName);
        // 小标题
        holder.tvSmallTitle.setText(mDataList.get(position).smallName);
        // Both branches set the colour and the check visibility, because a recycled row could
        // otherwise keep another row's selected look.
        if (mDataList.get(position).isCheck){
            holder.tvLargeTitle.setTextColor(ResUtil.getColor(R.color.green_44D));
            holder.ivCheck.setVisibility(View.VISIBLE);
        } else {
            holder.tvLargeTitle.setTextColor(ResUtil.getColor(R.color.black_303));
            holder.ivCheck.setVisibility(View.GONE);
        }
        holder.parentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 条目的点击事件
                updateCheck(position);
                // The selection is already updated when the listener runs, so getCheckIndex
                // returns this position; type is always 0.
                if (mItemClickListener != null){
                    mItemClickListener.onItemClick(position, 0);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    /**
     * Marks index as checked and clears every other entry, leaving exactly one checked; tapping
     * row 2 of 4 leaves only row 2 true.
     */
    private void updateCheck(int index){
        mDataList.get(index).isCheck = true;

        for (int i=0;i<mDataList.size();i++){
            if (i != index){
                mDataList.get(i).isCheck = false;
            }
        }

        notifyDataSetChanged();
    }


    /**
     * Returns the last checked index found, or -1 if none; after updateCheck at most one entry is
     * checked.
     */
    public int getCheckIndex(){
        int res = -1;
        for (int i=0;i<mDataList.size();i++){
            if (mDataList.get(i).isCheck){
               res = i;
            }
        }
        return res;
    }

}
