/*
 * Shows countries with their dialing codes, grouped under a letter header that appears only on the
 * first row of each initial, and keeps one row marked as checked. A row gets a header when its
 * index equals the first index having the same first character, so the list must already be sorted
 * by that character for each letter to get a single header. A tap marks that row as the only
 * checked one, redraws all rows, then reports the position to the listener; getCheckIndex reads
 * the selection back.
 */
package com.elrera.cfunworld.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elrera.cfunworld.R;
import com.elrera.cfunworld.bean.CountryInfo;
import com.elrera.cfunworld.util.LocalUtil;
import com.elrera.cfunworld.util.LogUtil;
import com.elrera.cfunworld.view.SideBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 国家地区列表
 */
public class CountryAdapter extends RecyclerView.Adapter<CountryAdapter.CountryViewHolder> {

    private Context mContext;
    private List<CountryInfo> mDataList;
    /**
     * May be null; the click handler checks it before calling.
     */
    private final OnItemClickListener mClickListener;

    public CountryAdapter(Context mContext, List<CountryInfo> mDataList, OnItemClickListener clickListener){
        this.mContext = mContext;
        this.mDataList = mDataList;
        this.mClickListener = clickListener;
    }

    public static class CountryViewHolder extends RecyclerView.ViewHolder{
        View parentView;
        TextView tvCountryName,tvCountryNO,tvTitle;
        public CountryViewHolder(View itemView) {
            super(itemView);
            this.parentView = itemView;
            tvCountryName = itemView.findViewById(R.id.tvCountryName);
            tvCountryNO = itemView.findViewById(R.id.tvCountryNO);
            tvTitle = itemView.findViewById(R.id.tvTitle);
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
    public CountryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_country,null);
        return new CountryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CountryViewHolder holder, final int position) {
        // Example: for rows with first chars A, A, B, getPositionForSection('A') returns 0, so
        // only rows 0 and 2 show a header.
        int section = getSectionForPosition(position); //当前位置的数据所对应的首字母的值
        if (position == getPositionForSection(section)) { //如果当前位置等于该分类首字母的初次出现的位置
            holder.tvTitle.setVisibility(View.VISIBLE);
            holder.tvTitle.setText(mDataList.get(position).getFirstChar() + ""); //设置首字母
        } else {
            holder.tvTitle.setVisibility(View.GONE);
        }

        LogUtil.d("显示国家", "显示国家：" + mDataList.get(position).en + "," + LocalUtil.getCountryName(mDataList.get(position)) + "," + mDataList.get(position).code);
        // 名称
        holder.tvCountryName.setText(LocalUtil.getCountryName(mDataList.get(position)));
        // The dialing code is shown with a leading plus, so a code of 86 appears as +86.
        holder.tvCountryNO.setText("+" + mDataList.get(position).code);
        holder.parentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The check state is updated before the listener runs, so a listener that calls
                // getCheckIndex already sees the tapped row.
                updateCheck(position);
                if (mClickListener != null){
                    // The type argument is always 0 here.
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
     * Replaces the list reference and redraws; getList returns this same list.
     */
    public void setData(List<CountryInfo> data) {
        this.mDataList = data;
        notifyDataSetChanged();
    }

    public List<CountryInfo> getList(){
        return mDataList;
    }

    /**
     * Sets isCheck on index and clears it on every other row, so exactly one row stays checked,
     * then redraws all rows.
     */
    private void updateCheck(int index){
        LogUtil.d("地区", "编号：" + mDataList.get(index).code);
        mDataList.get(index).isCheck = true;

        for (int i=0;i<mDataList.size();i++){
            if (i != index){
                mDataList.get(i).isCheck = false;
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Scans the whole list and keeps the last checked index; returns -1 when no row is checked or
     * the list is empty.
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


    /**
     * 获取该位置数据首字母的char值
     */
    public int getSectionForPosition(int position) {
        return mDataList.get(position).getFirstChar();
    }

    /**
     * 根据首字母获取它在列表中第一次出现的位置
     * @param section
     * @return
     */
    public int getPositionForSection(int section) {
        // Linear scan that returns the first index whose first char equals section, or -1 when
        // none matches.
        for (int i = 0; i < mDataList.size(); i++) {
            char firstChar = mDataList.get(i).getFirstChar();
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 打印列表中所有元素的首字母，返回的列表为空
     * @return
     */
    public List<Integer> getSections() {
        List<Integer> sections = new ArrayList<>();
        for (int i = 0; i < mDataList.size(); i++) {
            char firstChar = mDataList.get(i).getFirstChar(); //当前位置的数据所对应的首字母的值
            for (int j = 0; j < SideBar.LETTERS.length; j++) {
            }
            LogUtil.d("位置", "" + firstChar);
        }
        return sections;
    }

}
