/*
 * Builds the home screen, which shows a greeting header with the CFUN and KL totals, a banner
 * carousel and a sectioned list of comics. onCreateView checks the network once: if it is
 * available, it inflates the home layout, wires the views and starts four independent requests
 * (banner, comic sections, version check, user info); if not, it shows a no-network layout. The
 * banner and the header first draw from UserCache and are then redrawn when the network replies.
 * The comic sections are parsed from raw JSON into mGoodsListData, a list shared with HomeAdapter,
 * which is wrapped by LRecyclerViewAdapter for its footer. onResume requests the daily first-login
 * reward when needed and refreshes the header every time.
 */
package com.elrera.cfunworld.fragment;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrera.cfunworld.ComicWorksDetailActivity;
import com.elrera.cfunworld.HomeActivity;
import com.elrera.cfunworld.MyCfunWalletActivity;
import com.elrera.cfunworld.MyKlActivity;
import com.elrera.cfunworld.R;
import com.elrera.cfunworld.SmartContractActivity;
import com.elrera.cfunworld.WebViewActivity;
import com.elrera.cfunworld.adapter.HomeAdapter;
import com.elrera.cfunworld.bean.ComicTaskResInfo;
import com.elrera.cfunworld.bean.HomeAccountInfo;
import com.elrera.cfunworld.bean.HomeBannerInfo;
import com.elrera.cfunworld.bean.HomeGoodsFormatInfo;
import com.elrera.cfunworld.bean.HomeGoodsInfo;
import com.elrera.cfunworld.bean.HomeUserInfo;
import com.elrera.cfunworld.bean.Person;
import com.elrera.cfunworld.bean.UserInfo;
import com.elrera.cfunworld.loader.GlideImageLoader;
import com.elrera.cfunworld.net.APIConstants;
import com.elrera.cfunworld.net.NetExecutor;
import com.elrera.cfunworld.net.UserCache;
import com.elrera.cfunworld.net.callback.HomeAccountCallback;
import com.elrera.cfunworld.net.callback.HomeBannerCallback;
import com.elrera.cfunworld.net.callback.HomeGoodsCallback;
import com.elrera.cfunworld.net.callback.HomeUserLoginCallback;
import com.elrera.cfunworld.net.callback.UserInfoCallback;
import com.elrera.cfunworld.util.AnalyticUtil;
import com.elrera.cfunworld.util.AppUtil;
import com.elrera.cfunworld.util.LogUtil;
import com.elrera.cfunworld.util.NetUtil;
import com.elrera.cfunworld.util.ResUtil;
import com.elrera.cfunworld.util.VersionUtil;
import com.elrera.cfunworld.view.krecyclerview.interfaces.OnLoadMoreListener;
import com.elrera.cfunworld.view.krecyclerview.interfaces.OnRefreshListener;
import com.elrera.cfunworld.view.krecyclerview.recyclerview.LRecyclerView;
import com.elrera.cfunworld.view.krecyclerview.recyclerview.LRecyclerViewAdapter;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the click listener for the CFUN and KL header layouts registered in initView; onClick
 * sends each to its own screen.
 */
public class HomeFragment extends Fragment implements View.OnClickListener {

    private LinearLayout mLayoutCfun;
    private LinearLayout mLayoutKl;
    /**
     * Header texts, written both from cached values in homeUserInfo and from network replies, so
     * whichever arrives last wins.
     */
    private TextView mTvNick, mTvTaskDesc, mTvTaskKl, mTvCfunVal, mTvKlVal;

    private LRecyclerView mRecyclerView;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    private HomeAdapter mRecyclerViewAdapter;
    private List<Person> mListData;

    /**
     * The same instance is handed to HomeAdapter, so sections appended by initComic appear once
     * notifyDataSetChanged runs; it is recreated in initRecyclerView on every view creation, which
     * keeps a second load from duplicating sections.
     */
    private List<HomeGoodsFormatInfo> mGoodsListData;

    private Banner mBanner;
    /**
     * True only when the home layout was inflated; onResume checks it because the header views are
     * looked up only in that branch and would be null with the no-network layout.
     */
    private boolean mAvailable;

