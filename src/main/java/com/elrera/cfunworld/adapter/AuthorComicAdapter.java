/*
 * Shows an author's cartoons as rows of a cover image and a title, read from the held list on
 * every bind. The list given to the constructor is held, not copied, so setData appends into that
 * same list the caller owns, while addData swaps in another one; both then redraw every row. A tap
 * on a row is reported to the one registered listener with the row's position and ACT_ITEM. While
 * no listener is set, a tap does nothing.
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
import com.elrera.cfunworld.bean.AuthorInfo;
import com.elrera.cfunworld.dao.DaoManager;
import com.elrera.cfunworld.dao.ReadComicRecord;
import com.elrera.cfunworld.net.APIConstants;
import com.elrera.cfunworld.util.ImageLoadUtil;
import com.elrera.cfunworld.util.LogUtil;

import java.util.List;

public class AuthorComicAdapter extends RecyclerView.Adapter<AuthorComicAdapter.CartoonViewHolder> {
    /**
     * Action codes passed as the second argument of OnItemClickListener.onItemClick; of these,
     * this adapter only sends ACT_ITEM, from a row tap.
     */
    public static final int ACT_COMMENT = 0x01;
    public static final int ACT_FOND = 0x02;
    public static final int ACT_ITEM = 0x03;

    private Context mContext;
    private List<AuthorInfo.Cartoon> mDataList;
    private boolean mScroll;
    private OnItemClickListener mItemClickListener;

    public AuthorComicAdapter(Context context, List<AuthorInfo.Cartoon> dataList) {
        super();
        this.mContext = context;
        this.mDataList = dataList;
    }

    /**
     * 外部调用此方法设置适配器监听
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mItemClickListener = onItemClickListener;
    }

    /**
     * Replaces the held list with the given one without copying it and redraws all rows; a null
     * list makes getItemCount return 0.
     */
    public void addData(List<AuthorInfo.Cartoon> list) {
        this.mDataList = list;
        notifyDataSetChanged();
    }

    /**
     * Appends the given items at the end of the held list in place, so the held list must be
     * non-null, and the caller's own list object grows as well.
     */
    public void setData(List<AuthorInfo.Cartoon> list) {
        this.mDataList.addAll(mDataList.size(), list);
        notifyDataSetChanged();
    }

    /**
     * 适配器接口
     */
    public interface OnItemClickListener {
        void onItemClick(int position, int ACT_TYPE);
    }

    @NonNull
    @Override
    public CartoonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_author_comic, null);
        return new CartoonViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CartoonViewHolder viewHolder, final int position) {
        //加载封面图片
        LogUtil.d("CFun", "==作者页图片地址==" + mDataList.get(position).cover);
        // The cover field is turned into a full address by APIConstants.getImageUrl before
        // ImageLoadUtil loads it into the row's image view.
        ImageLoadUtil.load(mContext, APIConstants.getImageUrl(mDataList.get(position).cover), viewHolder.ivComicImg);
        //设置名称
        viewHolder.tvComicName.setText(mDataList.get(position).title);

        // The position is captured at bind time; each list change in this adapter calls
        // notifyDataSetChanged, which makes RecyclerView bind its rows again with current
        // positions.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳动指定界面
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(position, ACT_ITEM);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    /**
     * 记录是否正在滑动
     */
    public void setScrolling(boolean scroll) {
        this.mScroll = scroll;
    }

    /**
     * 获取动漫观看记录的当前章节
     * @return
     */
    private int getCurReadChapter(String comicId) {
        ReadComicRecord readComicRecord = DaoManager.create().query(comicId);
        int chapterCurIndex = 0;
        if (readComicRecord == null) {

        } else {
            chapterCurIndex = Integer.valueOf(readComicRecord.getChapterCur());
        }
        return chapterCurIndex;
    }

    /**
     * Holds the cover and title views, looked up once per inflated row so binds need no
     * findViewById.
     */
    public static class CartoonViewHolder extends RecyclerView.ViewHolder {
        ImageView ivComicImg;
        TextView tvComicName;

        public CartoonViewHolder(View view) {
            super(view);
            ivComicImg = view.findViewById(R.id.ivComicImg);
            tvComicName = view.findViewById(R.id.tvComicName);
        }
    }
}
