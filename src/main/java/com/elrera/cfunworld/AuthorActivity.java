/*
 * Shows an author's profile as the pull-to-refresh header of a list of that author's works. Both
 * come from one comicAuthorInfo request keyed by the userId extra. initView wires up the list, the
 * header and the refresh listener. initData only triggers a refresh, so the first load and every
 * later pull both run getData through the same path. Tapping a work opens its detail screen with
 * the work's id.
 */
package com.elrera.cfunworld;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;

import com.elrera.cfunworld.adapter.AuthorComicAdapter;
import com.elrera.cfunworld.base.BaseActivity;
import com.elrera.cfunworld.bean.AuthorInfo;
import com.elrera.cfunworld.net.APIConstants;
import com.elrera.cfunworld.net.NetExecutor;
import com.elrera.cfunworld.net.callback.AuthorInfoCallback;
import com.elrera.cfunworld.util.ImageLoadUtil;
import com.elrera.cfunworld.util.LogUtil;
import com.elrera.cfunworld.util.ResUtil;
import com.elrera.cfunworld.view.AuthorHeaderView;
import com.elrera.cfunworld.view.TitleBarView;
import com.elrera.cfunworld.view.krecyclerview.interfaces.OnRefreshListener;
import com.elrera.cfunworld.view.krecyclerview.recyclerview.LRecyclerView;
import com.elrera.cfunworld.view.krecyclerview.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 作者主页：作者信息（列表的下拉头部 AuthorHeaderView）和作者的作品
 */
public class AuthorActivity extends BaseActivity {
    private LRecyclerView mRecyclerView;
    private AuthorHeaderView mHeaderView;
    private AuthorComicAdapter mAdapter;
    private List<AuthorInfo.Cartoon> mListData;
    private String mUserId;
    private String mAvatar;

    @Override
    protected int setContentView() {
        return R.layout.activity_author;
    }

    @Override
    protected void setTitleBarDetail(TitleBarView titleBarView) {
        titleBarView.setTitle(ResUtil.getString(R.string.label_author));
    }

    @Override
    protected void initView() {
        // 详情页只传 userId，广场还传头像（原始路径）
        mUserId = getIntent().getStringExtra("userId");
        // The avatar extra may be absent. When present, its path is turned into a URL and shown in
        // the header before the request answers; otherwise the header waits for setAuthorInfo.
        mAvatar = getIntent().getStringExtra("avatar");

        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mListData = new ArrayList<>();
        mAdapter = new AuthorComicAdapter(mContext, mListData);
        mAdapter.setOnItemClickListener(new AuthorComicAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, int type) {
                if (type == AuthorComicAdapter.ACT_ITEM) {
                    Intent intent = new Intent(mContext, ComicWorksDetailActivity.class);
                    // Reads mListData, which getData reassigns to each response list, so the
                    // position indexes the list last given to the adapter.
                    intent.putExtra("worksId", mListData.get(position).id);
                    startActivity(intent);
                }
            }
        });

        // 作者信息做列表的下拉刷新头部
        mHeaderView = new AuthorHeaderView(mContext);
        if (!TextUtils.isEmpty(mAvatar)) {
            ImageLoadUtil.load(mContext, APIConstants.getImageUrl(mAvatar), mHeaderView.getHeaderAvatar(),
                    R.mipmap.ic_avatar_default, R.mipmap.ic_avatar_default);
        }
        mRecyclerView.setRefreshHeader(mHeaderView);
        mRecyclerView.setAdapter(new LRecyclerViewAdapter(mAdapter));
        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });
        mRecyclerView.setPullRefreshEnabled(true);
        // 作者作品不分页
        mRecyclerView.setLoadMoreEnabled(false);
    }

    @Override
    protected void initData() {
        // Starting the refresh fires onRefresh, which makes the first getData call.
        mRecyclerView.refresh();
    }

    private void getData() {
        NetExecutor.comicAuthorInfo(mUserId, new AuthorInfoCallback() {
            @Override
            public void onResponse(AuthorInfo response, int id) {
                // The refresh state ends before any check, so an unusable response or an error
                // still stops the header from refreshing.
                mRecyclerView.refreshComplete(1);
                // A response without user data counts as a failure because the header needs it;
                // the header and list then keep their previous content.
                if (response == null || !response.isSuccess() || response.user == null) {
                    return;
                }
                LogUtil.d(TAG, "作者作品：" + (response.list == null ? 0 : response.list.size()));
                mHeaderView.setAuthorInfo(response);
                // A missing list becomes an empty one, so neither addData nor the click handler
                // ever receives null.
                mListData = response.list == null ? new ArrayList<AuthorInfo.Cartoon>() : response.list;
                mAdapter.addData(mListData);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                mRecyclerView.refreshComplete(1);
            }
        });
    }
}
