/*
 * Shows one comic chapter as a vertical stack of page images and lets the reader step to
 * neighbouring chapters, comment, share or buy the work. Intent extras seed the chapter index,
 * chapter id, chapter list and buy state. getContent fetches the image names for the current
 * chapter id, saves a reading record and hands the names to addData, which inflates one image view
 * per page into mLayoutComicContent. goAfter and goBefore move mChapterCur, set mChapterId and the
 * title, then call getContent again, so the id must be updated before each fetch. goBuy and
 * refreshData handle buying and set mComicBuy to "1", and onBack returns that state as the
 * activity result.
 */
package com.elrera.cfunworld;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.elrera.cfunworld.adapter.ComicReadAdapter;
import com.elrera.cfunworld.base.BaseActivity;
import com.elrera.cfunworld.bean.ComicBuyResInfo;
import com.elrera.cfunworld.bean.ComicChapterInfo;
import com.elrera.cfunworld.bean.ComicWorksInfo;
import com.elrera.cfunworld.bean.ShareBuyInfo;
import com.elrera.cfunworld.dao.DaoManager;
import com.elrera.cfunworld.dao.ReadComicRecord;
import com.elrera.cfunworld.net.APIConstants;
import com.elrera.cfunworld.net.NetExecutor;
import com.elrera.cfunworld.net.UserCache;
import com.elrera.cfunworld.net.callback.ComicBuyCallback;
import com.elrera.cfunworld.net.callback.ComicChapterInfoCallback;
import com.elrera.cfunworld.util.AppUtil;
import com.elrera.cfunworld.util.DialogUtil;
import com.elrera.cfunworld.util.LocalUtil;
import com.elrera.cfunworld.util.LogUtil;
import com.elrera.cfunworld.util.ParamUtil;
import com.elrera.cfunworld.util.ResUtil;
import com.elrera.cfunworld.util.ToastUtil;
import com.elrera.cfunworld.view.CartoonBuyDialog;
import com.elrera.cfunworld.view.CartoonBuyResDialog;
import com.elrera.cfunworld.view.CartoonShareDialog;
import com.elrera.cfunworld.view.TitleBarView;
import com.shizhefei.view.largeimage.LargeImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 漫画章节内容
 */
