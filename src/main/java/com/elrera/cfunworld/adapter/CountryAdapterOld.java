/*
 * An older ListView adapter for the country list. It shows only each entry's English name and
 * offers the same first-character lookups used to place section headers. Rows reuse convertView,
 * with the holder stored as the view's tag.
 */
package com.elrera.cfunworld.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elrera.cfunworld.R;
import com.elrera.cfunworld.bean.CountryInfo;

import java.util.List;

/**
 * 国家地区列表
 */
public class CountryAdapterOld extends BaseAdapter {

    private Context mContext;
    private List<CountryInfo> mDataList;

    public CountryAdapterOld(Context context, List<CountryInfo> datalist){
        this.mDataList = datalist;
        this.mContext = context;
    }


    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever the list contents shift.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CountryViewHolder holder;
        // On first use the row is inflated and a holder is attached as its tag; later calls take
        // the holder back from the recycled view's tag and skip findViewById.
        if (convertView == null){
            holder = new CountryViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_country_old,null);
            holder.contact_title = convertView.findViewById(R.id.contact_title);
            convertView.setTag(holder);
        } else {
            holder = (CountryViewHolder) convertView.getTag();
        }
        holder.contact_title.setText(mDataList.get(position).en);

        return convertView;
    }

    static class CountryViewHolder {
        TextView contact_title;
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
        // Returns the first index whose first char equals section, or -1 if none does; for A, B, B
        // and section 'B' it returns 1.
        for (int i = 0; i < getCount(); i++) {
            char firstChar = mDataList.get(i).getFirstChar();
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

}
