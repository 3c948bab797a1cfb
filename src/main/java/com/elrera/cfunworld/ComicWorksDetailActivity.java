/*
 * Shows one comic's detail page and routes the reader's actions from it. getData reads the comic
 * id from the intent and requests the comic info. On success it fills the header, tags,
 * description, like and comment counts and the chapter list, and stores the result in
 * mComicWorksInfo. readComic, goBuy, getComicPrice, refreshData, fondCartoon and onActivityResult
 * all read or change that object (is_buy, is_fond, fond_num), so they depend on a successful load.
 * Reading progress comes from a local record through getCurReadChapter. A purchase marks the comic
 * bought either after the pay call or when the reader screen returns comicBuyState "1". Group chat
 * checks membership, joins if needed, then opens ChatActivity.
 */
package com.elrera.cfunworld;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrera.cfunworld.adapter.ChapterAdapter;
import com.elrera.cfunworld.base.BaseActivity;
import com.elrera.cfunworld.bean.ComicBuyResInfo;
import com.elrera.cfunworld.bean.ComicTaskResInfo;
import com.elrera.cfunworld.bean.ComicWorksInfo;
import com.elrera.cfunworld.bean.GroupInfo;
import com.elrera.cfunworld.bean.GroupJoinInfo;
import com.elrera.cfunworld.bean.ShareBuyInfo;
import com.elrera.cfunworld.bean.UserInfo;
import com.elrera.cfunworld.dao.DaoManager;
import com.elrera.cfunworld.dao.ReadComicRecord;
import com.elrera.cfunworld.im.ui.ChatActivity;
import com.elrera.cfunworld.net.APIConstants;
import com.elrera.cfunworld.net.NetExecutor;
import com.elrera.cfunworld.net.UserCache;
import com.elrera.cfunworld.net.callback.CartoonWorksCallback;
import com.elrera.cfunworld.net.callback.ComicBuyCallback;
import com.elrera.cfunworld.net.callback.ComicTaskResCallback;
import com.elrera.cfunworld.net.callback.GroupInfoCallback;
import com.elrera.cfunworld.net.callback.GroupJoinInfoCallback;
import com.elrera.cfunworld.net.callback.UserInfoCallback;
import com.elrera.cfunworld.util.AnalyticUtil;
import com.elrera.cfunworld.util.AppUtil;
import com.elrera.cfunworld.util.DialogUtil;
import com.elrera.cfunworld.util.ImageLoadUtil;
import com.elrera.cfunworld.util.LocalUtil;
import com.elrera.cfunworld.util.LogUtil;
import com.elrera.cfunworld.util.ParamUtil;
import com.elrera.cfunworld.util.ResUtil;
import com.elrera.cfunworld.util.ToastUtil;
import com.elrera.cfunworld.view.CartoonBuyDialog;
import com.elrera.cfunworld.view.CartoonBuyResDialog;
import com.elrera.cfunworld.view.CartoonShareDialog;
import com.elrera.cfunworld.view.ComicBottomView;
import com.elrera.cfunworld.view.ExpandTextView;
import com.elrera.cfunworld.view.TitleBarView;
import com.umeng.socialize.UMShareAPI;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 描述：漫画作品详情
 */