public class ComicWorksChapterContentActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView mRecyComicContent;
    private LargeImageView mComicContent;
    /**
     * mComicBuy is "1" once the work is bought; every check uses "1".equals, so any other value,
     * including null, counts as unbought.
     */
    private String mCarttonWorksId, mWorksTitle, mChapterTitle, mChapterId, mComicPrice, mComicBuy;
    private List<String> mDataList;
    private List<ComicWorksInfo.ChapterDetail> mChapterList;
    private ComicReadAdapter mComicReadAdapter;
    private ImageView mIvComment, mIvLast, mIvNext, mIvShare;
    private NestedScrollView mScrollView;
    private TextView mTvTitle;
    /**
     * mChapterCur is a zero-based index into mChapterList; mHeight is the pixel height of the
     * third page's bitmap, used by addData as the size reference for the other pages.
     */
    private int mChapterNums, mChapterCur, mHeight;
    private LinearLayout mLayoutComicContentLarge, mLayoutComicContent;
    private LinearLayout mLLComicContent;
    private ComicWorksInfo mComicWorksInfo;

    @Override
    protected void setTitleBarDetail(TitleBarView titleBarView) {
        super.setTitleBarDetail(titleBarView);
        // All intent extras are read here: string extras are null when absent, while chapterNums
        // and chapterCur fall back to -1.
        mCarttonWorksId = getIntent().getStringExtra("worksId");
        mWorksTitle = getIntent().getStringExtra("worksTitle");
        mChapterTitle = getIntent().getStringExtra("chapterTitle");
        mChapterId = getIntent().getStringExtra("chapterId");
        mChapterNums = getIntent().getIntExtra("chapterNums", -1);
        mChapterCur = getIntent().getIntExtra("chapterCur", -1);
        mComicPrice = getIntent().getStringExtra("comicPrice");
        mComicBuy = getIntent().getStringExtra("comicBuyState");
        mChapterList = (List<ComicWorksInfo.ChapterDetail>) getIntent().getSerializableExtra("chapterList");
        mComicWorksInfo = (ComicWorksInfo) getIntent().getSerializableExtra("comicWorksInfo");

        titleBarView.setTitle(mWorksTitle);
        titleBarView.setRightDrawable(R.mipmap.ic_cartton_title_right);
        // Tapping the title bar opens the detail screen for the same works id.
        titleBarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ComicWorksChapterContentActivity.this, ComicWorksDetailActivity.class);
                intent.putExtra("worksId", mCarttonWorksId);
                startActivity(intent);
            }
        });
        // The left button goes through onBack so the buy state is returned, not just a plain
        // finish.
        titleBarView.setLeftClick(new TitleBarView.OnBarLeftClickListener() {
            @Override
            public void onLeftClick() {
                onBack();
            }
        });
    }

    @Override
    protected void initView() {
        mRecyComicContent = findViewById(R.id.recyComicContent);
        mComicContent = findViewById(R.id.ivComicContent);
        mScrollView = findViewById(R.id.scrollView);
        mLayoutComicContentLarge = findViewById(R.id.layoutComicContentLarge);
        mLayoutComicContent = findViewById(R.id.layoutComicContent);

        mIvComment = findViewById(R.id.ivComicComment);
        mIvLast = findViewById(R.id.ivComicLast);
        mTvTitle = findViewById(R.id.tvComicTitle);
        mIvNext = findViewById(R.id.ivComicNext);
        mIvShare = findViewById(R.id.ivComicShare);

        mIvComment.setOnClickListener(this);
        mIvLast.setOnClickListener(this);
        mIvNext.setOnClickListener(this);
        mIvShare.setOnClickListener(this);

        mTvTitle.setText(mChapterTitle);

        LogUtil.d("", mCarttonWorksId + ", " + mChapterId);

        final RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setItemPrefetchEnabled(true);
        ((LinearLayoutManager) layoutManager).setOrientation(LinearLayoutManager.VERTICAL);
        mRecyComicContent.setLayoutManager(layoutManager);
        mRecyComicContent.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Glide loading pauses while the list is dragged or settling and resumes when it
                // comes to rest.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        Glide.with(ComicWorksChapterContentActivity.this).resumeRequests();
                        mComicReadAdapter.setScrolling(true);
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        Glide.with(ComicWorksChapterContentActivity.this).pauseRequests();
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        mDataList = new ArrayList<>();
        mComicReadAdapter = new ComicReadAdapter(mContext, mDataList, null);
        mRecyComicContent.setAdapter(mComicReadAdapter);

    }

    @Override
    protected void initData() {
        getContent();
    }

    /**
     * Requests the pages for the current mCarttonWorksId and mChapterId. On success it stores a
     * reading record, converts response.info to image names with LocalUtil and renders them. Error
     * callbacks and unsuccessful responses leave the pages already on screen unchanged.
     */
    private void getContent() {
        NetExecutor.comicChapterInfo(mCarttonWorksId, mChapterId, new ComicChapterInfoCallback() {
            @Override
            public void onResponse(ComicChapterInfo response, int id) {
                if (response.isSuccess()) {

                    ReadComicRecord record = new ReadComicRecord();
                    record.setWorkId(mCarttonWorksId);
                    record.setChapterId(mChapterId);
                    // The stored chapterCur is one-based, so index 0 is saved as "1".
                    record.setChapterCur((mChapterCur + 1) + "");

                    // An insert is issued on every successful fetch, so each chapter shown
                    // produces one call.
                    DaoManager.create().insert(record);

                    LogUtil.d("漫画章节", DaoManager.create().query(mCarttonWorksId).getChapterCur() + "");
                    mDataList = LocalUtil.getComicChapterList(response.info);
                    LogUtil.d("漫画章节", "===进度===" + (mChapterCur + 1) + ",个数=" + mDataList.size());
                    addData(mDataList);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }
        });
    }

    /**
     * Clears the previous chapter's views, then inflates item_comic_read once per image name in
     * order, so page i becomes the i-th child. Each bitmap loads asynchronously and is sized in
     * its own callback. Only the first page takes focus, and the last page starts with FIT_START
     * while the others start with FIT_XY.
     */
    private void addData(final List<String> dataList) {
        mLayoutComicContent.removeAllViews();
        for (int i = 0; i < dataList.size() ; i++) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_comic_read, null);
            final ImageView ivComicImg = view.findViewById(R.id.ivComicImg);
            if (i == 0) {
                ivComicImg.setFocusable(true);
                ivComicImg.setFocusableInTouchMode(true);
                ivComicImg.requestFocus();
            }
            if (i != dataList.size() - 1)
                ivComicImg.setScaleType(ImageView.ScaleType.FIT_XY);
            else
                ivComicImg.setScaleType(ImageView.ScaleType.FIT_START);
            // The position tag lets the load callback tell which page finished, because Glide
            // callbacks can arrive in any order.
            ivComicImg.setTag(i);
            Glide.with(mContext).asBitmap().load(APIConstants.getImageUrl(dataList.get(i))).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    // The page at index 2 sets mHeight and is shown as is. Other pages compare
                    // against five sixths of it in integer math. With mHeight 1200 the cut-offs
                    // are 1000 and 500: an 1100 px page is stretched with FIT_XY, a 700 px page
                    // keeps its layout params, and a 400 px page gets one third of the view's
                    // current height plus 100. Until page 2 arrives, mHeight is 0 or the previous
                    // chapter's value, so with 0 any page of positive height counts as tall.
                    if ((int) ivComicImg.getTag() == 2) {
                        mHeight = resource.getHeight();
                    } else {
                        int ivHeight = resource.getHeight();
                        boolean isTall = ivHeight > mHeight * 5 / 6;
                        LogUtil.d("图片", "比较：" + isTall + "， ===ivHeight:" + ivHeight + ", " + mHeight * 5 / 6 + ",=== " +
                                "height:" + ivComicImg.getMeasuredHeight());
                        if (ivHeight > mHeight * 5 / 6) {
                            ivComicImg.setScaleType(ImageView.ScaleType.FIT_XY);
                        } else {
                            ViewGroup.LayoutParams params = ivComicImg.getLayoutParams();
                            if (ivHeight <= mHeight * 5 / 12)
                                params.height = ivComicImg.getHeight() / 3 + 100;
                            ivComicImg.setLayoutParams(params);
                        }
                    }
                    // The bitmap is set only after the scale type and layout params have been
                    // chosen.
                    ivComicImg.setImageBitmap(resource);

                }
            });
            mLayoutComicContent.addView(view);
        }
        mLayoutComicContent.setVisibility(View.VISIBLE);
        mLayoutComicContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            public void onGlobalLayout() {
            }
        });
    }

    /**
     * Draws a view into a new RGB_565 bitmap of its measured size and, as a side effect, hides
     * mLayoutComicContent. The view must already be measured, because Bitmap.createBitmap throws
     * on a zero width or height.
     */
    public Bitmap createViewBitmap(View v) {
        int w = v.getMeasuredWidth();
        int h = v.getMeasuredHeight();

        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);

        if (bmp != null && (bmp.getWidth() == w || bmp.getHeight() == h)) {
            Bitmap scaled = Bitmap.createScaledBitmap(bmp, w, h, true);
            bmp.recycle();
            mLayoutComicContent.setVisibility(View.GONE);
            Canvas c = new Canvas(scaled);
            v.draw(c);
            return scaled;
        }
        mLayoutComicContent.setVisibility(View.GONE);
        Canvas c = new Canvas(bmp);
        v.draw(c);
        return bmp;

    }

    @Override
    protected int setContentView() {
        return R.layout.activity_comic_chapter;
    }

    /**
     * Dispatches the four bottom buttons by view id. The comment screen receives the current
     * mChapterId, so it follows chapter changes.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivComicComment:
                LogUtil.d("章节", "评论");
                Intent intent = new Intent(this, ComicCommentActivity.class);
                intent.putExtra("worksId", mCarttonWorksId);
                intent.putExtra("worksChapterId", mChapterId);
                startActivity(intent);
                break;
            case R.id.ivComicLast:
                LogUtil.d("章节", "last");
                goBefore();
                break;
            case R.id.ivComicNext:
                LogUtil.d("章节", "next");
                goAfter();
                break;
            case R.id.ivComicShare:
                // A bought work gets the plain share dialog. An unbought one gets the cartoon
                // share dialog with the work's scale, and that dialog's button leads into goBuy.
                if ("1".equals(mComicBuy)) {
                    DialogUtil.showDialogShare(mContext, mComicWorksInfo.title,
                            APIConstants.getImageUrl(mComicWorksInfo.cover),
                            mComicWorksInfo.describe,
                            APIConstants.getShareUrl(mComicWorksInfo.id));
                } else {
                    DialogUtil.showDialogCartoonShare(mContext, mComicWorksInfo.scale, mComicWorksInfo.title,
                            APIConstants.getImageUrl(mComicWorksInfo.cover),
                            mComicWorksInfo.describe,
                            APIConstants.getShareUrl(mComicWorksInfo.id), new CartoonShareDialog.OnClickListener() {
                                @Override
                                public void onClick() {
                                    goBuy();
                                }
                            });
                }
                break;
        }
    }

    /**
     * Index moves first and is clamped back to the last chapter past the end. A paid chapter
     * (is_free "0") on an unbought work opens the buy dialog and moves mChapterCur back to the
     * chapter shown.
     */
    private void goAfter() {
        mChapterCur++;
        if (mChapterCur < mChapterList.size()) {
            // A bought work skips the is_free check and loads the next chapter directly.
            if ("1".equals(mComicBuy)) {
                mChapterId = mChapterList.get(mChapterCur).id;
                mTvTitle.setText(mChapterList.get(mChapterCur).title);
                getContent();
            } else {
                if ("0".equals(mChapterList.get(mChapterCur).is_free)) {
                    // 收费需要分享或购买
                    mChapterCur--;
                    goBuy();
                } else {

                    mChapterId = mChapterList.get(mChapterCur).id;
                    mTvTitle.setText(mChapterList.get(mChapterCur).title);
                    getContent();
                }
            }
        } else {
            // Example: with five chapters and mChapterCur 4, the increment gives 5, which fails
            // the size check, so the index goes back to 4 and the last-chapter toast shows.
            mChapterCur = mChapterList.size() - 1;
            ToastUtil.show(mContext, ResUtil.getString(R.string.the_last));
        }
    }

    /**
     * Steps back with no paid-chapter check. From index 0 the decrement gives -1, so the index
     * resets to 0 and the first-chapter toast shows.
     */
    private void goBefore() {
        mChapterCur--;
        if (mChapterCur >= 0) {
            mChapterId = mChapterList.get(mChapterCur).id;
            mTvTitle.setText(mChapterList.get(mChapterCur).title);
            getContent();
        } else {
            mChapterCur = 0;
            ToastUtil.show(mContext, ResUtil.getString(R.string.the_first));
        }
    }

    /**
     * Builds the buy dialog from the work id, its price and the cached user's cfun balance, both
     * comma-formatted, then acts on the option chosen. Direct buy with enough balance sends type
     * "1" and either share option sends type "0". Direct buy without enough balance opens the
     * wallet and sends nothing. Any other flag posts an empty type.
     */
    private void goBuy() {
        ShareBuyInfo info = new ShareBuyInfo();
        info.comiId = mCarttonWorksId;
        info.curPrice = AppUtil.addComma(mComicPrice);
        info.remainCfun = AppUtil.addComma(UserCache.getUserInfo().info.cfun_num);
        info.isShare = false;
        DialogUtil.showDialogCartoonBuy(mContext, info, new CartoonBuyDialog.OnItemClickListener() {
            @Override
            public void onItemClick(int flag) {
                String type = "";
                if (flag == CartoonBuyDialog.BUY_DIRECT_ENOUGH) type = "1";
                if (flag == CartoonBuyDialog.BUY_DIRECT_NOT_ENOUGH) {
                    Intent intent = new Intent(ComicWorksChapterContentActivity.this, MyCfunWalletActivity.class);
                    startActivity(intent);
                    return;
                }
                if (flag == CartoonBuyDialog.BUY_SHARE_ENOUGH) type = "0";
                if (flag == CartoonBuyDialog.BUY_SHARE_NOT_ENOUGH) type = "0";

                Map<String, String> map = new HashMap<>();
                map.put("id", mCarttonWorksId);
                map.put("type", type);
                map.put("sharer", "");

                NetExecutor.pay(ParamUtil.getParamStr(map), new ComicBuyCallback() {
                    @Override
                    public void onResponse(ComicBuyResInfo response, int id) {
                        // On success a missing or empty scale is passed on as "0". A failed
                        // response shows the server's err text, and a network error shows the
                        // generic no-network message.
                        if (response.isSuccess()) {
                            String scale = "";
                            if (TextUtils.isEmpty(response.scale)) {
                                scale = "0";
                            } else {
                                scale = response.scale;
                            }
                            refreshData(scale);
                        } else {
                            ToastUtil.show(ComicWorksChapterContentActivity.this, response.err);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.show(ComicWorksChapterContentActivity.this, ResUtil.getString(R.string.no_data_net_work));
                    }
                });
            }
        });
    }

    /**
     * Marks the work as bought, so later goAfter calls skip the paid-chapter check and onBack
     * reports "1". It then shows the purchase result dialog with the scale; that dialog's callback
     * does nothing.
     */
    private void refreshData(String scale) {
        mComicBuy = "1";
        DialogUtil.showDialogCartoonBuyRes(this, scale, mComicWorksInfo.title,
                APIConstants.getImageUrl(mComicWorksInfo.cover),
                mComicWorksInfo.describe,
                APIConstants.getShareUrl(mComicWorksInfo.id), new CartoonBuyResDialog.OnClickListener() {
                    @Override
                    public void onClick() {

                    }
                });
    }

    /**
     * Hardware back and the title bar's left button both go through onBack, so the caller receives
     * the buy state either way.
     */
    @Override
    public void onBackPressed() {
        onBack();
    }

    /**
     * Returns RESULT_OK with comicBuyState, which is null if none was passed in and nothing was
     * bought.
     */
    private void onBack() {
        Intent intent = new Intent();
        intent.putExtra("comicBuyState", mComicBuy);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
