/*
 * Lists the comics the user has bought in a paged LRecyclerView with pull-to-refresh and
 * load-more, showing a no-data view when empty. Both refresh and load-more feed getData, which
 * requests page curPage through NetExecutor.myBuy; page 1 replaces mListData and later pages go to
 * the adapter through setData. Item taps are routed by type: a like toggles the comic's like flag
 * and count after the server accepts it, an item tap opens its detail screen, and any other type
 * opens its comments. The row of the last like is kept in mPosition and redrawn on every onResume.
 */
package com.elrera.cfunworld;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.elrera.cfunworld.adapter.MyBuyAdapter;
import com.elrera.cfunworld.base.BaseActivity;
import com.elrera.cfunworld.bean.BaseResponse;
import com.elrera.cfunworld.bean.ComicInfo;
import com.elrera.cfunworld.net.APIConstants;
import com.elrera.cfunworld.net.NetExecutor;
import com.elrera.cfunworld.net.callback.CartoonCallback;
import com.elrera.cfunworld.util.LogUtil;
import com.elrera.cfunworld.util.ResUtil;
import com.elrera.cfunworld.util.ToastUtil;
import com.elrera.cfunworld.view.TitleBarView;
import com.elrera.cfunworld.view.krecyclerview.interfaces.OnLoadMoreListener;
import com.elrera.cfunworld.view.krecyclerview.interfaces.OnRefreshListener;
import com.elrera.cfunworld.view.krecyclerview.recyclerview.LRecyclerView;
import com.elrera.cfunworld.view.krecyclerview.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class MyBuyActivity extends BaseActivity {
    private List<ComicInfo.Cartoon> mListData;
    private MyBuyAdapter mAdapter;
    private View mEmptyView;
    private LRecyclerView mRecyclerView;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    /**
     * Row of the last successful like toggle; it starts at 0, so onResume redraws row 0 until a
     * like happens.
     */
    private int mPosition;

    @Override
    protected int setContentView() {
        return R.layout.activity_my_buy;
    }

    @Override
    protected void setTitleBarDetail(TitleBarView titleBarView) {
        titleBarView.setTitle(ResUtil.getString(R.string.my_buy));
    }

    @Override
    protected void initView() {
        mEmptyView = findViewById(R.id.layoutNoData);
        mRecyclerView = findViewById(R.id.recyclerView);
        // Overridden so rows created without their own params fill the list width and wrap their
        // height.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        };
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setEmptyView(mEmptyView);
        mListData = new ArrayList<>();
        mAdapter = new MyBuyAdapter(this, mListData);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        mRecyclerView.setFooterViewColor(R.color.green_44D, R.color.gray_C0C, R.color.white);
        mRecyclerView.setFooterViewHint(ResUtil.getString(R.string.loading), ResUtil.getString(R.string.no_more), "no network");
        mEmptyView.setVisibility(View.GONE);
        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh always restarts from page 1, and getData then treats the response as the
                // whole list.
                curPage = 1;
                getData();
            }
        });
        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // More pages are requested only when the last page held exactly 20 items, treated
                // as a full page; mListData holds every page loaded.
                if (mListData.size() == curPage * APIConstants.PAGE_NUM) {
                    // Example: after page 2 the list must hold exactly 2 × PAGE_NUM items for page
                    // 3 to be requested.
                    curPage++;
                    getData();
                } else {
                    // Any other size, such as a short last page, marks the end so the footer shows
                    // the no-more hint.
                    mRecyclerView.setNoMore(true);
                }
            }
        });
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadMoreEnabled(true);
        mAdapter.setOnItemClickListener(new MyBuyAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final int position, int type) {
                if (type == MyBuyAdapter.ACT_FOND) {
                    // The like request sends an empty JSON body "{}" for the comic id, and the
                    // reply string is parsed with Gson into BaseResponse.
                    NetExecutor.userCartoonFond(mListData.get(position).id, "{}", new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            ToastUtil.show(mContext, ResUtil.getString(R.string.no_data_net_work));
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            LogUtil.d(TAG, "喜欢漫画：" + response);
                            BaseResponse res = new Gson().fromJson(response, BaseResponse.class);
                            if (!res.isSuccess()) {
                                ToastUtil.show(mContext, res.err);
                                return;
                            }
                            // Remembered so onResume redraws this row after returning from another
                            // screen.
                            mPosition = position;
                            // A success flips the like state locally, and fond_num is adjusted by
                            // one to match; a non-numeric fond_num throws NumberFormatException.
                            if ("0".equals(mListData.get(position).is_fond)) {
                                mListData.get(position).is_fond = "1";
                            } else {
                                mListData.get(position).is_fond = "0";
                            }
                            // like is derived from the new is_fond rather than toggled on its own,
                            // keeping both fields in step. Example: is_fond "0" with fond_num "12"
                            // becomes "1", true and "13".
                            mListData.get(position).like = "1".equals(mListData.get(position).is_fond);
                            if (mListData.get(position).like) {
                                mListData.get(position).fond_num = (Integer.valueOf(mListData.get(position).fond_num) + 1) + "";
                            } else {
                                mListData.get(position).fond_num = (Integer.valueOf(mListData.get(position).fond_num) - 1) + "";
                            }
                            mAdapter.notifyItemChanged(position);
                        }
                    });
                }else if (type==MyBuyAdapter.ACT_ITEM){
                    // ACT_ITEM opens the works detail screen keyed by the comic id.
                    Intent intent=new Intent(mContext,ComicWorksDetailActivity.class);
                    intent.putExtra("worksId",mListData.get(position).id);
                    mContext.startActivity(intent);
                }else {
                    // Any other type opens comments for the whole work, passing chapter id "0".
                    Intent intent=new Intent(MyBuyActivity.this,ComicCommentActivity.class);
                    intent.putExtra("worksId",mListData.get(position).id);
                    intent.putExtra("worksChapterId","0");
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void initData() {
        mRecyclerView.refresh();

    }

    private void getData() {
        NetExecutor.myBuy(curPage, new CartoonCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Errors still end the loading indicator for curPage; curPage keeps its value.
                mRecyclerView.refreshComplete(curPage);
                ToastUtil.show(mContext, ResUtil.getString(R.string.no_data_net_work));
            }

            @Override
            public void onResponse(ComicInfo response, int id) {
                // Only successful responses are applied; otherwise the list is left as it was and
                // refreshComplete is not called.
                if (response.isSuccess()) {
                    LogUtil.d(TAG, "我的购买" + response.list.size());
                    // Page 1 becomes the adapter's list while later pages are appended to it
                    // through setData; both call refreshComplete with the current page first.
                    if (curPage == 1) {
                        // mListData is rebound to the response's list, so the list passed to the
                        // MyBuyAdapter constructor is no longer the one the click handlers and
                        // onLoadMore read.
                        mListData = response.list;
                        mRecyclerView.refreshComplete(curPage);
                        mAdapter.addData(mListData);
                    } else {
                        mRecyclerView.refreshComplete(curPage);
                        mAdapter.setData(response.list);
                    }

                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the remembered row on each return, e.g. after the detail or comment screen, so a
        // changed like state shows.
        if (mAdapter != null)
            mAdapter.notifyItemChanged(mPosition);
    }
}
