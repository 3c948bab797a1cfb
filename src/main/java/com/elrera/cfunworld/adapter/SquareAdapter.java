/*
 * Binds a list of square posts to RecyclerView rows. Each row shows the poster's nickname, avatar,
 * creation time and text, an optional chat-group strip with a reward badge, and an optional comic
 * card built from the post's cartoon data. The hosting screen passes the list to the constructor,
 * can swap or extend it with addData and setData, and registers one OnItemClickListener. Taps on
 * the comic card, avatar, share icon and group strip are not handled here; each is forwarded to
 * that listener as the bound row position plus one of the ACT_ codes.
 */
package com.elrera.cfunworld.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrera.cfunworld.R;
import com.elrera.cfunworld.bean.ComicInfo;
import com.elrera.cfunworld.bean.SquareInfo;
import com.elrera.cfunworld.dao.DaoManager;
import com.elrera.cfunworld.dao.ReadComicRecord;
import com.elrera.cfunworld.net.APIConstants;
import com.elrera.cfunworld.util.ImageLoadUtil;
import com.elrera.cfunworld.util.LocalUtil;
import com.elrera.cfunworld.util.LogUtil;
import com.elrera.cfunworld.util.ResUtil;
import com.elrera.cfunworld.util.TimeUtil;

import java.util.List;

public class SquareAdapter extends RecyclerView.Adapter<SquareAdapter.SquareViewHolder> {

    private Context mContext;
    /**
     * Held by reference, not copied: setData appends into this same list object, so the caller's
     * list grows too.
     */
    private List<SquareInfo.SquareContent> mDataList;
    /**
     * Optional and read at click time, so rows bound before a listener is set still report clicks
     * once one is set.
     */
    private OnItemClickListener mItemClickListener;
    private boolean mScroll;
    /**
     * Action codes passed as the second argument of onItemClick to tell which part of a row was
     * tapped.
     */
    public static final int ACT_FOND = 2;
    public static final int ACT_USER_INFO = 3;
    public static final int ACT_COMIC_CONTENT = 4;
    public static final int ACT_SHARE = 5;
    public static final int ACT_CHAT_GROUP = 6;