    public HomeFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        View view = null;
        // Availability is checked only when the view is created; if the network returns later, the
        // no-network layout stays until the fragment's view is created again.
        if (NetUtil.isNetworkAvailable()) {
            mAvailable = true;
            // Inflating with a null parent means the root's layout_ attributes from the XML are
            // not applied.
            view = inflater.inflate(R.layout.fragment_home, null);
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
        mLayoutCfun = view.findViewById(R.id.layoutCfun);
        mLayoutKl = view.findViewById(R.id.layoutKl);

        mTvNick = view.findViewById(R.id.tvHomeNick);
        mTvTaskDesc = view.findViewById(R.id.tvTaskDesc);
        mTvTaskKl = view.findViewById(R.id.tvTaskKl);

        mTvCfunVal = view.findViewById(R.id.tvHomeCfunVal);
        mTvKlVal = view.findViewById(R.id.tvHomeKlVal);

        TextView tvKL = view.findViewById(R.id.tvKl);
        tvKL.setText(ResUtil.getString(R.string.today_kl));

        mBanner = view.findViewById(R.id.homeBanner);

        // The recycler is set up before initData runs, because the goods callback notifies
        // mRecyclerViewAdapter and must find it created.
        initRecyclerView(view);
        mLayoutCfun.setOnClickListener(this);
        mLayoutKl.setOnClickListener(this);
    }