public class ComicWorksDetailActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mIvProductImg;
    private TextView mTvProductTitle;
    private TextView mTvProductAuthor;
    private TextView mTvProductTag;
    private TextView mTvReadProgress;
    private ExpandTextView mTvSimpleDesc;
    private ImageView mIvGood;
    private TextView mTvGood;
    private ImageView mIvComment;
    private TextView mTvComment;
    private RecyclerView mRecyclerView;
    private View mLayoutNoComicChapter;
    private ComicBottomView mBottomView;
    private TextView mTvUserNickName;

    /**
     * Starts as an empty list in initView and is replaced by info.chapters on load, which may be
     * null. The adapter's positions index this list, and readComic uses them to pick the chapter
     * to open.
     */
    private List<ComicWorksInfo.ChapterDetail> mChapterList;
    private ComicWorksInfo mComicWorksInfo;
    private ChapterAdapter mChapterAdapter;
    /**
     * Taken from the "worksId" extra. It is the key for the info request, the local read record,
     * comments, payment and the group lookup.
     */
    private String mCartoonId;
    /**
     * The author's uid from the loaded info, passed to AuthorActivity; it is null until the load
     * succeeds.
     */
    private String mUserId;
    /**
     * 分享的用户信息
     */
    private String mShareId;
    /**
     * Copied from price at load and sent as originalPrice only when the purchase comes from a
     * share.
     */
    private String mComicOriginalPrice;

    /**
     * 加入群聊跳转的
     */
    private final static int ACTION_GROUP_CHAT = 2;
    /**
     * 阅读漫画跳转的
     */
    private final static int ACTION_READ = 1;

    /**
     * Read from the "from" extra and set to -1 when the extra is absent.
     */
    private int mAction;
    /**
     * mGroupId and mEaseGroupId are assigned only when the loaded comic has group_info. mGroupId
     * is used for the join request and mEaseGroupId is passed to the chat as its "userId".
     */
    private String mGroupId;
    private TitleBarView mTitleBarView;
    /**
     * The cover path kept from the load, reused in groupChat as both the works cover and the group
     * avatar.
     */
    private String mCurComicCover;
    private String mEaseGroupId;
    /**
     * Set from the join response, with an empty or "0" value stored as "". It stays null when the
     * user was already a member, because goGroupChat is then skipped.
     */
    private String mRewardCFun;

    @Override
    protected int setContentView() {
        return R.layout.activity_cartoon_works_detail;
    }

    @Override
    protected void setTitleBarDetail(TitleBarView titleBarView) {
        mTitleBarView = titleBarView;
        titleBarView.setTitle(ResUtil.getString(R.string.cartoon_works));

        // The right title-bar button opens sharing; the click handler below decides which share
        // dialog appears.
        titleBarView.setRightDrawable(R.mipmap.ic_share_white);
        titleBarView.setRightClick(new TitleBarView.OnBarRightClickListener() {
            @Override
            public void onRightClick() {
                // mComicWorksInfo is set only when comicInfo succeeds: before that, or after a
                // failed load, there is nothing to share. Owners get the plain share dialog;
                // everyone else gets the dialog that carries the scale and offers a buy action.
                if (mComicWorksInfo == null) {
                    return;
                }
                if ("1".equals(mComicWorksInfo.is_buy)) {
                    DialogUtil.showDialogShare(ComicWorksDetailActivity.this, mComicWorksInfo.title, APIConstants.getImageUrl(mComicWorksInfo.cover), mComicWorksInfo.describe, APIConstants.getShareUrl(mComicWorksInfo.id));
                } else {
                    DialogUtil.showDialogCartoonShare(ComicWorksDetailActivity.this, mComicWorksInfo.scale, mComicWorksInfo.title, APIConstants.getImageUrl(mComicWorksInfo.cover), mComicWorksInfo.describe, APIConstants.getShareUrl(mComicWorksInfo.id), new CartoonShareDialog.OnClickListener() {

                        @Override
                        public void onClick() {
                            goBuy();
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void initView() {
        mIvProductImg = findViewById(R.id.ivProductImg);
        mTvProductTitle = findViewById(R.id.tvProductTitle);
        mTvProductAuthor = findViewById(R.id.tvProductAuthor);
        mTvProductTag = findViewById(R.id.tvProductTag);
        mTvReadProgress = findViewById(R.id.tvReadProgress);
        mTvSimpleDesc = findViewById(R.id.tvSimpleDesc);
        mIvGood = findViewById(R.id.ivGood);
        mTvGood = findViewById(R.id.tvGood);
        mIvComment = findViewById(R.id.ivComment);
        mTvComment = findViewById(R.id.tvComment);
        mLayoutNoComicChapter = findViewById(R.id.layoutNoComicChapter);
        mTvUserNickName = findViewById(R.id.tvUsertNickName);

        mRecyclerView = findViewById(R.id.recyChapter);

        // These views all route to onClick, which tells them apart by view id.
        mTvSimpleDesc.setOnClickListener(this);
        mTvGood.setOnClickListener(this);
        mIvGood.setOnClickListener(this);
        mTvProductAuthor.setOnClickListener(this);
        mIvComment.setOnClickListener(this);
        mTvComment.setOnClickListener(this);

        mBottomView = findViewById(R.id.comicBottomView);
        // Both read actions open the chapter at the saved progress position. Buy opens the
        // purchase dialog, and group chat starts the membership check.
        mBottomView.setOnComicBottomViewClickListener(new ComicBottomView.OnComicBottomViewClickListener() {
            @Override
            public void onReadTry() {
                AnalyticUtil.onActionComicReadTry(ComicWorksDetailActivity.this);
                readComic(getCurReadChapter());
            }

            @Override
            public void onGoBuy() {
                AnalyticUtil.onActionComicBuy(ComicWorksDetailActivity.this);
                goBuy();
            }

            @Override
            public void onReadNow() {
                AnalyticUtil.onActionComicGoonRead(ComicWorksDetailActivity.this);
                readComic(getCurReadChapter());
            }

            @Override
            public void onGroupChat() {
                LogUtil.d("开始群聊天");
                getGroupInfoByComic(mGroupId, mCartoonId);
            }
        });

        mChapterList = new ArrayList<>();

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(layoutManager);

        // Turns off the RecyclerView's own nested scrolling so the chapter list does not scroll on
        // its own.
        mRecyclerView.setNestedScrollingEnabled(false);

        // Like and comment controls stay hidden until comic info arrives, and the success branch
        // of comicInfo shows them again.
        mTvComment.setVisibility(View.GONE);
        mTvGood.setVisibility(View.GONE);
        mIvComment.setVisibility(View.GONE);
        mIvGood.setVisibility(View.GONE);

    }

    @Override
    protected void initData() {
        // On first launch the data comes from the starting intent. onNewIntent below runs the same
        // load with the new intent, so a reused instance can switch to another comic.
        getData(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        getData(intent);
    }

    private void getData(Intent intent) {
        // The shareId extra marks an entry through someone's share. It changes the bottom view,
        // the purchase dialog and the pay request.
        mCartoonId = intent.getStringExtra("worksId");
        mShareId = intent.getStringExtra("shareId");
        mAction = intent.getIntExtra("from", -1);

        LogUtil.d(TAG, "查询漫画ID：" + mCartoonId + ", 分享id：" + mShareId);

        // The progress label shows only after reading. The position is 0-based, so one is added
        // for display: position 2 reads as chapter 3.
        if (getCurReadChapter() == 0) {
            mTvReadProgress.setVisibility(View.INVISIBLE);
        } else {
            mTvReadProgress.setVisibility(View.VISIBLE);
            mTvReadProgress.setText(ResUtil.getString(R.string.read_index1) + (getCurReadChapter() + 1) + ResUtil.getString(R.string.read_index2));
        }

        // The request is asynchronous. A response that is not isSuccess changes nothing, and only
        // a network error shows a toast.
        NetExecutor.comicInfo(mCartoonId, new CartoonWorksCallback() {
            @Override
            public void onResponse(ComicWorksInfo info, int id) {
                // Everything below runs only for a successful response, so a failed load keeps the
                // page's earlier state.
                if (info.isSuccess()) {
                    mComicWorksInfo = info;
                    mUserId = mComicWorksInfo.uid;

                    mComicOriginalPrice = mComicWorksInfo.price;

                    mCurComicCover = mComicWorksInfo.cover;
                    LogUtil.d(TAG, "查询ID：" + info.cover);
                    ImageLoadUtil.load(ComicWorksDetailActivity.this, APIConstants.getImageUrl(info.cover), mIvProductImg);

                    mTvProductTitle.setText(info.title);
                    mTvProductAuthor.setText(info.author);
                    mTvUserNickName.setText(info.author);

                    // Each label becomes "#" plus its localized name plus a space; two labels A
                    // and B give "#A #B ".
                    StringBuffer labelBuffer = new StringBuffer();
                    for (ComicWorksInfo.LabelDetail labelDetail : info.label) {
                        LogUtil.d(TAG, "查询Label：" + labelDetail.cn_name);
                        labelBuffer.append("#");
                        labelBuffer.append(LocalUtil.getComicDetailLabel(labelDetail));
                        labelBuffer.append(" ");
                    }
                    mTvProductTag.setText(labelBuffer.toString());

                    // The description goes into an ExpandTextView with its color and display
                    // values. Tapping it calls bindListener from onClick.
                    mTvSimpleDesc.bindTextView(ResUtil.getColor(R.color.black_606), 14, 5, info.describe);

                    // An empty scale becomes "0" so the share dialog always gets a value.
                    mComicWorksInfo.scale = TextUtils.isEmpty(mComicWorksInfo.scale) ? "0" : mComicWorksInfo.scale;

                    mTvComment.setVisibility(View.VISIBLE);
                    mTvGood.setVisibility(View.VISIBLE);
                    mIvComment.setVisibility(View.VISIBLE);
                    mIvGood.setVisibility(View.VISIBLE);

                    // Counts shown at load go through AppUtil.getFormatNum, while fondCartoon
                    // later writes the raw number.
                    mTvGood.setText(AppUtil.getFormatNum(info.fond_num));

                    //获取评论次数
                    mTvComment.setText(AppUtil.getFormatNum(info.comment_num));

                    if ("1".equals(mComicWorksInfo.is_fond)) {
                        //点赞
                        mIvGood.setImageDrawable(ResUtil.getDrawable(R.mipmap.ic_like_pressed));
                    } else {
                        //取消点赞
                        mIvGood.setImageDrawable(ResUtil.getDrawable(R.mipmap.ic_like_unpressed));
                    }

                    // A free comic is treated as bought, so the chapter clicks, the share button
                    // and the bottom view all treat it as owned.
                    if ("1".equals(mComicWorksInfo.is_free)) {
                        mComicWorksInfo.is_buy = mComicWorksInfo.is_free;
                    }

                    // A comic without group_info has no group ids; the bottom view then shows it
                    // as one without a group.
                    if (mComicWorksInfo.group_info != null) {
                        mGroupId = mComicWorksInfo.group_info.id;
                        mEaseGroupId = mComicWorksInfo.group_info.hx_id;
                    }
                    LogUtil.d("CFun", "===环信群信息===" + mGroupId);

                    mChapterList = info.chapters;

                    // The purchase is treated as share-based exactly when a shareId extra was
                    // present.
                    boolean isShare = !TextUtils.isEmpty(mShareId);
                    mBottomView.setInfo(mComicWorksInfo, isShare);

                    // With no chapters the placeholder layout is shown and no adapter is created.
                    if (mChapterList == null || mChapterList.size() == 0) {
                        mRecyclerView.setVisibility(View.GONE);
                        mLayoutNoComicChapter.setVisibility(View.VISIBLE);
                    } else {
                        mRecyclerView.setVisibility(View.VISIBLE);
                        mLayoutNoComicChapter.setVisibility(View.GONE);
                        // A click opens the reader when the whole comic is bought or the chapter
                        // itself is free; any other chapter opens the purchase dialog.
                        mChapterAdapter = new ChapterAdapter(ComicWorksDetailActivity.this, mChapterList, new ChapterAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(int position, int subPos) {
                                LogUtil.d("漫画", "=======" + (mChapterList.get(position).is_free));
                                AnalyticUtil.onActionComicChapter(ComicWorksDetailActivity.this, mChapterList.get(position).id);
                                if ("1".equals(mComicWorksInfo.is_buy)) {
                                    //已购买
                                    readComic(position);
                                    return;
                                } else if ("1".equals((mChapterList.get(position).is_free))) {
                                    //免费章节
                                    readComic(position);
                                    return;
                                } else {
                                    //支付
                                    goBuy();
                                }
                            }

                        });
                        // The adapter gets the formatted price, the bought and free flags, and the
                        // current read position for highlighting.
                        mChapterAdapter.setAllPrice(getComicPrice());
                        mChapterAdapter.setBuy("1".equals(mComicWorksInfo.is_buy));
                        mChapterAdapter.setIsFree("1".equals(mComicWorksInfo.is_free));

                        mChapterAdapter.setReadCur(getCurReadChapter());
                        mRecyclerView.setAdapter(mChapterAdapter);
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.show(mContext, ResUtil.getString(R.string.no_data_net_work));
            }
        });

        getCfunNum();
    }

    /**
     * 读漫画
     */
    private void readComic(int position) {
        // Opens the reader with the full chapter list and purchase state. It is started with
        // ACTION_READ so onActivityResult can refresh progress and the bought state when it
        // returns.
        Intent intent = new Intent(ComicWorksDetailActivity.this, ComicWorksChapterContentActivity.class);
        intent.putExtra("worksId", mCartoonId);
        intent.putExtra("worksTitle", mComicWorksInfo.title);
        /*开始阅读该章节的章节ID*/
        intent.putExtra("chapterId", mChapterList.get(position).id);
        intent.putExtra("chapterTitle", mChapterList.get(position).title);
        intent.putExtra("chapterNums", mChapterList.size());
        /*开始阅读该章节在整本漫画中的位置，0-size()*/
        intent.putExtra("chapterCur", position);

        // List itself is not Serializable, so the cast picks the Serializable overload of
        // putExtra; the list object passed must implement it.
        intent.putExtra("chapterList", (Serializable) mChapterList);

        intent.putExtra("comicPrice", mComicWorksInfo.price);
        intent.putExtra("comicBuyState", mComicWorksInfo.is_buy);
        intent.putExtra("comicWorksInfo", mComicWorksInfo);
        startActivityForResult(intent, ACTION_READ);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            /**点击简介*/
            case R.id.tvSimpleDesc:
                mTvSimpleDesc.bindListener();
                break;
            /**点赞*/
            case R.id.tvGood:
            case R.id.ivGood:
                fondCartoon();
                break;
            /**点击作者*/
            case R.id.tvProductAuthor:
                Intent intentComicAuth = new Intent(ComicWorksDetailActivity.this, AuthorActivity.class);
                intentComicAuth.putExtra("userId", mUserId);
                startActivity(intentComicAuth);
                break;
            /**评论*/
            case R.id.ivComment:
            case R.id.tvComment:
                Intent intentComment = new Intent(ComicWorksDetailActivity.this, ComicCommentActivity.class);
                intentComment.putExtra("worksId", mCartoonId);
                intentComment.putExtra("worksChapterId", "0");
                startActivity(intentComment);
                // The comment screen slides in with activity_in and uses no exit animation.
                overridePendingTransition(R.anim.activity_in,0);
                break;
        }
    }

    /**
     * 去购买
     */
    private void goBuy() {

        // Collects what the purchase dialog shows: comic id, formatted price and the cached coin
        // balance.
        ShareBuyInfo shareBuyInfo = new ShareBuyInfo();
        shareBuyInfo.comiId = mCartoonId;
        shareBuyInfo.curPrice = getComicPrice();
        // The balance comes from UserCache. getCfunNum refreshes it on each load and stores it
        // comma-formatted, or as "0" when it is empty.
        shareBuyInfo.remainCfun = UserCache.getUserInfo().info.cfun_num;
        // Share discount fields are filled only for share entries, with the sharer id used as the
        // shown nick.
        if (!TextUtils.isEmpty(mShareId)) {
            shareBuyInfo.isShare = true;
            shareBuyInfo.shareNick = mShareId;
            shareBuyInfo.shareReduce = mComicWorksInfo.discounts;
            shareBuyInfo.originalPrice = mComicOriginalPrice;
        }
        DialogUtil.showDialogCartoonBuy(mContext, shareBuyInfo, new CartoonBuyDialog.OnItemClickListener() {

            @Override
            public void onItemClick(int position) {
                // Direct purchase with enough balance sends payType "1" and share purchase with
                // enough balance sends "0". Either not-enough case opens the wallet and returns
                // without paying. Any other position leaves payType as "".
                String payType = "";
                if (position == CartoonBuyDialog.BUY_DIRECT_ENOUGH) {
                    AnalyticUtil.onActionComicBuyTipConfirmBuy(ComicWorksDetailActivity.this);
                    payType = "1";

                }
                if (position == CartoonBuyDialog.BUY_DIRECT_NOT_ENOUGH) {
                    AnalyticUtil.onActionComicBuyTipToCharge(ComicWorksDetailActivity.this);
                    Intent intent = new Intent(ComicWorksDetailActivity.this, MyCfunWalletActivity.class);
                    startActivity(intent);
                    return;
                }
                if (position == CartoonBuyDialog.BUY_SHARE_ENOUGH) {
                    AnalyticUtil.onActionComicBuyTipConfirmBuy(ComicWorksDetailActivity.this);
                    payType = "0";
                }
                if (position == CartoonBuyDialog.BUY_SHARE_NOT_ENOUGH) {
                    AnalyticUtil.onActionComicBuyTipToCharge(ComicWorksDetailActivity.this);
                    Intent intent = new Intent(ComicWorksDetailActivity.this, MyCfunWalletActivity.class);
                    startActivity(intent);
                    return;
                }
                // The pay request sends the comic id, payType and sharer; sharer is null when
                // there was no share entry.
                Map<String, String> map = new HashMap<>();
                map.put("id", mCartoonId);
                map.put("type", payType);
                map.put("sharer", mShareId);
                NetExecutor.pay(ParamUtil.getParamStr(map), new ComicBuyCallback() {
                    @Override
                    public void onResponse(ComicBuyResInfo info, int id) {
                        // On success the returned scale, or "0" when it is empty, goes to
                        // refreshData. A server failure shows info.err, and a network error is
                        // ignored.
                        if (info.isSuccess()) {
                            String cartoonScale = TextUtils.isEmpty(info.scale) ? "0" : info.scale;

                            refreshData(cartoonScale);
                        } else {
                            ToastUtil.show(ComicWorksDetailActivity.this, info.err);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }
                });
            }
        });
    }

    private String getComicPrice() {
        // The price is formatted through AppUtil.addComma; it is used by both the adapter and the
        // purchase dialog.
        return AppUtil.addComma(mComicWorksInfo.price);
    }

    private void refreshData(String cartoonScale) {

        // After a purchase the adapter unlocks its chapters and the bottom view refreshes. The
        // local is_buy flag is then set, so later chapter clicks and the share button treat the
        // comic as owned.
        mChapterAdapter.setBuy(true);
        mChapterAdapter.notifyDataSetChanged();
        mBottomView.refresh();

        mComicWorksInfo.is_buy = "1";
        // The result dialog reuses the share data together with the scale returned by the pay
        // call. Its click listener does nothing.
        DialogUtil.showDialogCartoonBuyRes(this, cartoonScale, mComicWorksInfo.title, APIConstants.getImageUrl(mComicWorksInfo.cover), mComicWorksInfo.describe, APIConstants.getShareUrl(mComicWorksInfo.id), new CartoonBuyResDialog.OnClickListener() {
            @Override
            public void onClick() {

            }
        });
    }

    /**
     * 漫画点赞
     */
    private void fondCartoon() {
        // Sends the like request with an empty JSON body. Only on success is the local state
        // flipped, so a failed call leaves the icon and count unchanged.
        NetExecutor.userCartoonFond(mCartoonId, "{}", new ComicTaskResCallback() {

            @Override
            public void onResponse(ComicTaskResInfo info, int id) {
                if (info.isSuccess()) {
                    // Toggles the flag: "0" becomes "1", and any other value becomes "0".
                    if ("0".equals(mComicWorksInfo.is_fond)) {
                        mComicWorksInfo.is_fond = "1";
                    } else {
                        mComicWorksInfo.is_fond = "0";
                    }

                    if ("1".equals(mComicWorksInfo.is_fond)) {
                        mIvGood.setImageDrawable(ResUtil.getDrawable(R.mipmap.ic_like_pressed));
                        // The task reward dialog appears only when the comic was just liked and
                        // the response carries a tlz reward.
                        if (info.tlz != null) {
                            info.tlz.actionType = APIConstants.TASK_ACTION_COMIC_FOND;
                            info.tlz.taskDesc = ResUtil.getString(R.string.workload_type_9);
                            DialogUtil.showDialogComicTaskReward(mContext, info);
                        }

                    } else {
                        mIvGood.setImageDrawable(ResUtil.getDrawable(R.mipmap.ic_like_unpressed));
                    }

                    if ("1".equals(mComicWorksInfo.is_fond)) {
                        // The count moves with the new state: "12" becomes "13" on like and "11"
                        // on unlike. The result is written back as a string and shown unformatted.
                        mComicWorksInfo.fond_num = "" + (Integer.valueOf(mComicWorksInfo.fond_num) + 1);
                    } else {
                        mComicWorksInfo.fond_num = "" + (Integer.valueOf(mComicWorksInfo.fond_num) - 1);
                    }

                    mTvGood.setText(mComicWorksInfo.fond_num);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
            }
        });
    }

    private void getCfunNum() {
        // Fetches the user's profile and saves it in UserCache. It then replaces the cached coin
        // count with a comma-formatted version, or "0" when it is empty, which goBuy later reads.
        NetExecutor.userInfo(new UserInfoCallback() {
            @Override
            public void onResponse(UserInfo info, int id) {
                UserCache.saveUserInfo(info, UserCache.USER_INFO);
                UserCache.getUserInfo().info.cfun_num = TextUtils.isEmpty(info.info.cfun_num) ? "0" : AppUtil.addComma(info.info.cfun_num);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Sharing results are forwarded to UMShareAPI so the share dialogs started from this
        // screen get their callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        /*表示的时从阅读界面返回回来的*/
        if (requestCode == ACTION_READ) {
            // Returning from the reader re-reads the saved progress, since reading may have moved
            // it, and redraws the list.
            mChapterAdapter.setReadCur(getCurReadChapter());
            mChapterAdapter.notifyDataSetChanged();

            LogUtil.d("漫画章节", "当前进度：" + getCurReadChapter());
            /*判断是否购买了漫画*/
            if (resultCode == RESULT_OK && data != null) {
                String comicBuyState = data.getStringExtra("comicBuyState");
                LogUtil.d("漫画章节", "comicBuyState：" + comicBuyState);
                if ("1".equals(comicBuyState)) {
                    mChapterAdapter.setBuy(true);
                    mChapterAdapter.notifyDataSetChanged();
                    mBottomView.refresh();

                    mComicWorksInfo.is_buy = "1";
                }
            }
        }
    }

    /**
     * 查询当前漫画的阅读进度
     */
    private int getCurReadChapter() {
        // The stored chapterCur is 1-based and the result is 0-based: "3" gives 2. A comic with no
        // record also gives 0, so a record at chapter 1 and no record look the same to callers.
        ReadComicRecord readComicRecord = DaoManager.create().query(mCartoonId);

        /*表示该漫画从来没阅读过*/
        if (readComicRecord == null) {
            return 0;
        }

        return Integer.valueOf(readComicRecord.getChapterCur()) - 1;
    }

    private void getGroupInfoByComic(String groupId, String comicId) {
        // Membership is looked up by comic id, not by the groupId argument. Members go straight to
        // chat; others first join through goGroupChat. Failures and error responses are ignored.
        NetExecutor.comicGroupInfo(comicId, new GroupInfoCallback() {
            @Override
            public void onResponse(GroupInfo info, int id) {
                if (info.isSuccess() && info.info != null) {
                    LogUtil.d("CFun", "is_member:" + info.info.is_member);
                    if ("1".equals(info.info.is_member)) {
                        groupChat();
                    } else {
                        goGroupChat(groupId);
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
            }
        });
    }

    private void goGroupChat(String groupId) {
        NetExecutor.groupUserJoin(groupId, new GroupJoinInfoCallback() {
            @Override
            public void onResponse(GroupJoinInfo info, int id) {
                if (info.isSuccess()) {
                    mRewardCFun = info.cfun_num;
                    // A missing or zero reward is turned into "" so the chat receives no reward
                    // amount.
                    if (TextUtils.isEmpty(mRewardCFun) || "0".equals(mRewardCFun)) {
                        mRewardCFun = "";
                    }
                    groupChat();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
            }
        });
    }

    private void groupChat() {
        // Opens a group chat (chatType 2) for the comic's group id. The nick falls back to the
        // cached phone number when the user has no name.
        Intent intent = new Intent(this, ChatActivity.class);
        intent.putExtra("chatType", 2);
        intent.putExtra("userId", mEaseGroupId);
        intent.putExtra("worksId", mCartoonId);
        intent.putExtra("worksCover", mCurComicCover);
        intent.putExtra("worksTopic", "");

        intent.putExtra("reward_cfun", mRewardCFun);

        intent.putExtra("group_avatar", mCurComicCover);
        intent.putExtra("avatar", UserCache.getUserInfo().info.avatar);
        intent.putExtra("nick", TextUtils.isEmpty(UserCache.getUserInfo().info.name) ? UserCache.getUserInfo().info.phone : UserCache.getUserInfo().info.name);
        intent.putExtra("standpoint", "y");
        intent.putExtra("msg_version", "1");

        // Request code 0 is not handled in onActivityResult apart from the forward to UMShareAPI.
        startActivityForResult(intent, 0);
    }
}