    public SquareAdapter(Context context, List<SquareInfo.SquareContent> data) {
        mContext = context;
        mDataList = data;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    /**
     * Replaces the list with the given one instead of merging, then redraws all rows; passing null
     * leaves the adapter with zero items.
     */
    public void addData(final List<SquareInfo.SquareContent> data) {
        mDataList = data;
        notifyDataSetChanged();
    }

    /**
     * Inserting at index size() appends the new items after the existing ones; the current list
     * must be non-null and mutable, or addAll fails.
     */
    public void setData(List<SquareInfo.SquareContent> data) {
        mDataList.addAll(mDataList.size(), data);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public SquareViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the row keeps its root's width and
        // height.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_square, parent, false);
        return new SquareViewHolder(view);
    }

    /**
     * Each branch below sets every view it touches, because holders are recycled and would
     * otherwise keep the previous row's visibility and text.
     */
    @Override
    public void onBindViewHolder(@NonNull final SquareViewHolder holder, final int position) {
        holder.tvUsertName.setText(mDataList.get(position).nick);
        // The month-day hour:minute pattern leaves the year out of the shown time.
        holder.tvTime.setText(TimeUtil.stampToDate(mDataList.get(position).created,"MM-dd HH:mm"));
        ImageLoadUtil.load(mContext, APIConstants.getImageUrl(
                mDataList.get(position).avatar), holder.ivUserAvatar);

        holder.tvComicNewDesc.setText(mDataList.get(position).content);

        // The group strip is shown only when the post has a group with a non-empty hx_id.
        if (mDataList.get(position).group != null &&
                !TextUtils.isEmpty(mDataList.get(position).group.hx_id)) {
            // Both member counts arrive as strings and are parsed here; a null or non-numeric
            // value throws NumberFormatException and stops the bind.
            int dropCount = Integer.valueOf(mDataList.get(position).group.airdrop_member_num);
            int joinCount = Integer.valueOf(mDataList.get(position).group.curr_member_num);
            // The badge needs open_airdrop equal to "1" and places left: with airdrop 50 and
            // joined 48 the difference is 2 and it shows; with joined 50 the difference is 0 and
            // it hides.
            if ("1".equals(mDataList.get(position).group.open_airdrop) && (dropCount - joinCount) > 0) {
                holder.ivGroupJoinReward.setVisibility(View.VISIBLE);
            } else {
                holder.ivGroupJoinReward.setVisibility(View.GONE);
            }
            holder.layoutChatGroup.setVisibility(View.VISIBLE);
        } else {
            holder.layoutChatGroup.setVisibility(View.GONE);
        }

        // When cartoon is null, the product views are emptied, so a recycled holder does not
        // show the title, cover and tags of the item it last displayed.
        if (mDataList.get(position).cartoon != null) {
            holder.tvProductTitle.setText(mDataList.get(position).cartoon.title);
            holder.tvProductAuthor.setText(mDataList.get(position).cartoon.author);
            ImageLoadUtil.load(mContext, APIConstants.getImageUrl(
                    mDataList.get(position).cartoon.cover), holder.ivProductImg);
            // Each label becomes "#name " through LocalUtil, so labels A and B give "#A #B " with
            // a trailing space; a null or empty list shows a single space.
            if (mDataList.get(position).cartoon.label != null && mDataList.get(position).cartoon.label.size() != 0) {
                StringBuffer sbLabel = new StringBuffer();
                for (ComicInfo.LabelInfo label : mDataList.get(position).cartoon.label) {
                    LogUtil.d("查询Label："+label.cn_name);
                    sbLabel.append("#");
                    sbLabel.append(LocalUtil.getComicLabel(label));
                    sbLabel.append(" ");
                }
                holder.tvProductTag.setText(sbLabel.toString());
            } else {
                holder.tvProductTag.setText(" ");
            }
            // A null or empty describe is shown as an empty string.
            holder.tvProductDescribe.setVisibility(View.VISIBLE);
            holder.tvProductDescribe.setText(TextUtils.isEmpty(mDataList.get(position).cartoon.describe)?"":
                                            mDataList.get(position).cartoon.describe);
        } else {
            holder.tvProductTitle.setText("");
            holder.tvProductAuthor.setText("");
            holder.ivProductImg.setImageDrawable(null);
            holder.tvProductTag.setText("");
            holder.tvProductDescribe.setText("");
        }

        // Read progress is hidden and the card background reset on every bind, whatever the post
        // holds.
        holder.tvReadProgress.setVisibility(View.GONE);
        holder.layoutComicContent.setBackgroundColor(ResUtil.getColor(R.color.gray_F8F));

        // Each listener captures the position of this bind and reports it together with its action
        // code.
        holder.layoutComicContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(position, ACT_COMIC_CONTENT);
                }
            }
        });

        // Setting a listener, even an empty one, makes the row view clickable.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        holder.ivUserAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(position, ACT_USER_INFO);
                }
            }
        });

        holder.ivSquareShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(position, ACT_SHARE);
                }
            }
        });

        holder.layoutChatGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(position, ACT_CHAT_GROUP);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be attached before data arrives.
        return mDataList == null ? 0 : mDataList.size();
    }

    public void setScrolling(boolean scrolling) {
        mScroll = scrolling;
    }


    private int getCurReadChapter(String id) {
        ReadComicRecord record = DaoManager.create().query(id);
        int chapterCur;
        if (record == null) {
            chapterCur = 0;
        } else {
            chapterCur = Integer.valueOf(record.getChapterCur());
        }
        return chapterCur;
    }


    //Item点击回调接口
    public interface OnItemClickListener {
        void onItemClick(int position, int action);
    }

    /**
     * Looks up the row views once per holder; the comment and like icons and texts are hidden here
     * for good, since onBindViewHolder never shows them again.
     */
    public  static class SquareViewHolder extends RecyclerView.ViewHolder{

        View layoutComicContent;
        ImageView ivUserAvatar;
        TextView tvUsertName;
        TextView tvTime;
        TextView tvComicNewDesc;
        ImageView ivProductImg;
        TextView tvProductTitle;
        TextView tvProductAuthor;
        TextView tvProductTag;
        TextView tvProductDescribe;
        TextView tvReadProgress;
        ImageView ivGroupJoinReward;
        ImageView ivComment;
        TextView tvComment;
        ImageView ivFond;
        TextView tvFond;
        ImageView ivSquareShare;
        LinearLayout layoutChatGroup;
        public SquareViewHolder(View itemView) {
            super(itemView);

            layoutComicContent = itemView.findViewById(R.id.layoutMiddle);
            ivUserAvatar = itemView.findViewById(R.id.ivUserAvatar);
            tvUsertName = itemView.findViewById(R.id.tvUsertName);
            tvTime = itemView.findViewById(R.id.tvTime);
            tvComicNewDesc = itemView.findViewById(R.id.tvComicNewDesc);
            ivProductImg = itemView.findViewById(R.id.ivProductImg);
            tvProductTitle = itemView.findViewById(R.id.tvProductTitle);
            tvProductAuthor = itemView.findViewById(R.id.tvProductAuthor);
            tvProductTag = itemView.findViewById(R.id.tvProductTag);
            // Field and layout id names differ: tvProductDescribe maps to tvDescribe, and ivFond
            // and tvFond map to ivGood and tvGood.
            tvProductDescribe = itemView.findViewById(R.id.tvDescribe);
            tvReadProgress = itemView.findViewById(R.id.tvReadProgress);
            ivGroupJoinReward = itemView.findViewById(R.id.ivGroupJoinReward);

            ivComment = itemView.findViewById(R.id.ivComment);
            tvComment = itemView.findViewById(R.id.tvComment);

            ivFond = itemView.findViewById(R.id.ivGood);
            tvFond = itemView.findViewById(R.id.tvGood);

            ivSquareShare = itemView.findViewById(R.id.ivSquareShare);
            layoutChatGroup = itemView.findViewById(R.id.layoutChatGroup);

            ivComment.setVisibility(View.GONE);
            tvComment.setVisibility(View.GONE);
            ivFond.setVisibility(View.GONE);
            tvFond.setVisibility(View.GONE);
        }
    }

}
