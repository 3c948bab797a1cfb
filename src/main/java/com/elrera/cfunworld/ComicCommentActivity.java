/*
 * Lists a comic's comments page by page and lets the user post, like, copy, delete or report them.
 * Paging runs through the inherited curPage counter: pull-refresh sets it to 1, load-more raises
 * it only while the last page came back full, and getData fetches that page for mWorksId.
 * mListData is where the like handler and the operate dialog listener look up rows.
 * mOperatePosition carries the row index from the item click to the dialog callback. Successful
 * posts and likes go through showTaskReward, and a successful post refreshes back to page 1.
 */
package com.elrera.cfunworld;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.elrera.cfunworld.adapter.CommentAdapter;
import com.elrera.cfunworld.base.BaseActivity;
import com.elrera.cfunworld.bean.BaseResponse;
import com.elrera.cfunworld.bean.ComicTaskResInfo;
import com.elrera.cfunworld.bean.CommentInfo;
import com.elrera.cfunworld.net.APIConstants;
import com.elrera.cfunworld.net.NetExecutor;
import com.elrera.cfunworld.net.callback.ComicTaskResCallback;
import com.elrera.cfunworld.net.callback.CommentCallback;
import com.elrera.cfunworld.net.callback.CustomCallback;
import com.elrera.cfunworld.util.AppUtil;
import com.elrera.cfunworld.util.DialogUtil;
import com.elrera.cfunworld.util.LogUtil;
import com.elrera.cfunworld.util.ParamUtil;
import com.elrera.cfunworld.util.ResUtil;
import com.elrera.cfunworld.util.ToastUtil;
import com.elrera.cfunworld.view.CommentOperateDialog;
import com.elrera.cfunworld.view.TitleBarView;
import com.elrera.cfunworld.view.krecyclerview.interfaces.OnLoadMoreListener;
import com.elrera.cfunworld.view.krecyclerview.interfaces.OnRefreshListener;
import com.elrera.cfunworld.view.krecyclerview.recyclerview.LRecyclerView;
import com.elrera.cfunworld.view.krecyclerview.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 漫画评论：列表（分页）、发表、点赞、复制/删除/举报
 */
public class ComicCommentActivity extends BaseActivity implements View.OnClickListener {
    private LRecyclerView mRecyclerView;
    private CommentAdapter mAdapter;
    /** The list the adapter holds: page 1 replaces it, later pages are appended to it. */
    private List<CommentInfo.CommentDetail> mListData;
    /**
     * Size of the most recent page. Load-more asks for another page only when this equals
     * PAGE_NUM; otherwise it marks the list as having no more.
     */
    private int mLastPageSize;
    private EditText mEtComment;
    private Button mBtSend;
    private String mWorksId;
    /**
     * May be null or empty; postComment then sends "0" in its place. The list request never uses
     * it.
     */
    private String mWorksChapterId;
    /** Row the operate dialog was opened for. */
    private int mOperatePosition;

    @Override
    protected int setContentView() {
        return R.layout.activity_comic_comment;
    }

    @Override
    protected void setTitleBarDetail(TitleBarView titleBarView) {
        titleBarView.setTitle(ResUtil.getString(R.string.lay_comments));
    }

