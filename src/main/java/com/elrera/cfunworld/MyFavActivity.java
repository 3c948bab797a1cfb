/*
 * Lists the user's favourited cartoons in a paged LRecyclerView. getData asks NetExecutor.myFond
 * for page curPage. Pull-to-refresh resets to page 1, which replaces the list, and load-more moves
 * to the next page only while every page so far was full. Tapping a row either toggles the
 * favourite on the server and drops the row, opens the works detail, or opens the comment screen
 * for chapter "0". mListData is shared by the adapter, the load-more size check and the click
 * handlers, so code that changes it must keep the adapter notified.
 */
package com.elrera.cfunworld;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.elrera.cfunworld.adapter.MyFavAdapter;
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

public class MyFavActivity extends BaseActivity {

    /**
     * Index of the last tapped row; onResume redraws that row when the user comes back from the
     * detail or comment screen.
     */
    private int mPosition;
    /**
     * After the first page arrives this points at that response's list, which is also handed to
     * the adapter; load-more paging compares its size against curPage.
     */
    private List<ComicInfo.Cartoon> mListData;
    private MyFavAdapter mAdapter;
    private LRecyclerView mRecyclerView;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    private View mEmptyView;

    @Override
    protected int setContentView() {
        return R.layout.activity_my_fav;
    }

    @Override
    protected void setTitleBarDetail(TitleBarView titleBarView) {
        titleBarView.setTitle(ResUtil.getString(R.string.my_fav));
    }

    @Override
    protected void initView() {
        mEmptyView = findViewById(R.id.layoutNoData);
        mRecyclerView = findViewById(R.id.recyclerView);
        // Items inflated without layout params get full width and wrap-content height instead of
        // the default.
        LinearLayoutManager manager=new LinearLayoutManager(this){
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            }
        };
        manager.setOrientation(LinearLayout.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setEmptyView(mEmptyView);
        mListData=new ArrayList<ComicInfo.Cartoon>();
        mAdapter = new MyFavAdapter(this, mListData);
        mLRecyclerViewAdapter=new LRecyclerViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        mRecyclerView.setFooterViewColor(R.color.green_44D, R.color.gray_C0C, R.color.white );
        // The third hint is the footer text for a failed load.
        mRecyclerView.setFooterViewHint(ResUtil.getString(R.string.loading),ResUtil.getString(R.string.no_more),"no network");
        // The empty view starts hidden so it does not flash before the first page arrives.
        mEmptyView.setVisibility(View.GONE);

        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 1 makes getData take the branch that replaces the list instead
                // of appending to it.
                curPage=1;
                getData();
            }
        });

        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Paging continues only when the last page held exactly 20 items, treated as a
                // full page; any other count ends loading with the no-more footer.
                if (mListData.size() == curPage * APIConstants.PAGE_NUM) {
                    curPage++;
                    getData();
                } else {
                    mRecyclerView.setNoMore(true);
                }

            }
        });



        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadMoreEnabled(true);
        mAdapter.setOnItemClickListener(new MyFavAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, int type) {
                mPosition = position;
                if (type==MyFavAdapter.ACT_FOND){
                    // The server call uses the tapped item's id with an empty JSON body; local
                    // state changes only after a successful response.
                    NetExecutor.userCartoonFond(mListData.get(position).id, "{}", new StringCallback() {

                        @Override
                        public void onResponse(String response, int id) {
                            LogUtil.d(TAG, "喜欢漫画：" + response);
                            BaseResponse res = new Gson().fromJson(response, BaseResponse.class);
                            if (!res.isSuccess()) {
                                ToastUtil.show(mContext, res.err);
                                return;
                            }
                            mListData.get(position).like = !mListData.get(position).like;
                            if (mListData.get(position).like) {
                                // Non-numeric counts make Integer.valueOf throw
                                // NumberFormatException. For example, "12" becomes "13" when liked
                                // and "11" when unliked.
                                mListData.get(position).fond_num = "" + (Integer.valueOf(mListData.get(position).fond_num) + 1);
                            } else {
                                mListData.get(position).fond_num = "" + (Integer.valueOf(mListData.get(position).fond_num) - 1);

                            }
                            // The row leaves the list whichever way the flag went, and the adapter
                            // is then given the shortened list again.
                            mListData.remove(position);
                            mAdapter.notifyItemRemoved(position);
                            mAdapter.addData(mListData);
                            // Once the last favourite is removed, the empty view is registered
                            // again so the no-data layout can show.
                            if (mListData.size()==0){
                                mRecyclerView.setEmptyView(mEmptyView);
                            }
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            ToastUtil.show(mContext, ResUtil.getString(R.string.no_data_net_work));
                        }
                    });
                }else if (type == MyFavAdapter.ACT_ITEM) {
                    Intent intent = new Intent(mContext, ComicWorksDetailActivity.class);
                    intent.putExtra("worksId", mListData.get(position).id);
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(MyFavActivity.this, ComicCommentActivity.class);
                    intent.putExtra("worksId", mListData.get(position).id);
                    intent.putExtra("worksChapterId", "0");
                    startActivity(intent);

                }
            }
        });

    }

    @Override
    protected void initData() {
        getData();
    }

    /**
     * On both success and error this calls refreshComplete(curPage), so the pull header and
     * load-more footer always leave their loading state.
     */
    private void getData(){
        NetExecutor.myFond(curPage, new CartoonCallback() {
            @Override
            public void onResponse(ComicInfo response, int id) {
                // Assumes response.list is non-null; a null list would throw here before any state
                // changes.
                LogUtil.d(TAG, "我喜欢的" + response.list.size());
                // Page 1 becomes the adapter's list; later pages are appended to it by setData.
                if (curPage==1){
                    mListData=response.list;
                    mRecyclerView.refreshComplete(curPage);
                    mAdapter.addData(mListData);
                }else {
                    mRecyclerView.refreshComplete(curPage);
                    mAdapter.setData(response.list);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                mRecyclerView.refreshComplete(curPage);
                ToastUtil.show(mContext, ResUtil.getString(R.string.no_data_net_work));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The null check covers onResume running before initView has created the adapter.
        if (mAdapter != null) {
            mAdapter.notifyItemChanged(mPosition);
        }
    }
}
