/*
 * Lists the available languages with the current one already selected. When the title bar's right
 * button is tapped, it saves the chosen index and finishes with RESULT_OK. initData builds the
 * adapter from LanguageUtil's list, and saveLanguage reads the choice back through the adapter's
 * getCheckIndex.
 */
package com.elrera.cfunworld;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.elrera.cfunworld.adapter.LanguageAdapter;
import com.elrera.cfunworld.base.BaseActivity;
import com.elrera.cfunworld.bean.LanguageInfo;
import com.elrera.cfunworld.util.LanguageUtil;
import com.elrera.cfunworld.util.LogUtil;
import com.elrera.cfunworld.util.ResUtil;
import com.elrera.cfunworld.view.TitleBarView;

import java.util.List;

/**
 * 语言设置：选中后保存，调用方（"我"页）在 onActivityResult 里按保存的语言刷新
 */
public class LanguageActivity extends BaseActivity {
    private RecyclerView mRecyLanguage;
    private LanguageAdapter mAdapter;
    private List<LanguageInfo> mListData;

    @Override
    protected int setContentView() {
        return R.layout.activity_language;
    }

    @Override
    protected void setTitleBarDetail(TitleBarView titleBarView) {
        titleBarView.setTitle(ResUtil.getString(R.string.language));
        titleBarView.setRight(ResUtil.getString(R.string.input_nick_save), false);
        titleBarView.setRightColor(R.color.white);
        titleBarView.setRightClick(new TitleBarView.OnBarRightClickListener() {
            @Override
            public void onRightClick() {
                saveLanguage();
            }
        });
    }

    @Override
    protected void initView() {
        mRecyLanguage = findViewById(R.id.recyLanguage);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyLanguage.setLayoutManager(layoutManager);
    }

    @Override
    protected void initData() {
        // 当前语言已在列表里标为选中
        mListData = LanguageUtil.getLanguageList();
        // No listener is passed; the choice is read from the adapter only when saving.
        mAdapter = new LanguageAdapter(mContext, mListData, null);
        mRecyLanguage.setAdapter(mAdapter);
    }

    private void saveLanguage() {
        int index = mAdapter.getCheckIndex();
        LogUtil.d(TAG, "选择语言：" + index);
        // A negative index leaves the saved language unchanged, but RESULT_OK is still returned.
        if (index >= 0) {
            LanguageUtil.saveCurLanguage(index);
        }
        setResult(RESULT_OK);
        finish();
    }
}