    private void initRecyclerView(View view) {
        mRecyclerView = view.findViewById(R.id.recyclerView);

        // 1、初始化布局管理器
        LinearLayoutManager manager = new LinearLayoutManager(getActivity()) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        };
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);

        // Turns off nested scrolling so the list does not take part in nested scrolling with a
        // parent view.
        mRecyclerView.setNestedScrollingEnabled(false);

        // 2、加载数据源
        mListData = new ArrayList<>();

        mGoodsListData = new ArrayList();

        //3、设置适配器
        mRecyclerViewAdapter = new HomeAdapter(getActivity(), mGoodsListData);
        mRecyclerViewAdapter.setOnItemClickListener(new HomeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int groupPosition, int childPosition, int type) {
                // groupPosition selects the section in mGoodsListData and childPosition the comic
                // inside its goodsList; the type argument is not read here.
                String id = mGoodsListData.get(groupPosition).goodsList.get(childPosition).id;

                /* 统计首页作品点击 */
                AnalyticUtil.onActionHomeWorks(getActivity(), id);

                Intent intent = new Intent(getActivity(), ComicWorksDetailActivity.class);
                intent.putExtra("worksId", id);
                getActivity().startActivity(intent);
            }
        });

        // The adapter's scrolling flag is true while the list moves; when the scroll state settles
        // to IDLE the flag is cleared and every row is rebound, so anything the adapter does
        // differently while scrolling is redone for the rows now visible.
        mRecyclerViewAdapter.setScrolling(true);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    mRecyclerViewAdapter.setScrolling(false);
                    mRecyclerViewAdapter.notifyDataSetChanged();
                } else {
                    mRecyclerViewAdapter.setScrolling(true);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        LayoutInflater.from(getActivity()).inflate(R.layout.custom_empty_no_fond, null);
        // The wrapper supplies the loading and footer rows, so it, not HomeAdapter, is the adapter
        // set on the view.
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mRecyclerViewAdapter);
        mRecyclerView.setFooterViewColor(R.color.green_44D, R.color.gray_C0C, R.color.white);
        mRecyclerView.setFooterViewHint(ResUtil.getString(R.string.loading), ResUtil.getString(R.string.no_more), "no network");
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);

        // Both gestures are disabled, so the listeners below only end a refresh state if one is
        // started; the list is filled once from homeGoods.
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadMoreEnabled(false);

        //5、设置刷新监听
        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Ends the refresh immediately, since there is nothing to reload.
                mRecyclerView.refreshComplete(1);
            }
        });

        //6、设置加载更多监听
        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Ends loading and marks the list as having no further pages, which shows the "no
                // more" footer hint.
                mRecyclerView.refreshComplete(1);
                mRecyclerView.setNoMore(true);
            }
        });
    }

    /**
     * The four requests are started back to back and their callbacks may arrive in any order; each
     * touches different views or cache entries.
     */
    private void initData() {
        homeBanner();
        homeGoods();
        checkVer();
        userInfo();
    }

    @Override
    public void onResume() {
        super.onResume();

        LogUtil.d("HomeFragment", "首次：" + UserCache.isTodayFirst());
        if (mAvailable) {

            // 判断是否今日首次
            if (UserCache.isTodayFirst()) {
                LogUtil.d("HomeFragment", "查看历史动作");
                homeFisrtLogin();
            }

            // Runs on every resume; if a first-login reply arrives afterwards, it overwrites the
            // task texts that homeUserInfo drew from cache.
            homeUserInfo();

            mTvNick.setFocusable(true);
            mTvNick.setFocusableInTouchMode(true);
            mTvNick.requestFocus();
        }
    }

    private void homeFisrtLogin() {
        NetExecutor.homeFisrtLogin(new HomeUserLoginCallback() {
            @Override
            public void onResponse(HomeUserInfo response, int id) {
                // The reward record is built locally rather than read from the reply: the KL
                // amount is fixed at "10" and only cfun comes from response.info. Saving it lets
                // homeUserInfo show it on later resumes. This path shows "+10" followed directly
                // by the KL label, while homeUserInfo puts a space before the label.
                if (response.isSuccess()) {
                    if (response.tlz != null) {
                        LogUtil.d("HomeFragment", "查看历史动作===每日首次===" + response.tlz.today);

                        UserCache.setTodayFirst();

                        ComicTaskResInfo res = new ComicTaskResInfo();
                        ComicTaskResInfo.RewardInfo reward = new ComicTaskResInfo.RewardInfo();
                        reward.actionType = APIConstants.TASK_ACTION_TODAY_LOGIN;
                        reward.taskDesc = ResUtil.getString(R.string.day_login);
                        reward.curr = "10";
                        reward.cfun = response.info.cfun_num;
                        res.tlz = reward;

                        UserCache.saveUserComicTask(res);

                        mTvTaskDesc.setText(reward.taskDesc);
                        mTvTaskKl.setText("+" + reward.curr + ResUtil.getString(R.string.kl));
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
            }
        });
    }

    private void homeUserInfo() {
        // Cached values are drawn first so the header is filled before the network replies. The
        // reply below updates the same three views but does not save to the cache; userInfo in
        // initData is what stores it.
        ComicTaskResInfo info = UserCache.getUserComicTask();
        UserInfo userInfo = UserCache.getUserInfo();
        if (info != null && info.tlz != null) {
            LogUtil.d("查看历史动作", "===" + info.tlz.taskDesc);
        }
        if (info != null && info.tlz != null) {
            mTvTaskDesc.setText(info.tlz.taskDesc);
            mTvTaskKl.setText("+" + info.tlz.curr + " " + ResUtil.getString(R.string.kl));
        }

        if (userInfo != null && userInfo.info != null) {
            mTvNick.setText(AppUtil.getWelcomeStr() + " " + userInfo.info.name);
            mTvCfunVal.setText(AppUtil.addComma2(userInfo.info.cfun_num));
            mTvKlVal.setText(userInfo.info.workload);
        }

        NetExecutor.userInfo(new UserInfoCallback() {
            @Override
            public void onResponse(UserInfo response, int id) {
                if (response.isSuccess()) {
                    mTvCfunVal.setText(AppUtil.addComma2(response.info.cfun_num));
                    mTvKlVal.setText(response.info.workload);
                    LogUtil.d("每日矿力", "==查看===" + response.info.workload);
                    mTvNick.setText(AppUtil.getWelcomeStr() + " " + response.info.name);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
            }
        });
    }

    private void homeBanner() {

        // Shows the cached banner at once; a successful reply then calls initBanner a second time,
        // replacing the images and click listener and starting the carousel again.
        HomeBannerInfo info = UserCache.getHomeBanner();
        if (info != null && info.list != null) {
            initBanner(info.list);
        }

        NetExecutor.homeBanner(new HomeBannerCallback() {
            @Override
            public void onResponse(HomeBannerInfo response, int id) {
                LogUtil.d("HomeFragment", "banner=" + response.list);

                if (response.isSuccess()) {
                    // Only successful replies are cached, so a failed reply leaves the previous
                    // banner in place for the next launch.
                    UserCache.saveHomeBanner(response);

                    initBanner(response.list);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
            }
        });
    }

    /**
     * listImg is built in the same order as list, so the click index i refers to the same entry
     * whose image was shown.
     */
    private void initBanner(final List<HomeBannerInfo.BannerInfo> list) {
        List<String> listImg = new ArrayList<>();
        for (HomeBannerInfo.BannerInfo banner : list) {
            listImg.add(APIConstants.getImageUrl(banner.img));
        }

        // 设置图片加载器
        mBanner.setImageLoader(new GlideImageLoader());
        mBanner.setImages(listImg);

        mBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int i) {
                LogUtil.d("banner", "banner is clicked, type=" + list.get(i).type + "," + list.get(i).url);
                if ("0".equals(list.get(i).type)) {

                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    intent.putExtra("url", list.get(i).url);
                    intent.putExtra("title", list.get(i).title);
                    startActivity(intent);

                } else if (list.get(i) != null && "1".equals(list.get(i).type)) {

                    // 跳转 合约
                    if (!TextUtils.isEmpty(list.get(i).url) && list.get(i).url.contains("contract")) {
                        Intent intent = new Intent(getActivity(), SmartContractActivity.class);
                        getActivity().startActivity(intent);
                        return;
                    }

                    // 跳转web
                    if (!TextUtils.isEmpty(list.get(i).url) && list.get(i).url.contains("http")) {
                        Intent intent = new Intent(getActivity(), WebViewActivity.class);
                        intent.putExtra("url", list.get(i).url);
                        intent.putExtra("title", list.get(i).title);
                        startActivity(intent);
                        return;
                    }

                    // shareId is passed on even when empty; only a missing comic_id stops the
                    // detail screen from opening.
                    String comicId = AppUtil.getParam(list.get(i).url, "comic_id");
                    String shareId = AppUtil.getParam(list.get(i).url, "share_from");

                    LogUtil.d("banner", "banner is clicked, comicId=" + comicId + "，shareId=" + shareId);
                    if (!TextUtils.isEmpty(comicId)) {
                        Intent intent = new Intent(getActivity(), ComicWorksDetailActivity.class);
                        intent.putExtra("worksId", comicId);
                        intent.putExtra("shareId", shareId);
                        startActivity(intent);
                    }
                }
            }
        });

        // 开始轮播
        mBanner.start();
    }

    private void homeGoodsOld() {
        NetExecutor.homeGoods(new HomeGoodsCallback() {
            @Override
            public void onResponse(HomeGoodsInfo response, int id) {
                LogUtil.d("HomeFragment", "new=" + response.New);
                LogUtil.d("HomeFragment", "hot=" + response.hot);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
            }
        });
    }

    /**
     * The list is fetched as raw JSON so sections can be read in the server's order. Any parse
     * error is caught and logged, and the adapter is refreshed with the sections read before it.
     */
    private void homeGoods() {
        NetExecutor.homeGoods(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                LogUtil.d("HomeFragment", "res=" + response);
                try {

                    initComic(response);

                    mRecyclerViewAdapter.notifyDataSetChanged();

                    LogUtil.d("HomeFragment", "====总共==" + mRecyclerViewAdapter.getItemCount());
                } catch (Exception e) {
                    // Sections parsed before the error are already in the list
                    mRecyclerViewAdapter.notifyDataSetChanged();
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
            }
        });
    }

    /**
     * Expects a shape like
     * {"sort":["hot","new"],"hot":{"title","sub_title","list":[{"title","id","author","cover","fond_num"}]},...},
     * with one section per name in "sort", added in that order. Any missing key makes a get call
     * throw a JSONException, which ends parsing; sections already added stay.
     */
    private void initComic(String response) throws Exception {
        JSONObject json = new JSONObject(response);
        JSONArray jsonArray = json.getJSONArray("sort");

        for (int i = 0; i < jsonArray.length(); i++) {
            String type = jsonArray.getString(i);
            LogUtil.d("HomeFragment", "res=类型==" + type);

            JSONObject jObj = json.getJSONObject(type);
            JSONArray list = jObj.getJSONArray("list");
            final String title = jObj.getString("title");
            final String subtitle = jObj.getString("sub_title");

            HomeGoodsFormatInfo menuInfo = new HomeGoodsFormatInfo();
            menuInfo.title = title;
            menuInfo.subTitle = subtitle;

            menuInfo.goodsList = new ArrayList();

            // Only "hot" gets its own icon; "new" and any other section name share the new icon.
            if ("hot".equals(type)) {
                menuInfo.icon = ResUtil.getDrawable(R.mipmap.ic_home_hot);
            } else if ("new".equals(type)) {
                menuInfo.icon = ResUtil.getDrawable(R.mipmap.ic_home_new);
            } else {
                menuInfo.icon = ResUtil.getDrawable(R.mipmap.ic_home_new);
            }

            menuInfo.comicType = type;

            for (int j = 0; j < list.length(); j++) {
                JSONObject jsonObject = list.getJSONObject(j);
                String titleTmp = jsonObject.getString("title");
                String idTmp = jsonObject.getString("id");
                // Items outside "hot" are not read for fond_num and keep "-1".
                String fondNum = "-1";
                if ("hot".equals(type)) {
                    fondNum = jsonObject.getString("fond_num");
                }
                String author = jsonObject.getString("author");
                String cover = jsonObject.getString("cover");
                HomeGoodsFormatInfo.Goods goods = new HomeGoodsFormatInfo.Goods();
                goods.title = titleTmp;
                goods.id = idTmp;
                goods.fond_num = fondNum;
                goods.author = author;
                goods.cover = cover;
                menuInfo.goodsList.add(goods);
            }
            // The section is added only after all its items parse, so an error inside a section
            // drops that whole section.
            mGoodsListData.add(menuInfo);
        }
    }

    private void homeAccount() {
        NetExecutor.homeAccount(new HomeAccountCallback() {
            @Override
            public void onResponse(HomeAccountInfo response, int id) {
                LogUtil.d("HomeFragment", "account=" + response.list);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
            }
        });
    }

    /**
     * The host is cast to HomeActivity, so this fragment must be placed in that activity for the
     * version result to be delivered.
     */
    private void checkVer() {
        // 检查更新
        VersionUtil.checkVersion(getActivity(), new VersionUtil.OnVerListener() {
            @Override
            public void onVerInfo(boolean isVer) {
                // The reply can come after the fragment has left its activity
                if (getActivity() != null) {
                    ((HomeActivity) getActivity()).setMustUpdate(isVer);
                }
            }
        });
    }

    private void userInfo() {
        NetExecutor.userInfo(new UserInfoCallback() {
            @Override
            public void onResponse(UserInfo response, int id) {
                // The reply is stored without checking isSuccess; homeUserInfo later reads it back
                // and uses it only when its info is non-null.
                UserCache.saveUserInfo(response, UserCache.USER_INFO);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
            }
        });
    }

    @Override
    public void onClick(View v) {

        // Each case logs its analytics event before starting the screen: both CFUN ids open the
        // wallet and the KL layout opens the KL screen.
        switch (v.getId()) {
            case R.id.layoutCfunVal:
            case R.id.layoutCfun:
                /* 统计首页CFUN */
                AnalyticUtil.onActionHomeCFUN(getActivity());
                startActivity(new Intent(getActivity(), MyCfunWalletActivity.class));
                break;
            case R.id.layoutKl:
                /* 统计首页KL */
                AnalyticUtil.onActionHomeKL(getActivity());
                startActivity(new Intent(getActivity(), MyKlActivity.class));
                break;
            default:
                break;
        }
    }
}
