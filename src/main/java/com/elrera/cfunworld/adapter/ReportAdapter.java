/*
 * Shows report reasons as a single-choice list. Each row reads its ReportReason's isCheck flag to
 * colour the text green and show a tick. Tapping a row rewrites the flags so only that reason is
 * checked, then redraws all rows. The choice lives in the data objects themselves, and the caller
 * reads it back with getCheckIndex.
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
import com.elrera.cfunworld.bean.ReportInfo;
import com.elrera.cfunworld.util.ResUtil;

import java.util.List;

/**
 * 举报原因：单选，选中的原因绿色并显示勾
 */
public class ReportAdapter extends RecyclerView.Adapter<ReportAdapter.ReasonViewHolder> {

    private Context mContext;
    /**
     * Selection state is stored in these objects' isCheck fields, so the caller's list sees the
     * change too.
     */
    private List<ReportInfo.ReportReason> mDataList;

    public ReportAdapter(Context context, List<ReportInfo.ReportReason> dataList) {
        this.mContext = context;
        this.mDataList = dataList;
    }

    public static class ReasonViewHolder extends RecyclerView.ViewHolder {
        TextView tvReason;
        ImageView ivCheck;

        public ReasonViewHolder(View itemView) {
            super(itemView);
            tvReason = itemView.findViewById(R.id.tvReason);
            ivCheck = itemView.findViewById(R.id.ivCheck);
        }
    }

    @NonNull
    @Override
    public ReasonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_report, parent, false);
        return new ReasonViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ReasonViewHolder holder, final int position) {
        holder.tvReason.setText(mDataList.get(position).reason);
        // Both branches set colour and visibility, so a recycled row never keeps a previous row's
        // checked look.
        if (mDataList.get(position).isCheck) {
            holder.tvReason.setTextColor(ResUtil.getColor(R.color.green_44D));
            holder.ivCheck.setVisibility(View.VISIBLE);
        } else {
            holder.tvReason.setTextColor(ResUtil.getColor(R.color.black_303));
            holder.ivCheck.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured at bind; updateCheck redraws every row, which re-registers
                // listeners with current positions.
                updateCheck(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    /**
     * 单选：选中 index，其余取消
     */
    private void updateCheck(int index) {
        // Tapping an already checked row leaves it checked; the list offers no way to clear the
        // choice.
        for (int i = 0; i < mDataList.size(); i++) {
            mDataList.get(i).isCheck = i == index;
        }
        notifyDataSetChanged();
    }

    /**
     * 选中的下标，没有选中时为 -1
     */
    public int getCheckIndex() {
        // Scans the whole list and keeps the last checked index; since updateCheck allows one
        // choice, that is the only one. E.g. flags false,true,false give 1; all false or a null
        // list give -1.
        int res = -1;
        if (mDataList == null) {
            return res;
        }
        for (int i = 0; i < mDataList.size(); i++) {
            if (mDataList.get(i).isCheck) {
                res = i;
            }
        }
        return res;
    }
}
