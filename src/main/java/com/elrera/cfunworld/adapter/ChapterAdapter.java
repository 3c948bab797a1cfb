/*
 * Lists a comic's chapters with purchase hints, a read or unread colour and a checked chapter. The
 * caller sets the mode (setBuy, setIsFree), the price (setAllPrice) and the last-read index
 * (setReadCur). These setters do not notify, so the caller must refresh the list after them;
 * onBindViewHolder reads all of them on each bind. Checked state lives in each chapter's isCheck
 * field, and after updateCheck or setReadCur at most one chapter is checked. A tap checks the
 * chapter only in whole-purchase mode or when its is_free is "1", then always forwards the
 * position to the listener.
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
import com.elrera.cfunworld.bean.ComicWorksInfo;
import com.elrera.cfunworld.util.LogUtil;
import com.elrera.cfunworld.util.ResUtil;

import java.util.List;

public class ChapterAdapter extends RecyclerView.Adapter<ChapterAdapter.ChapterViewHolder> {
    private Context mContext;
    private List<ComicWorksInfo.ChapterDetail> mDataList;
    private final OnItemClickListener mClickListener;
    /**
     * Chapters below this index are drawn in gray as read; the chapter at this index and those
     * after it are drawn in the darker colour.
     */
    private int mComicReadCurIndex;
    private String mAllPrice;
    private boolean mAllBuy;
    private boolean mIsFree;
    /**
     * Index of the last chapter whose is_free is "1", or 0 if there is none; computed once in the
     * constructor and not updated by setData.
     */
    private int mFirstNeedBuyIndex;

    /**
     * dataList must be non-null, because getFirstNeedBuyIndex walks it straight away.
     */
    public ChapterAdapter(Context context, List<ComicWorksInfo.ChapterDetail> dataList, OnItemClickListener listener) {
        super();
        this.mContext = context;
        this.mDataList = dataList;
        this.mClickListener = listener;

        getFirstNeedBuyIndex();
    }

    public void setData(List<ComicWorksInfo.ChapterDetail> dataList) {
        // The list held so far is cleared only when another list replaces it, so a caller that
        // refills and passes the same list keeps its chapters.
        if (this.mDataList != dataList) {
            this.mDataList.clear();
        }
        this.mDataList = dataList;
        notifyDataSetChanged();
    }

    public void setAllPrice(String price) {
        this.mAllPrice = price;
    }

    public void setBuy(boolean allBuy) {
        this.mAllBuy = allBuy;
    }

    public void setIsFree(boolean isFree) {
        this.mIsFree = isFree;
    }

    /**
     * 设置章节数据 上次看到的
     *
     * @param curIndex
     */
    public void setReadCur(int curIndex) {
        // An index at or past the end of the list is still stored for the read colouring, but then
        // no chapter's checked flag changes.
        this.mComicReadCurIndex = curIndex;
        if (mDataList != null && mDataList.size() > mComicReadCurIndex) {
            //默认设置最新章节已读取，或者记录中章节已读取
            mDataList.get(mComicReadCurIndex).isCheck = true;
            for (int i = 0; i < mDataList.size(); i++) {
                if (i != mComicReadCurIndex) {
                    mDataList.get(i).isCheck = false;
                }
            }
        }
    }

    @NonNull
    @Override
    public ChapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_chapter, null);
        return new ChapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ChapterViewHolder chapterViewHolder, int position) {
        chapterViewHolder.tvChapterName.setText(mDataList.get(position).title);
        // The price text gets a trailing space; a price that was never set shows as the string
        // null.
        chapterViewHolder.tvAllPrice.setText(mAllPrice + " ");
        LogUtil.d("漫画", "是否免费：" + mDataList.get(position).is_free);
        // In whole-purchase mode the per-chapter lock icon and buy hint are hidden. The buy-all
        // row appears only on the chapter at mFirstNeedBuyIndex, and only when the comic is not
        // free.
        if (mAllBuy) {//整部购买
            chapterViewHolder.ivClose.setVisibility(View.INVISIBLE);
            chapterViewHolder.layoutNeedBuy.setVisibility(View.GONE);
            if (!mIsFree) {//非免费的漫画
                if (mFirstNeedBuyIndex == position) {
                    chapterViewHolder.layoutBuyAll.setVisibility(View.VISIBLE);
                } else {
                    chapterViewHolder.layoutBuyAll.setVisibility(View.GONE);
                }
            } else {
                chapterViewHolder.layoutBuyAll.setVisibility(View.GONE);
            }
        } else {//单章节购买
            // In per-chapter mode the buy hint appears only at mFirstNeedBuyIndex. The lock icon
            // is hidden for chapters whose is_free is "1" and shown on all others.
            chapterViewHolder.layoutBuyAll.setVisibility(View.GONE);
            if (mFirstNeedBuyIndex == position) {
                chapterViewHolder.layoutNeedBuy.setVisibility(View.VISIBLE);
            } else {
                chapterViewHolder.layoutNeedBuy.setVisibility(View.GONE);
            }
            if ("1".equals(mDataList.get(position).is_free)) {
                chapterViewHolder.ivClose.setVisibility(View.GONE);
            } else {
                if (position < mComicReadCurIndex) {//已读章节
                    chapterViewHolder.tvChapterName.setTextColor(ResUtil.getColor(R.color.gray_C0C));
                } else {//未读章节
                    chapterViewHolder.tvChapterName.setTextColor(ResUtil.getColor(R.color.black_606));
                }
                chapterViewHolder.ivClose.setVisibility(View.VISIBLE);
            }
        }

        // This block sets the final title colour on every bind: green for the checked chapter,
        // otherwise gray below mComicReadCurIndex and dark from it on; with a read index of 3,
        // unchecked chapter 1 is gray and unchecked chapter 5 is dark.
        if (mDataList.get(position).isCheck) {
            chapterViewHolder.tvChapterName.setTextColor(ResUtil.getColor(R.color.green_44D));
            chapterViewHolder.ivCheck.setVisibility(View.VISIBLE);
        } else {
            if (position < mComicReadCurIndex) {//已读章节
                chapterViewHolder.tvChapterName.setTextColor(ResUtil.getColor(R.color.gray_C0C));
            } else {//未读章节
                chapterViewHolder.tvChapterName.setTextColor(ResUtil.getColor(R.color.black_606));
            }
            chapterViewHolder.ivCheck.setVisibility(View.INVISIBLE);
        }

        chapterViewHolder.parentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whole-purchase mode lets any chapter become checked, per-chapter mode only those
                // with is_free "1"; the listener is called in both cases, with click type 0.
                if (mAllBuy) {//整部购买
                    updateCheck(position);
                } else {//单章节购买
                    if ("1".equals(mDataList.get(position).is_free)) {
                        updateCheck(position);
                    }
                }
                if (mClickListener != null) {
                    mClickListener.onItemClick(position, 0);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    /**
     * Marks only position as checked, clears every other chapter and redraws all rows.
     */
    private void updateCheck(int position) {
        //更新指定位置为选中状态
        mDataList.get(position).isCheck = true;
        //其它位置为未选中状态
        for (int i = 0; i < mDataList.size(); i++) {
            if (i != position) {
                mDataList.get(i).isCheck = false;
            }
        }
        this.notifyDataSetChanged();
    }

    /**
     * 获取选中状态的索引
     *
     * @return
     */
    public int getCheckIndex() {
        // Scans every chapter and keeps the last checked index, returning -1 when none is checked;
        // under the single-check rule of updateCheck this is the one checked chapter.
        int checkIndex = -1;
        for (int i = 0; i < mDataList.size(); i++) {
            if (mDataList.get(i).isCheck) {
                checkIndex = i;
            }
        }
        return checkIndex;
    }

    /**
     * 获取第一个需要购买的漫画索引
     */
    private void getFirstNeedBuyIndex() {
        // Later matches overwrite earlier ones, so for is_free values "1", "1", "0" the result is
        // 1.
        for (int i = 0; i < mDataList.size(); i++) {
            if ("1".equals(mDataList.get(i).is_free)) {
                mFirstNeedBuyIndex = i;
            }
        }
    }

    /**
     * 适配器接口
     */
    public interface OnItemClickListener {
        void onItemClick(int position, int clickType);
    }

    /**
     * Caches each row's views; parentView is the whole row and takes the click listener.
     */
    public static class ChapterViewHolder extends RecyclerView.ViewHolder {
        View parentView;
        TextView tvChapterName;
        TextView tvAllPrice;
        ImageView ivClose;
        ImageView ivCheck;
        LinearLayout layoutNeedBuy;
        LinearLayout layoutBuyAll;

        public ChapterViewHolder(View view) {
            super(view);
            parentView = view;
            tvChapterName = (TextView) view.findViewById(R.id.tvChapterName);
            tvAllPrice = (TextView) view.findViewById(R.id.tvAllPrice);
            ivClose = (ImageView) view.findViewById(R.id.ivClose);
            ivCheck = (ImageView) view.findViewById(R.id.ivCheck);
            layoutNeedBuy = (LinearLayout) view.findViewById(R.id.layoutNeedBuy);
            layoutBuyAll = (LinearLayout) view.findViewById(R.id.layoutBuyAll);
        }
    }
}
