/*
 * Renders the profile page as a pull-to-refresh list whose rows, values and labels all come from
 * MyAdapter; the fragment only tells the adapter when to reload or relabel. Creation and each pull
 * refresh redraw first, then fetch user info, save it to UserCache and redraw. Row taps reach
 * goNext, which starts the screen for that position; edit info, buy and favourite results cause a
 * new fetch, and a language result relabels the adapter. Logout waits for the chat client's
 * logout, then clears the cache, opens login and finishes the host.
 */
package com.elrera.cfunworld.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elrera.cfunworld.AboutActivity;
import com.elrera.cfunworld.FeedbackActivity;
import com.elrera.cfunworld.HomeActivity;
import com.elrera.cfunworld.LanguageActivity;
import com.elrera.cfunworld.LoginActivity;
import com.elrera.cfunworld.ModifyUserInfoActivity;
import com.elrera.cfunworld.MyBuyActivity;
import com.elrera.cfunworld.MyCfunWalletActivity;
import com.elrera.cfunworld.MyFavActivity;
import com.elrera.cfunworld.MyKlActivity;
import com.elrera.cfunworld.R;
import com.elrera.cfunworld.SmartContractActivity;
import com.elrera.cfunworld.adapter.MyAdapter;
import com.elrera.cfunworld.bean.UserInfo;
import com.elrera.cfunworld.net.NetExecutor;
import com.elrera.cfunworld.net.UserCache;
import com.elrera.cfunworld.net.callback.UserInfoCallback;
import com.elrera.cfunworld.util.LogUtil;
import com.elrera.cfunworld.util.ResUtil;
import com.elrera.cfunworld.view.krecyclerview.interfaces.OnRefreshListener;
import com.elrera.cfunworld.view.krecyclerview.recyclerview.LRecyclerView;
import com.elrera.cfunworld.view.krecyclerview.recyclerview.LRecyclerViewAdapter;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**"我"页面*/
public class MineFragmentNew extends Fragment {
    /**
     * These values serve both as the adapter positions goNext matches and as request codes; a
     * position with no case, such as 0 or 9, opens nothing.
     */
    public static final int REQUEST_CODE_EDIT_INFO = 1;      //编辑个人信息
    public static final int REQUEST_CODE_BUY = 2;
    public static final int REQUEST_CODE_FOND = 3;          //我收藏的
    public static final int REQUEST_CODE_LANGUAGE = 4;
    public static final int REQUEST_CODE_SMART_CONT = 5;    //智能合同
    public static final int REQUEST_CODE_FEED_BACK = 6;      //意见反馈
    public static final int REQUEST_CODE_ABOUT = 7;           //关于我们
    public static final int REQUEST_CODE_EXIT = 8;
    public static final int REQUEST_CODE_MY_KL = 10;        //我的KL
    public static final int REQUEST_CODE_MY_CFUN = 11;

