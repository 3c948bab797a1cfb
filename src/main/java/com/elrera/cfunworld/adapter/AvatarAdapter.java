/*
 * Shows a list of avatars, each with an image, a level label and a number label, and styles any
 * item whose isCheck flag is set in green. Selection state lives in the isCheck fields of the data
 * items, not in the adapter. A tap first notifies the registered listener with the position and
 * click type 0. It then makes that avatar the only checked one and redraws all rows. With no
 * listener set, a tap does nothing, and the selection does not change either.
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
import com.elrera.cfunworld.bean.AvatarInfo;
import com.elrera.cfunworld.net.APIConstants;
import com.elrera.cfunworld.util.ImageLoadUtil;
import com.elrera.cfunworld.util.ResUtil;
import com.gcssloop.widget.RCRelativeLayout;

import java.util.List;

public class AvatarAdapter extends RecyclerView.Adapter<AvatarAdapter.AvatarViewHolder> {
    private Context mContext;
    private OnItemClickListener mItemClickListener;
    private List<AvatarInfo.Avatar> mDataList;

    public AvatarAdapter(Context context, List<AvatarInfo.Avatar> dataList) {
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
     * 适配器接口
     */
    public interface OnItemClickListener {
        void onItemClick(int position, int clickType);
    }

    @NonNull
    @Override
    public AvatarViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_avatar, null);
        return new AvatarViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AvatarViewHolder viewHolder, final int position) {
        //加载头像
        ImageLoadUtil.load(mContext, APIConstants.getImageUrl(mDataList.get(position).url), viewHolder.ivAvatar, R.mipmap.ic_avatar_default, R.mipmap.ic_avatar_default);
        //设置等级
        viewHolder.tvLevel.setText(ResUtil.getString(R.string.set_avatar_level) + mDataList.get(position).level);
        //设置编号
        viewHolder.tvNo.setText(ResUtil.getString(R.string.set_avatar_no) + mDataList.get(position).sign);
        //设置样式
        if (mDataList.get(position).isCheck) {
            viewHolder.tvLevel.setBackgroundDrawable(ResUtil.getDrawable(R.drawable.level_num_pressed));
            viewHolder.tvNo.setTextColor(ResUtil.getColor(R.color.green_44D));
            viewHolder.layoutCircle.setStrokeColor(ResUtil.getColor(R.color.green_44D));
        } else {
            viewHolder.tvLevel.setBackgroundDrawable(ResUtil.getDrawable(R.drawable.level_num_unpressed));
            viewHolder.tvNo.setTextColor(ResUtil.getColor(R.color.gray_C0C));
            viewHolder.layoutCircle.setStrokeColor(ResUtil.getColor(R.color.gray_C0C));
        }

        //头像点击事件
        viewHolder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(position, 0);
                    setState(position);
                }
            }
        });
    }

    /**
     * 更新头像状态
     *
     * @param position
     */
    private void setState(int position) {
        //更新指定位置为选中状态
        mDataList.get(position).isCheck = true;
        //其它位置为未选中状态
        for (int i = 0; i < mDataList.size(); i++) {
            if (i != position) {
                mDataList.get(i).isCheck = false;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    /**
     * Caches the row's views; view is the whole inflated row and receives the click listener.
     */
    public static class AvatarViewHolder extends RecyclerView.ViewHolder {
        RecyclerView homeItemlRecyclerView;
        View view;
        RCRelativeLayout layoutCircle;
        TextView tvLevel;
        ImageView ivAvatar;
        TextView tvNo;

        public AvatarViewHolder(View view) {
            super(view);
            this.view = view;
            layoutCircle = view.findViewById(R.id.layoutCircle);
            tvLevel = view.findViewById(R.id.tvLevel);
            ivAvatar = view.findViewById(R.id.ivAvatar);
            tvNo = view.findViewById(R.id.tvNo);
        }
    }
}
