/*
 * Lets the user pick a country from a list that has a letter side bar and a search box, and
 * returns the choice to the caller. initData loads the countries, adds a pinyin form of each
 * Chinese name and keeps the full list in mAllList. Typing filters a copy of that list into
 * mDataList and the adapter, and touching a letter scrolls to that letter's section. Picking an
 * entry returns it with RESULT_OK and its code prefixed with "00".
 */
package com.elrera.cfunworld;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.elrera.cfunworld.adapter.CountryAdapter;
import com.elrera.cfunworld.base.BaseActivity;
import com.elrera.cfunworld.bean.CountryInfo;
import com.elrera.cfunworld.util.AppUtil;
import com.elrera.cfunworld.util.HanziToPinyin;
import com.elrera.cfunworld.util.LogUtil;
import com.elrera.cfunworld.util.ResUtil;
import com.elrera.cfunworld.view.SideBar;
import com.elrera.cfunworld.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

public class CountryActivity extends BaseActivity implements SideBar.OnTouchingLetterChangedListener,
        TextWatcher {

    private RecyclerView mRecyCountry;
    private List<CountryInfo> mDataList;
    // full country list, the search filter always starts from it
    private List<CountryInfo> mAllList;
    private CountryAdapter mAdapter;
    private TextView mFooterView;

    @Override
    protected void setTitleBarDetail(TitleBarView titleBarView) {
        titleBarView.setTitle(ResUtil.getString(R.string.choose_country));
    }

    @Override
    protected void initView() {
        SideBar sideBar = findViewById(R.id.sidBar);
        TextView tvTip = findViewById(R.id.tvTip);
        EditText etSearch = findViewById(R.id.etSearch);
        mRecyCountry = findViewById(R.id.recyCountry);

        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        mRecyCountry.setLayoutManager(manager);
        sideBar.setTextView(tvTip);
        sideBar.setOnTouchingLetterChangedListener(this);
        etSearch.addTextChangedListener(this);
    }

    @Override
    protected void initData() {
        mDataList = new ArrayList<>();
        mDataList = AppUtil.getCountryList();

        // Pinyin is computed once here, so the search can match romanized input as well as the
        // Chinese name.
        for (int i = 0; i < mDataList.size(); i++) {
            mDataList.get(i).setPinyin(HanziToPinyin.getPinYin(mDataList.get(i).zh));
        }
        // mAllList and mDataList are the same list at this point. Filtering later replaces
        // mDataList with copies and leaves mAllList as it is.
        mAllList = mDataList;

        mAdapter = new CountryAdapter(mContext, mDataList, new CountryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos, int section) {

                // pos indexes mDataList, which is the list the adapter shows after any filter.
                LogUtil.d("选择区号", mDataList.get(pos).zh + "," + mDataList.get(pos).locale);
                Intent intent = new Intent();
                // The prefix turns a code such as 86 into "0086". The CountryInfo object itself is
                // changed, and mAllList holds that same object.
                String num = "00" + mDataList.get(pos).code;
                CountryInfo info = mDataList.get(pos);
                info.code = num;
                intent.putExtra("countryInfo", info);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
        mRecyCountry.setAdapter(mAdapter);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_country;
    }

    @Override
    public void onTouchingLetterChanged(String s) {
        int position = 0;
        if (mAdapter != null) {
            position = mAdapter.getPositionForSection(s.charAt(0));
        }
        if (position != -1) {
            mRecyCountry.smoothScrollToPosition(position);
        } else {
            if (s.contains("#")) {
                mRecyCountry.smoothScrollToPosition(position);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // Both lists start as copies of mAllList. Entries whose Chinese name and pinyin both lack
        // the typed text are removed, using case-sensitive substring matching. Empty text matches
        // every entry, because any string contains the empty sequence, so the full list comes
        // back.
        ArrayList<CountryInfo> filterDateList = new ArrayList<CountryInfo>(mAllList);
        List<CountryInfo> dataSet = new ArrayList<CountryInfo>(mAllList);

        if (s != null && !"".equals(s)) {
            for (CountryInfo info : mAllList) {
                if (!info.zh.contains(s) && !info.getPinyin().contains(s)) {
                    dataSet.remove(info);
                }
            }
            filterDateList = (ArrayList<CountryInfo>) dataSet;
        }
        mDataList = filterDateList;
        mAdapter.setData(mDataList);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