    private MyAdapter mAdapter;
    private LRecyclerView mRecyclerView;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    private List<String> mListData;
    /**
     * Only ever set to 1, since load-more is disabled; it is just handed to refreshComplete.
     */
    private int curPage = 1;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine_new, null);
        initView(view);
        initData();
        return view;
    }

    private void initView(View view) {
        mRecyclerView = view.findViewById(R.id.recyclerView);
        // The override makes each row default to the full list width and to wrap its own height.
        LinearLayoutManager manager = new LinearLayoutManager(getActivity()) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        };
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mListData = new ArrayList<>();
        mAdapter = new MyAdapter(getActivity(), mListData);
        mAdapter.setOnItemClickListener(new MyAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int viewType, int position) {
                goNext(position);
            }
        });

        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        mRecyclerView.setFooterViewColor(R.color.green_44D, R.color.gray_C0C, R.color.white);
        mRecyclerView.setFooterViewHint(ResUtil.getString(R.string.loading), "", "no network");
        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reset before the fetch so refreshComplete reports the first page.
                curPage = 1;
                initData();
            }
        });
        mRecyclerView.setPullRefreshEnabled(true);
        // Only pull-to-refresh is enabled; the list never asks for a further page.
        mRecyclerView.setLoadMoreEnabled(false);
    }

    /**
     * The argument is the item position from the adapter, compared against the request code
     * constants.
     */
    private void goNext(int position) {
        // Stays null in the cases that build their intent inline.
        Intent it = null;
        switch (position) {
            case REQUEST_CODE_EDIT_INFO:
                startActivityForResult(new Intent(getActivity(), ModifyUserInfoActivity.class), REQUEST_CODE_EDIT_INFO);
               break;
            case REQUEST_CODE_BUY:
                it = new Intent(getActivity(), MyBuyActivity.class);
                startActivityForResult(it, REQUEST_CODE_BUY);
                break;
            case REQUEST_CODE_FOND:
                it = new Intent(getActivity(), MyFavActivity.class);
                startActivityForResult(it, REQUEST_CODE_FOND);   //我收藏的
                break;
            case REQUEST_CODE_MY_KL:
                startActivity(new Intent(getActivity(), MyKlActivity.class));
                break;
            case REQUEST_CODE_MY_CFUN:
                startActivity(new Intent(getActivity(), MyCfunWalletActivity.class));
                break;
            case REQUEST_CODE_LANGUAGE:
                it = new Intent(getActivity(), LanguageActivity.class);
                startActivityForResult(it, REQUEST_CODE_LANGUAGE); //语言设置
                break;
            case REQUEST_CODE_SMART_CONT:
                startActivity(new Intent(getActivity(), SmartContractActivity.class));    //智能合约
                break;
            case REQUEST_CODE_FEED_BACK:
                startActivity(new Intent(getActivity(), FeedbackActivity.class));
                break;
            case REQUEST_CODE_ABOUT:
                startActivity(new Intent(getActivity(), AboutActivity.class));
                break;
            case REQUEST_CODE_EXIT:
                exitApp();
                break;
        }
    }

    private void initData() {
        setData();
        // The pull-to-refresh indicator is stopped on a reply and on a failed request alike.
        NetExecutor.userInfo(new UserInfoCallback() {
            @Override
            public void onResponse(UserInfo info, int id) {
                UserCache.saveUserInfo(info, UserCache.USER_INFO);
                // A reply arriving after the fragment is detached only updates the cache.
                if (getActivity() == null) {
                    return;
                }
                LogUtil.d(getActivity().getClass().getSimpleName(), "======" + info.info.buy_num);
                // Placed after the detached check, so the indicator is only stopped while the
                // fragment still has an activity.
                mRecyclerView.refreshComplete(curPage);
                setData();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                mRecyclerView.refreshComplete(curPage);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_EDIT_INFO:
            case REQUEST_CODE_BUY:
            case REQUEST_CODE_FOND:
                initData();
                break;
            case REQUEST_CODE_LANGUAGE:
                // Only the adapter is relabelled here; unlike the other three results, no new
                // fetch is made.
                mAdapter.refreshLang(true);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Title and bottom bar belong to the host and are only reset when this page is the pager's
        // current item.
        if (((HomeActivity) getActivity()).mViewPager.getCurrentItem() == HomeActivity.PAGE_MINE) {
            ((HomeActivity) getActivity()).getTitleBar().setTitle(ResUtil.getString(R.string.my));
            ((HomeActivity) getActivity()).resetBottomBar();
        }
        // Runs on every resume, current page or not, so row labels follow a language changed
        // elsewhere.
        mAdapter.refreshLang(true);
    }

    private void setData() {
        // Redrawing is left wholly to the adapter; the fragment hands it no values.
        mAdapter.setData();
    }

    /**环信退出*/
    private void exitApp() {
        // The local session is cleared and login opened once the chat logout ends, whether it
        // succeeds or fails.
        EMClient.getInstance().logout(true, new EMCallBack() {
            @Override
            public void onSuccess() {
                // Runs inside the chat client's callback: login starts, the cache is cleared, then
                // the host activity is finished.
                Intent toLoginIntent = new Intent(getActivity(), LoginActivity.class);
                startActivity(toLoginIntent);
                UserCache.clear();
                getActivity().finish();
            }

            @Override
            public void onError(int code, String error) {
                // Failure reuses the success path, so a chat logout error never keeps the user
                // signed in to the app.
                onSuccess();
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }
}
