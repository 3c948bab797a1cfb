/*
 * A feed of square posts shown as a paged, pull-to-refresh list, where each post can open the
 * author's page, open the comic's detail screen, show a share dialog, or open the comic's group
 * chat. onCreateView builds the list and loads page one only when the network is available.
 * Otherwise it shows a no-network layout. getData fetches the page held in curPage:
 * pull-to-refresh resets it to 1, and load-more advances it. Opening a group chat is a chain of
 * calls: an item tap stores the comic's fields, comicGroupInfo checks membership, groupUserJoin
 * runs for non-members, and groupChat finally starts ChatActivity using the stored fields.
 */
package com.elrera.cfunworld.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elrera.cfunworld.AuthorActivity;
import com.elrera.cfunworld.ComicWorksDetailActivity;
import com.elrera.cfunworld.R;
import com.elrera.cfunworld.adapter.SquareAdapter;
import com.elrera.cfunworld.bean.GroupInfo;
import com.elrera.cfunworld.bean.GroupJoinInfo;
import com.elrera.cfunworld.bean.SquareInfo;
import com.elrera.cfunworld.im.ui.ChatActivity;
import com.elrera.cfunworld.net.APIConstants;
import com.elrera.cfunworld.net.NetExecutor;
import com.elrera.cfunworld.net.UserCache;
import com.elrera.cfunworld.net.callback.GroupInfoCallback;
import com.elrera.cfunworld.net.callback.GroupJoinInfoCallback;
import com.elrera.cfunworld.net.callback.SquareInfoCallback;
import com.elrera.cfunworld.util.AppUtil;
import com.elrera.cfunworld.util.DialogUtil;
import com.elrera.cfunworld.util.LogUtil;
import com.elrera.cfunworld.util.NetUtil;
import com.elrera.cfunworld.util.ResUtil;
import com.elrera.cfunworld.util.ToastUtil;
import com.elrera.cfunworld.view.krecyclerview.interfaces.OnLoadMoreListener;
import com.elrera.cfunworld.view.krecyclerview.interfaces.OnRefreshListener;
import com.elrera.cfunworld.view.krecyclerview.recyclerview.LRecyclerView;
import com.elrera.cfunworld.view.krecyclerview.recyclerview.LRecyclerViewAdapter;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMGroup;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class SquareFragment extends Fragment {
    /**
     * Page number (counting from 1) sent to NetExecutor.squareInfo; it also tells getData's
     * callback whether to replace or append.
     */
    private int curPage = 1;

    private LRecyclerView mRecyclerView;

    private SquareAdapter mAdapter;
    private List<SquareInfo.SquareContent> mListData;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    /**
     * Read only by EMGroupCallBack.onSuccess to pick between the request-sent and joined messages.
     */
    private EMGroup mGroupInfo = null;
    private String mGroupName = null;

    /**
     * These fields are filled by the most recent item tap and read later by groupChat, so the chat
     * always opens for the last tapped post.
     */
    private String mEaseGroupId = null;
    private String mCurComicCover;
    private String mCurComicid;
    private String mCurComicTopic;
    /**
     * Reward amount passed to ChatActivity; an empty string means there is no reward to show.
     */
    private String mRewardCFun;
    private ProgressDialog mProgress;
    /**
     * Records which layout onCreateView inflated.
     */
    private boolean mAvailable;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        // initView and initData run only on this branch, so mRecyclerView and mAdapter stay null
        // when the no-network layout is used.
        if (NetUtil.isNetworkAvailable()) {
            mAvailable = true;
            view = inflater.inflate(R.layout.fragment_square, null);

            initView(view);

            initData();
        } else {
            mAvailable = false;
            view = inflater.inflate(R.layout.custom_empty_no_network, null);
            TextView tvNoNetwork = view.findViewById(R.id.tvNoNetwork);
            tvNoNetwork.setText(ResUtil.getString(R.string.no_data_net_work));
        }

        return view;
    }

    private void initView(View view) {
        mRecyclerView = view.findViewById(R.id.recyclerView);
        // Rows fill the width and wrap their height unless the row layout sets its own params.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity()) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        };
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mListData = new ArrayList<>();
        mAdapter = new SquareAdapter(getActivity(), mListData);
        mAdapter.setOnItemClickListener(new SquareAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, int type) {
                // Posts without a cartoon ignore every tap type, because each action below reads
                // cartoon fields.
                if (mListData.get(position).cartoon == null) {
                    return;
                }

                String userId = mListData.get(position).uid;
                String topic = mListData.get(position).title;
                String comicId = mListData.get(position).cartoon.id;
                String comicCover = APIConstants.getImageUrl(mListData.get(position).cartoon.cover);
                String groupId = mListData.get(position).group.id;

                // These are stored before the switch because the group-chat branch finishes later
                // in network callbacks that read them from fields, not from locals.
                mCurComicCover = mListData.get(position).cartoon.cover;
                mCurComicid = mListData.get(position).cartoon.id;
                mCurComicTopic = topic;
                mEaseGroupId = mListData.get(position).group.hx_id;

                switch (type) {
                    case SquareAdapter.ACT_USER_INFO:
                        LogUtil.d("", "用户查看");
                        Intent intent = new Intent(getActivity(), AuthorActivity.class);
                        intent.putExtra("userId", userId);
                        intent.putExtra("avatar", mListData.get(position).avatar);
                        startActivity(intent);
                        break;
                    case SquareAdapter.ACT_COMIC_CONTENT:
                        LogUtil.d("", "漫画内容");
                        Intent detailIntent = new Intent(getActivity(), ComicWorksDetailActivity.class);
                        detailIntent.putExtra("worksId", comicId);
                        detailIntent.putExtra("from", 1);
                        getActivity().startActivity(detailIntent);
                        break;
                    case SquareAdapter.ACT_SHARE:
                        LogUtil.d("", "漫画分享");
                        // The share dialog gets the comic title, the full cover image URL, the
                        // post text, and a share URL built from the comic id.
                        DialogUtil.showDialogShare(getActivity(), mListData.get(position).cartoon.title, APIConstants.getImageUrl(mListData.get(position).cartoon.cover), mListData.get(position).content, APIConstants.getShareUrl(mCurComicid));
                        break;
                    case SquareAdapter.ACT_CHAT_GROUP:
                        LogUtil.d("", "进入群组");
                        // groupId identifies the group for the join request, and comicId is used
                        // to look up membership.
                        getGroupInfoByComic(groupId, comicId);
                        break;
                    default:
                        break;
                }
            }
        });

        // The adapter starts in scrolling mode, and the listener below turns it off once the list
        // settles.
        mAdapter.setScrolling(true);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // When scrolling stops, the flag is cleared and every row is rebound, so rows
                // bound during scrolling are drawn again with the flag false.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    mAdapter.setScrolling(false);
                    mAdapter.notifyDataSetChanged();
                } else {
                    mAdapter.setScrolling(true);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // The wrapper adds the refresh header and load-more footer around SquareAdapter's rows.
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);

        //设置底部加载颜色
        mRecyclerView.setFooterViewColor(R.color.green_44D, R.color.gray_C0C, R.color.white);
        //设置底部加载文字提示
        mRecyclerView.setFooterViewHint(ResUtil.getString(R.string.loading), ResUtil.getString(R.string.no_more), "no network");

        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh always starts again at page 1, and getData's callback treats page 1 as
                // a replacement rather than an append.
                curPage = 1;

                getData();
            }
        });

        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Another page is requested only when the list holds exactly curPage full pages.
                // For example, if PAGE_NUM were 10, then on page 1 with 10 items it fetches page
                // 2, but with 7 items it shows "no more".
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
    }

    private void initData() {
        getData();
    }

    /**
     * The callbacks dereference mRecyclerView and mAdapter, so this depends on initView having
     * run.
     */
    public void getData() {
        NetExecutor.squareInfo(curPage, new SquareInfoCallback() {
            @Override
            public void onResponse(SquareInfo response, int id) {
                LogUtil.d("CFun", "广场信息：" + response.list);
                // On a failed response the method returns before refreshComplete is called.
                if (response.isSuccess() == false) {
                    return;
                }

                // Page 1 becomes the list the adapter holds, and later pages are appended to it
                // through setData; both report the page number to refreshComplete so the list
                // knows which load finished.
                if (curPage == 1) {
                    mListData = response.list;
                    mRecyclerView.refreshComplete(curPage);
                    mAdapter.addData(mListData);
                } else {
                    mRecyclerView.refreshComplete(curPage);
                    mAdapter.setData(response.list);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // On a network error the loading state is still ended for the current page, so the
                // header or footer stops spinning.
                mRecyclerView.refreshComplete(curPage);
            }
        });
    }

    private void getGroupInfoByComic(String groupId, String worksId) {
        NetExecutor.comicGroupInfo(worksId, new GroupInfoCallback() {
            @Override
            public void onResponse(GroupInfo response, int id) {
                // Nothing happens without a successful response that carries group info.
                if (response.isSuccess() == false || response.info == null) {
                    return;
                }

                LogUtil.d("", "是否群成员：" + response.info.is_member);
                // Membership arrives as the string "1". A member skips the join call and opens
                // chat with no reward.
                if ("1".equals(response.info.is_member)) {
                    mRewardCFun = "";
                    groupChat();
                } else {
                    // A non-member first joins through the server, and the chat opens only if that
                    // join succeeds.
                    goGroupChat(groupId);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.show(AppUtil.getContext(), ResUtil.getString(R.string.Failed_to_join_the_group_chat) + e.getMessage());
            }
        });
    }

    private void goGroupChat(String groupId) {
        NetExecutor.groupUserJoin(groupId, new GroupJoinInfoCallback() {
            @Override
            public void onResponse(GroupJoinInfo response, int id) {
                if (response.isSuccess() == true) {
                    // The join response can carry a reward count. Both empty and "0" become "" so
                    // ChatActivity gets one form for "no reward".
                    mRewardCFun = response.cfun_num;
                    if(TextUtils.isEmpty(mRewardCFun) || "0".equals(mRewardCFun)){
                        mRewardCFun = "";
                    }

                    groupChat();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.show(AppUtil.getContext(), ResUtil.getString(R.string.Failed_to_join_the_group_chat) + e.getMessage());
            }
        });
    }

    private void groupChat() {
        Intent intent = new Intent(getActivity(), ChatActivity.class);
        // The value 2 is passed as the chat type, and the group's chat-service id goes under the
        // "userId" key.
        intent.putExtra("chatType", 2);
        intent.putExtra("userId", mEaseGroupId);
        intent.putExtra("worksId", mCurComicid);
        intent.putExtra("worksCover", mCurComicCover);
        intent.putExtra("worksTopic", mCurComicTopic);
        intent.putExtra("group_avatar", mCurComicCover);

        intent.putExtra("reward_cfun", mRewardCFun);

        intent.putExtra("avatar", UserCache.getUserInfo().info.avatar);
        // The nickname falls back to the phone number when the cached user has no name.
        intent.putExtra("nick", TextUtils.isEmpty(UserCache.getUserInfo().info.name) ? UserCache.getUserInfo().info.phone : UserCache.getUserInfo().info.name);

        //群组内角色写死
        intent.putExtra("standpoint", "y");

        intent.putExtra("msg_version", "1");

        // The chat is started with request code 0.
        startActivityForResult(intent, 0);
    }

    /**
     * Joins a group through the Hyphenate client and, after the progress dialog is hidden, reports
     * the outcome with toasts and may open the chat. The hint strings are resolved when it is
     * constructed, so getResources needs the fragment to be attached at that point.
     */
    private class EMGroupCallBack implements EMCallBack {
        private String mGroupId;
        private String requestSentHint;
        private String joinSuccessHint;
        private String joinFailedHint;

        public EMGroupCallBack(String groupId) {
            this.mGroupId = groupId;
            requestSentHint = getResources().getString(R.string.send_the_request_is);
            joinSuccessHint = getResources().getString(R.string.Join_the_group_chat);
            joinFailedHint = getResources().getString(R.string.Failed_to_join_the_group_chat);
        }

        @Override
        public void onSuccess() {
            hideProgress();
            // For a members-only group the join is only a request, so the chat does not open.
            // Otherwise the join is complete and the chat opens.
            if (mGroupInfo.isMembersOnly()) {
                ToastUtil.show(getActivity(), requestSentHint);
            } else {
                ToastUtil.show(getActivity(), joinSuccessHint);
                groupChat();
            }
        }

        @Override
        public void onError(int code, String error) {
            hideProgress();
            LogUtil.d("===join Group===" + code);
            // Error code 601 opens the chat just as success does. Any other code shows the failure
            // hint followed by the error text.
            if (code == 601) {
                groupChat();
            } else {
                ToastUtil.show(getActivity(), joinFailedHint + error);
            }
        }

        @Override
        public void onProgress(int progress, String status) {
        }
    }

    private void showProgress(String msg) {
        // Each call creates a new dialog and overwrites the field. A tap outside cannot dismiss
        // it.
        mProgress = new ProgressDialog(getActivity());
        mProgress.setMessage(msg);
        mProgress.setCanceledOnTouchOutside(false);
        mProgress.show();
    }

    private void hideProgress() {
        // The null check covers the case where hideProgress runs before any dialog has been shown.
        if (null != mProgress) {
            mProgress.dismiss();
        }
    }
}
