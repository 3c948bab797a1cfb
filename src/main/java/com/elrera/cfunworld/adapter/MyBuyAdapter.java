/*
 * Binds comic rows (cover, title, author, hashtag labels, like count and like icon) from a list of
 * ComicInfo.Cartoon into item_my_comic views. Taps go to one listener as a (position, type) pair,
 * where type is ACT_FOND, ACT_COMMENT or ACT_ITEM. The list is held by reference: addData swaps in
 * the caller's list, setData appends to the held one, and both then redraw every row. Holders are
 * recycled on scroll, so every bind resets the label text, like icon and listeners rather than
 * leaving earlier values.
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
import com.elrera.cfunworld.bean.ComicInfo;
import com.elrera.cfunworld.net.APIConstants;
import com.elrera.cfunworld.util.AppUtil;
import com.elrera.cfunworld.util.ImageLoadUtil;
import com.elrera.cfunworld.util.LocalUtil;

import java.util.List;

/**
 * 我的购买：封面、名称、作者、标签、喜欢数和评论入口。
 * 点击类型与 AuthorComicAdapter 相同：ACT_FOND 喜欢，ACT_ITEM 详情，ACT_COMMENT 评论。
 */
public class MyBuyAdapter extends RecyclerView.Adapter<MyBuyAdapter.CartoonViewHolder> {
    /**
     * Type codes passed as the second argument of onItemClick; they tell the listener which part
     * of a row was tapped.
     */
    public static final int ACT_COMMENT = 0x01;
    public static final int ACT_FOND = 0x02;
    public static final int ACT_ITEM = 0x03;

    private Context mContext;
    /**
     * May be null, in which case getItemCount reports 0 rows; setData needs it non-null since it
     * appends into it.
     */
    private List<ComicInfo.Cartoon> mDataList;
    private OnItemClickListener mItemClickListener;

    public MyBuyAdapter(Context context, List<ComicInfo.Cartoon> dataList) {
        super();
        this.mContext = context;
        this.mDataList = dataList;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mItemClickListener = onItemClickListener;
    }

    /**
     * 替换为调用方的列表（保存的是同一个引用）
     */
    public void addData(List<ComicInfo.Cartoon> list) {
        // No copy is made, so later changes the caller makes to this list show here after the next
        // notify.
        this.mDataList = list;
        notifyDataSetChanged();
    }

    /**
     * 追加到当前列表后面
     */
    public void setData(List<ComicInfo.Cartoon> list) {
        // Appending at index size() is the same as addAll(list); e.g. 10 held plus 5 new gives
        // rows 0 to 14, with existing rows unchanged.
        this.mDataList.addAll(mDataList.size(), list);
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(int position, int type);
    }

    @NonNull
    @Override
    public CartoonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_my_comic, parent, false);
        return new CartoonViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CartoonViewHolder holder, final int position) {
        ComicInfo.Cartoon cartoon = mDataList.get(position);
        // cover is a path that APIConstants turns into a full URL before loading.
        ImageLoadUtil.load(mContext, APIConstants.getImageUrl(cartoon.cover), holder.ivComicImg);
        holder.tvComicName.setText(cartoon.title);
        holder.tvComicAuthor.setText(cartoon.author);
        // Labels become "#a #b " with a trailing space. A null or empty label list sets a single
        // space, which also clears text left by a recycled row.
        if (cartoon.label != null && cartoon.label.size() != 0) {
            StringBuilder sbLabel = new StringBuilder();
            for (ComicInfo.LabelInfo label : cartoon.label) {
                sbLabel.append("#").append(LocalUtil.getComicLabel(label)).append(" ");
            }
            holder.tvComicTag.setText(sbLabel.toString());
        } else {
            holder.tvComicTag.setText(" ");
        }
        // 喜欢状态：购买页切换时同时改 is_fond 和 like，收藏页只改 like
        boolean like = cartoon.like || "1".equals(cartoon.is_fond);
        holder.ivFond.setImageResource(like ? R.mipmap.ic_like_pressed : R.mipmap.ic_like_unpressed);
        holder.tvFondNum.setText(AppUtil.getFormatNum(cartoon.fond_num));

        // All three listeners are replaced on each bind, so a recycled holder reports the position
        // it was last bound to.
        setClick(holder.layoutFond, position, ACT_FOND);
        setClick(holder.layoutComment, position, ACT_COMMENT);
        setClick(holder.itemView, position, ACT_ITEM);
    }

    /**
     * The listener is checked for null at tap time, so setOnItemClickListener can be called before
     * or after rows are bound.
     */
    private void setClick(View view, final int position, final int type) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(position, type);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    /**
     * Holds the row's child views, looked up once by id, so binding avoids repeated findViewById
     * calls.
     */
    public static class CartoonViewHolder extends RecyclerView.ViewHolder {
        ImageView ivComicImg;
        TextView tvComicName;
        TextView tvComicAuthor;
        TextView tvComicTag;
        View layoutFond;
        ImageView ivFond;
        TextView tvFondNum;
        View layoutComment;

        public CartoonViewHolder(View view) {
            super(view);
            ivComicImg = view.findViewById(R.id.ivComicImg);
            tvComicName = view.findViewById(R.id.tvComicName);
            tvComicAuthor = view.findViewById(R.id.tvComicAuthor);
            tvComicTag = view.findViewById(R.id.tvComicTag);
            layoutFond = view.findViewById(R.id.layoutFond);
            ivFond = view.findViewById(R.id.ivFond);
            tvFondNum = view.findViewById(R.id.tvFondNum);
            layoutComment = view.findViewById(R.id.layoutComment);
        }
    }
}