    @Override
    protected void initView() {
        mWorksId = getIntent().getStringExtra("worksId");
        // "0" 为整部漫画
        mWorksChapterId = getIntent().getStringExtra("worksChapterId");

        mEtComment = findViewById(R.id.etComment);
        mBtSend = findViewById(R.id.btCommentSend);
        mBtSend.setOnClickListener(this);

        mRecyclerView = findViewById(R.id.recyclerView);
        // The override gives rows without their own layout params full width and content height by
        // default.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        };
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setEmptyView(findViewById(R.id.tvCommentEmpty));
        mListData = new ArrayList<>();
        mAdapter = new CommentAdapter(mContext, mListData, new CommentAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, int type) {
                if (type == CommentAdapter.ACT_FOND) {
                    praise(position);
                } else {
                    // 正文（0）或引用（1）：复制、删除、举报
                    mOperatePosition = position;
                    // The row index is saved in mOperatePosition just above because the dialog
                    // listener only receives a tag and an action. The second argument is 0 for an
                    // ACT_REPLY tap and 1 for every other non-like type.
                    DialogUtil.showDialogComicComment(mContext, type == CommentAdapter.ACT_REPLY ? 0 : 1, mOperateListener);
                }
            }
        });
        mRecyclerView.setAdapter(new LRecyclerViewAdapter(mAdapter));
        mRecyclerView.setFooterViewColor(R.color.green_44D, R.color.gray_C0C, R.color.white);
        mRecyclerView.setFooterViewHint(ResUtil.getString(R.string.loading), ResUtil.getString(R.string.no_more), "no network");
        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Going back to page 1 makes the response handler replace the list instead of
                // treating the result as a later page.
                curPage = 1;
                getData();
            }
        });
        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // 上一页满 20 条才取下一页
                if (mLastPageSize == APIConstants.PAGE_NUM) {
                    // Example: after three full pages curPage goes from 3 to 4, and getData asks
                    // for page 4.
                    curPage++;
                    getData();
                } else {
                    // A short last page ends paging without another request.
                    mRecyclerView.setNoMore(true);
                }
            }
        });
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadMoreEnabled(true);
    }

    @Override
    protected void initData() {
        // 触发下拉刷新，加载第 1 页
        mRecyclerView.refresh();
    }

    private void getData() {
        // Only the work id and the page number are sent.
        NetExecutor.comicComments(mWorksId, curPage, new CommentCallback() {
            @Override
            public void onResponse(CommentInfo response, int id) {
                // The indicator stops before any check, so a failed or unsuccessful response still
                // ends the refresh or load-more state.
                mRecyclerView.refreshComplete(curPage);
                if (response == null || !response.isSuccess()) {
                    return;
                }
                // A missing list is treated as an empty page, which gives mLastPageSize 0 and ends
                // paging below.
                List<CommentInfo.CommentDetail> page = response.list == null
                        ? new ArrayList<CommentInfo.CommentDetail>() : response.list;
                mLastPageSize = page.size();
                LogUtil.d(TAG, "评论第" + curPage + "页：" + mLastPageSize);
                // Page 1 becomes the new mListData, so earlier rows are dropped. Later pages go to
                // the adapter through setData without reassigning mListData.
                if (curPage == 1) {
                    mListData = page;
                    mAdapter.addData(mListData);
                } else {
                    mAdapter.setData(page);
                }
                // Example: if PAGE_NUM is 20, a page of 7 ends paging at once. A page of exactly
                // 20 lets the next load-more request one more page, which may come back empty and
                // end it then.
                if (mLastPageSize < APIConstants.PAGE_NUM) {
                    mRecyclerView.setNoMore(true);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                mRecyclerView.refreshComplete(curPage);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btCommentSend) {
            postComment();
        }
    }

    /**
     * 发表评论，成功后有KL任务奖励
     */
    private void postComment() {
        // Input that is only whitespace trims to empty and is ignored without a request.
        String content = mEtComment.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("id", mWorksId);
        map.put("chapter_id", TextUtils.isEmpty(mWorksChapterId) ? "0" : mWorksChapterId);
        map.put("content", content);
        // The button stays unclickable until either callback runs, so repeated taps cannot send
        // the same comment again while the request is pending.
        mBtSend.setClickable(false);
        NetExecutor.comicComment(ParamUtil.getParamStr(map), new ComicTaskResCallback() {
            @Override
            public void onResponse(ComicTaskResInfo info, int id) {
                mBtSend.setClickable(true);
                // A null result makes the button clickable again but keeps the typed text.
                if (info == null) {
                    return;
                }
                if (info.isSuccess()) {
                    mEtComment.setText("");
                    showTaskReward(info, APIConstants.TASK_ACTION_COMIC_COMMENT, R.string.workload_type_5);
                    // The refresh restarts at page 1 through the refresh listener, so the reloaded
                    // list comes from the server.
                    mRecyclerView.refresh();
                } else if (!TextUtils.isEmpty(info.err)) {
                    ToastUtil.show(mContext, info.err);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                mBtSend.setClickable(true);
            }
        });
    }

    /**
     * 评论点赞（每人一次）
     */
    private void praise(final int position) {
        // position indexes mListData, the same list the tapped row was drawn from.
        final CommentInfo.CommentDetail detail = mListData.get(position);
        // An already-liked comment, marked "1", is not sent again.
        if ("1".equals(detail.is_praise)) {
            return;
        }
        NetExecutor.comicCommentPraise(detail.id, new ComicTaskResCallback() {
            @Override
            public void onResponse(ComicTaskResInfo info, int id) {
                if (info == null) {
                    return;
                }
                if (info.isSuccess()) {
                    detail.is_praise = "1";
                    try {
                        // praise_num is a string. Example: "12" becomes "13". A null or
                        // non-numeric value throws NumberFormatException and falls back to "1".
                        detail.praise_num = (Integer.valueOf(detail.praise_num) + 1) + "";
                    } catch (NumberFormatException e) {
                        detail.praise_num = "1";
                    }
                    // detail is the object held in mListData and is changed in place, so redrawing
                    // the list is enough to show the new count.
                    mAdapter.notifyDataSetChanged();
                    showTaskReward(info, APIConstants.TASK_ACTION_COMMENT_FOND, R.string.workload_type_11);
                } else if (!TextUtils.isEmpty(info.err)) {
                    ToastUtil.show(mContext, info.err);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
            }
        });
    }

    /**
     * Runs only when the response carries tlz. It adds the action type and a localised description
     * to that reward data, then hands the whole response to the reward dialog.
     */
    private void showTaskReward(ComicTaskResInfo info, int actionType, int descRes) {
        // 只有返回 tlz 时才有任务奖励
        if (info.tlz != null) {
            info.tlz.actionType = actionType;
            info.tlz.taskDesc = ResUtil.getString(descRes);
            DialogUtil.showDialogComicTaskReward(mContext, info);
        }
    }

    private CommentOperateDialog.OnItemClickListener mOperateListener = new CommentOperateDialog.OnItemClickListener() {
        @Override
        public void onItemClick(int tag, int action) {
            // The saved position may be past the end if the list shrank after the dialog opened,
            // for example through a delete or a refresh.
            if (mOperatePosition >= mListData.size()) {
                return;
            }
            CommentInfo.CommentDetail detail = mListData.get(mOperatePosition);
            switch (action) {
                case CommentOperateDialog.ACT_COPY:
                    // 引用（tag 1）复制被引用的内容
                    AppUtil.copyClip(tag == 1 && detail.quote != null ? detail.quote.content : detail.content);
                    ToastUtil.showSelf(mContext, R.mipmap.ic_yes, ResUtil.getString(R.string.copy_success));
                    break;
                case CommentOperateDialog.ACT_DELETE:
                    deleteComment(detail);
                    break;
                case CommentOperateDialog.ACT_REPORT:
                    // The report screen receives the comment's id, author name and text as extras.
                    Intent intent = new Intent(mContext, ReportActivity.class);
                    intent.putExtra("commentId", detail.id);
                    intent.putExtra("commentNickName", detail.name);
                    intent.putExtra("commentComment", detail.content);
                    startActivity(intent);
                    break;
            }
        }
    };

    /**
     * 删除评论；只能删自己的，否则显示服务器的 err
     */
    private void deleteComment(final CommentInfo.CommentDetail detail) {
        NetExecutor.comicCommentDelete(detail.id, new CustomCallback() {
            @Override
            public void onResponse(BaseResponse response, int id) {
                if (response.isSuccess()) {
                    // Removal is by object rather than index, so the deleted comment is the one
                    // removed even if positions shifted after the dialog opened.
                    mListData.remove(detail);
                    mAdapter.notifyDataSetChanged();
                    ToastUtil.show(mContext, ResUtil.getString(R.string.comment_delete_success));
                } else if (!TextUtils.isEmpty(response.err)) {
                    ToastUtil.show(mContext, response.err);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
            }
        });
    }
}
