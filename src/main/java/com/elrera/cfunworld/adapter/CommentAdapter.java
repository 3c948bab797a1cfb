/*
 * Binds a list of comments to RecyclerView rows. Each row shows an avatar, nickname, formatted
 * time, content, like count and like state, plus a quoted reply block when the comment has one.
 * The caller shares the list reference: addData swaps it and setData appends to it, and both
 * redraw every row. Taps on the comment body, the quoted block and the like area all go to one
 * OnItemClickListener as the row position plus one of the ACT_ constants.
 */
package com.elrera.cfunworld.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrera.cfunworld.R;
import com.elrera.cfunworld.bean.CommentInfo;
import com.elrera.cfunworld.net.APIConstants;
import com.elrera.cfunworld.util.ImageLoadUtil;
import com.elrera.cfunworld.util.ResUtil;
import com.elrera.cfunworld.util.TimeUtil;

import java.util.List;

/**
 * 评论的Adapter
 */
public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.CommentViewHolder> {

    private Context mContext;
    /**
     * Backing list, held by reference, so changes the caller makes to the same list show after the
     * next notify call.
     */
    private List<CommentInfo.CommentDetail> mDataList;
    /**
     * May be null; every click handler checks it before calling.
     */
    private OnItemClickListener mItemClickListener;

    /**
     * Action codes sent as the second argument of onItemClick: ACT_REPLY for a tap on the comment
     * body, ACT_REPORT for a tap on the quoted reply block, ACT_FOND for a tap on the like area.
     */
    public static final int ACT_REPLY = 1, ACT_REPORT = 2, ACT_FOND = 3;

    /**
     * Replaces the whole list with newdata rather than appending, then redraws all rows.
     */
    public void addData(List<CommentInfo.CommentDetail> newdata) {
        this.mDataList = newdata;
        notifyDataSetChanged();
    }
    /**
     * Appends newdata after the last element of the current list, so that list must be non-null
     * and modifiable; with 3 items and 2 new ones the list ends with 5.
     */
    public void setData(List<CommentInfo.CommentDetail> newdata) {
        this.mDataList.addAll(mDataList.size(), newdata);
        notifyDataSetChanged();
    }

    /**
     * Caches the row's child views, found once when the row is inflated, so binding does not
     * search the layout again.
     */
    public static class CommentViewHolder extends RecyclerView.ViewHolder{
         ImageView ivCommentAvatar,ivFond;
         TextView tvCommentNick,tvCommentTime,tvCommentContent,
                 tvReplyNick,tvReplyContent,
                 tvComment, tvFondNum, tvReadProgress;
        LinearLayout layoutContent,layoutReply,layoutFond;
        public CommentViewHolder(View itemView) {
            super(itemView);
            ivCommentAvatar = itemView.findViewById(R.id.ivCommentAvatar);
            tvCommentNick = itemView.findViewById(R.id.tvCommentNick);
            tvCommentContent = itemView.findViewById(R.id.tvCommentContent);
            tvCommentTime = itemView.findViewById(R.id.tvCommentTime);
            layoutContent = itemView.findViewById(R.id.layoutContent);
            layoutFond = itemView.findViewById(R.id.layoutFond);
            ivFond = itemView.findViewById(R.id.ivFond);
            tvComment = itemView.findViewById(R.id.tvComment);
            tvFondNum = itemView.findViewById(R.id.tvFondNum);
            layoutReply = itemView.findViewById(R.id.layoutReply);
            tvReplyNick = itemView.findViewById(R.id.tvReplyNick);
            tvReplyContent = itemView.findViewById(R.id.tvReplyContent);
        }
    }

    public interface OnItemClickListener{
        /**
         * @param position 条目
         * @param type 类型（见本类的常量）
         */
        void onItemClick(int position, int type);
    }

    public CommentAdapter(Context context, List<CommentInfo.CommentDetail> dataList, OnItemClickListener listener){
        this.mContext = context;
        this.mDataList = dataList;
        this.mItemClickListener = listener;
    }

    @NonNull
    @Override
    public CommentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the same item_comment layout; viewType is not consulted.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_comment,null);
        return new CommentViewHolder(view);
    }

    /**
     * Each visual state is set on every bind, with both branches of each condition covered,
     * because holders are recycled and would otherwise keep the previous row's icon or reply
     * block.
     */
    @Override
    public void onBindViewHolder(@NonNull CommentViewHolder holder, final int position) {
        // 头像
        holder.ivCommentAvatar.setImageDrawable(mContext.getResources()
                .getDrawable(R.drawable.ic_launcher)); // 默认图
        // The launcher drawable is set first so a recycled row does not show the previous avatar
        // while loading. The avatar field is turned into a full URL, and ic_avatar_default is
        // passed in both fallback image slots.
        ImageLoadUtil.load(mContext, APIConstants.getImageUrl(mDataList.get(position).avater)
                , holder.ivCommentAvatar, R.mipmap.ic_avatar_default, R.mipmap.ic_avatar_default);
        // 昵称
        holder.tvCommentNick.setText(mDataList.get(position).name);
        // 时间
        holder.tvCommentTime.setText(TimeUtil.stampToDate(mDataList.get(position).created, "MM-dd HH:mm"));
        // 评论内容
        holder.tvCommentContent.setText(mDataList.get(position).content);
        // 赞数
        holder.tvFondNum.setText(mDataList.get(position).praise_num);
        // 是否已赞
        if ("1".equals(mDataList.get(position).is_praise)){
            // Only an is_praise of exactly "1" reaches here; "0", null or any other value falls
            // through to the unpressed icon.
            holder.ivFond.setImageDrawable(ResUtil.getDrawable(R.mipmap.ic_like_pressed));
        } else { // 0 未赞
            holder.ivFond.setImageDrawable(ResUtil.getDrawable(R.mipmap.ic_like_unpressed));
        }
        // 回复
        if (mDataList.get(position).quote == null) {
            // With no quoted comment the reply block is hidden, and the else branch must make it
            // visible again for recycled rows.
            holder.layoutReply.setVisibility(View.GONE);
        } else {
            holder.tvReplyNick.setText(mDataList.get(position).quote.name);
            holder.tvReplyContent.setText(mDataList.get(position).quote.content);
            holder.layoutReply.setVisibility(View.VISIBLE);
        }
        // position is captured at bind time, so each click reports the index the row had when it
        // was bound.
        holder.layoutContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 条目的回复
                if (mItemClickListener != null){
                    mItemClickListener.onItemClick(position, ACT_REPLY);
                }
            }
        });
        holder.layoutReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 回复的回复
                if (mItemClickListener != null){
                    mItemClickListener.onItemClick(position, ACT_REPORT);
                }
            }
        });
        holder.layoutFond.setOnClickListener(new View.OnClickListener() {// 喜欢
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null){
                    mItemClickListener.onItemClick(position, ACT_FOND);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

}
