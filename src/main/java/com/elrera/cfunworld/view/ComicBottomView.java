/*
 * Bottom action bar of a comic detail screen, built from four sections: a group reward strip, a
 * share-help price strip, a not-bought button row and a bought button row. init inflates the
 * layout into this FrameLayout and hides every section. setInfo chooses the visible sections from
 * the airdrop and bought flags. setData then fills in prices and counts and arranges buttons by
 * chat group, chapters and whether the first chapter is free. Clicks reach the host only after a
 * non-null listener is set.
 */
package com.elrera.cfunworld.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrera.cfunworld.R;
import com.elrera.cfunworld.bean.ComicWorksInfo;
import com.elrera.cfunworld.util.AppUtil;
import com.elrera.cfunworld.util.LogUtil;
import com.elrera.cfunworld.util.ResUtil;

public class ComicBottomView extends FrameLayout {
    private Context mContext;
    private View mView;
    /**
     * 群组奖励
     */
    private View mLayoutGroupReward;
    /**
     * 分享奖励
     */
    private View mLayoutShareReward;
    /**
     * 未购买
     */
    private View mLayoutNotBuy;
    /**
     * 已购买（全部购买）
     */
    private View mLayoutBuyAll;
    /**
     * Looked up once in initView from inside their own section, so each id only has to be unique
     * within that section's subtree.
     */
    private TextView tvGroupRewardVal;
    private TextView tvGroupRemainMemberNum;
    private TextView tvShareHelpPrice;
    private TextView tvShareRewardVal;
    private TextView tvPrice;
    private TextView tvAllPrice;

    private View layoutNotBuyReadTry;
    private View layoutNotBuyShareGetCfun;
    private View layoutNotBuyBuyNow;
    private View layoutBuyAllReadNow;
    private View layoutBuyAllShareGetCfun;

    private TextView tvNotBuyGetCfun;
    private TextView tvBuyAllGetCfun;


    private OnComicBottomViewClickListener mComicBottomViewClickListener;

    public ComicBottomView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public ComicBottomView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ComicBottomView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // Passing this as root attaches the layout to the FrameLayout and returns this view, so
        // mView is the bar itself.
        mView = LayoutInflater.from(mContext).inflate(R.layout.layout_comic_bottom, this);

        mLayoutGroupReward = mView.findViewById(R.id.layoutGroupReward);
        mLayoutShareReward = mView.findViewById(R.id.layoutShareReward);
        mLayoutNotBuy = mView.findViewById(R.id.layoutNotBuy);
        mLayoutBuyAll = mView.findViewById(R.id.layoutBuyAll);

        initView();

        //初始的时候什么也不显示
        mLayoutGroupReward.setVisibility(GONE);
        mLayoutShareReward.setVisibility(GONE);
        mLayoutNotBuy.setVisibility(GONE);
        mLayoutBuyAll.setVisibility(GONE);
    }

    private void initView() {
        //群组奖励
        tvGroupRewardVal = mLayoutGroupReward.findViewById(R.id.tvRewardVal);
        tvGroupRemainMemberNum = mLayoutGroupReward.findViewById(R.id.tvRemainMemberNum);

        tvShareHelpPrice = mLayoutShareReward.findViewById(R.id.tvShareHelpPrice);
        tvShareRewardVal = mLayoutShareReward.findViewById(R.id.tvShareRewardVal);
        tvPrice = mLayoutShareReward.findViewById(R.id.tvPrice);

        layoutNotBuyReadTry = mLayoutNotBuy.findViewById(R.id.layoutNotBuyReadTry);
        layoutNotBuyBuyNow = mLayoutNotBuy.findViewById(R.id.layoutBuyNow);
        tvAllPrice = mLayoutNotBuy.findViewById(R.id.tvAllPrice);
        layoutNotBuyShareGetCfun = mLayoutNotBuy.findViewById(R.id.layoutShareGetCfunNotBuy);
        tvNotBuyGetCfun = mLayoutNotBuy.findViewById(R.id.tvNotBuyGetCfun);

        layoutBuyAllReadNow = mLayoutBuyAll.findViewById(R.id.layoutBuyAllReadNow);
        layoutBuyAllShareGetCfun = mLayoutBuyAll.findViewById(R.id.layoutBuyAllShareGetCfun);
        tvBuyAllGetCfun = mLayoutBuyAll.findViewById(R.id.tvBuyAllGetCfun);

    }

    /**
     * Each handler reads mComicBottomViewClickListener when clicked, not when attached. Both
     * share-for-cfun buttons report onGroupChat.
     */
    private void initListener() {
        layoutNotBuyReadTry.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mComicBottomViewClickListener.onReadTry();
            }
        });

        layoutNotBuyBuyNow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mComicBottomViewClickListener.onGoBuy();
            }
        });

        layoutNotBuyShareGetCfun.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mComicBottomViewClickListener.onGroupChat();
            }
        });

        layoutBuyAllReadNow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mComicBottomViewClickListener.onReadNow();
            }
        });

        layoutBuyAllShareGetCfun.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mComicBottomViewClickListener.onGroupChat();
            }
        });
    }

    /**
     * Called only from setInfo, after group_info has been made non-null. It writes back into
     * comicWorksInfo: empty member counts become "0", and for share-help buying the price becomes
     * the discounted one.
     */
    private void setData(ComicWorksInfo comicWorksInfo, boolean isShareHelpBuy) {
        // The reward strip is hidden once the joined count equals the target, compared as strings;
        // this overrides the VISIBLE set by setInfo. Otherwise the remaining count is shown:
        // target "10" and joined "3" give " 7". Counts that are not integers make Integer.valueOf
        // throw NumberFormatException.
        if (!TextUtils.isEmpty(comicWorksInfo.group_info.airdrop_member_num)
                && comicWorksInfo.group_info.airdrop_member_num.equals(comicWorksInfo.group_info.curr_member_num)) {
            mLayoutGroupReward.setVisibility(GONE);
        } else {
            tvGroupRewardVal.setText(AppUtil.addComma(comicWorksInfo.group_info.airdrop_cfun_num));

            if (TextUtils.isEmpty(comicWorksInfo.group_info.airdrop_member_num)) {
                comicWorksInfo.group_info.airdrop_member_num = "0";
            }
            if (TextUtils.isEmpty(comicWorksInfo.group_info.curr_member_num)) {
                comicWorksInfo.group_info.curr_member_num = "0";
            }
            int memberNum = Integer.valueOf(comicWorksInfo.group_info.airdrop_member_num);
            int joinNum = Integer.valueOf(comicWorksInfo.group_info.curr_member_num);

            int remainMemberNum = memberNum - joinNum;

            tvGroupRemainMemberNum.setText(" " + remainMemberNum);
        }


        // Subtracts the discount as floats and stores the result in comicWorksInfo.price, so both
        // price labels below show the discounted value: price "100" and discounts "20" give
        // "80.0". Passing the same object to setInfo again subtracts the discount once more.
        if (isShareHelpBuy) {
            String shareHelpPrice = String.valueOf(Float.valueOf(comicWorksInfo.price) - Float.valueOf(comicWorksInfo.discounts));
            comicWorksInfo.price = shareHelpPrice;
            tvShareHelpPrice.setText(AppUtil.addComma(shareHelpPrice));
            tvShareRewardVal.setText(AppUtil.addComma(comicWorksInfo.discounts));
        }

        // tvPrice sits in the share-reward strip and tvAllPrice in the not-bought row; both are
        // filled even when their section is hidden.
        tvPrice.setText(AppUtil.addComma(comicWorksInfo.price));
        tvAllPrice.setText(AppUtil.addComma(comicWorksInfo.price));

        tvNotBuyGetCfun.setText(ResUtil.getString(R.string.happy_group_chat));
        tvBuyAllGetCfun.setText(ResUtil.getString(R.string.happy_group_chat));

        LogUtil.d("漫画详情页面环信id：" + comicWorksInfo.group_info.hx_id);
        //有环信群 允许讨论
        if (!TextUtils.isEmpty(comicWorksInfo.group_info.hx_id)) {
            layoutNotBuyShareGetCfun.setVisibility(View.VISIBLE);
            layoutBuyAllShareGetCfun.setVisibility(View.VISIBLE);

            //没有章节或首章不免费时 隐藏试读
            if (comicWorksInfo.chapters == null || comicWorksInfo.chapters.size() == 0) {
                layoutNotBuyReadTry.setVisibility(View.GONE);
                layoutBuyAllReadNow.setVisibility(View.GONE);
            } else if (!TextUtils.isEmpty(comicWorksInfo.chapters.get(0).is_free) && !"1".equals(comicWorksInfo.chapters.get(0).is_free)) {
                // Try-reading is hidden when the first chapter has a non-empty is_free other than
                // "1". The cast below requires the section root to be a LinearLayout, and a weight
                // sum of 2 fits the two buttons left.
                layoutNotBuyReadTry.setVisibility(View.GONE);
                ((LinearLayout) mLayoutNotBuy).setWeightSum(2);
            }

        } else {
            // Without a chat group, the share buttons are hidden and both rows start at a weight
            // sum of 2. The branches below narrow a row to one button where needed.
            layoutNotBuyShareGetCfun.setVisibility(View.GONE);
            layoutBuyAllShareGetCfun.setVisibility(View.GONE);

            ((LinearLayout) mLayoutNotBuy).setWeightSum(2);
            ((LinearLayout) mLayoutBuyAll).setWeightSum(2);

            //没有章节时 隐藏阅读按钮，剩余按钮加左右边距
            if (comicWorksInfo.chapters == null || comicWorksInfo.chapters.size() == 0) {
                // With no chapters, the not-bought row keeps only buy-now and the bought row shows
                // no button. The weight sums drop to 1, and the buttons get side margins of a
                // tenth of the screen width, so a width of 1080 gives 108.
                layoutNotBuyReadTry.setVisibility(View.GONE);
                layoutBuyAllReadNow.setVisibility(View.GONE);

                int horizontalGap = AppUtil.getScreenWidth(mContext) / 10;
                LinearLayout.LayoutParams paramsShareNotBuy = (LinearLayout.LayoutParams) layoutNotBuyShareGetCfun.getLayoutParams();
                paramsShareNotBuy.leftMargin = horizontalGap;
                paramsShareNotBuy.rightMargin = horizontalGap;
                layoutNotBuyShareGetCfun.setLayoutParams(paramsShareNotBuy);
                LinearLayout.LayoutParams paramsShareAll = (LinearLayout.LayoutParams) layoutBuyAllShareGetCfun.getLayoutParams();
                paramsShareAll.leftMargin = horizontalGap;
                paramsShareAll.rightMargin = horizontalGap;
                layoutBuyAllShareGetCfun.setLayoutParams(paramsShareAll);

                LinearLayout.LayoutParams paramsBuyNow = (LinearLayout.LayoutParams) layoutNotBuyBuyNow.getLayoutParams();
                paramsBuyNow.leftMargin = horizontalGap;
                paramsBuyNow.rightMargin = horizontalGap;
                layoutNotBuyBuyNow.setLayoutParams(paramsBuyNow);

                ((LinearLayout) mLayoutNotBuy).setWeightSum(1);
                ((LinearLayout) mLayoutBuyAll).setWeightSum(1);
            } else if ("1".equals(comicWorksInfo.is_buy)) {
                // Bought with chapters: read-now is the single button in its row, centred by equal
                // side margins and a weight sum of 1.
                layoutBuyAllReadNow.setVisibility(View.VISIBLE);

                int horizontalGap = AppUtil.getScreenWidth(mContext) / 10;
                LinearLayout.LayoutParams paramsReadNow = (LinearLayout.LayoutParams) layoutBuyAllReadNow.getLayoutParams();
                paramsReadNow.leftMargin = horizontalGap;
                paramsReadNow.rightMargin = horizontalGap;
                layoutBuyAllReadNow.setLayoutParams(paramsReadNow);

                ((LinearLayout) mLayoutBuyAll).setWeightSum(1);
            } else {
                // chapters.get(0) is only reached here because the no-chapter case was handled
                // above.
                layoutNotBuyBuyNow.setVisibility(View.VISIBLE);

                //首章免费时 显示试读
                if (TextUtils.isEmpty(comicWorksInfo.chapters.get(0).is_free) || "1".equals(comicWorksInfo.chapters.get(0).is_free)) {
                    layoutNotBuyReadTry.setVisibility(View.VISIBLE);

                    ((LinearLayout) mLayoutNotBuy).setWeightSum(2);
                } else {
                    layoutNotBuyReadTry.setVisibility(View.GONE);

                    int horizontalGap = AppUtil.getScreenWidth(mContext) / 10;
                    LinearLayout.LayoutParams paramsBuyNow = (LinearLayout.LayoutParams) layoutNotBuyBuyNow.getLayoutParams();
                    paramsBuyNow.leftMargin = horizontalGap;
                    paramsBuyNow.rightMargin = horizontalGap;
                    layoutNotBuyBuyNow.setLayoutParams(paramsBuyNow);

                    ((LinearLayout) mLayoutNotBuy).setWeightSum(1);
                }
            }

        }

    }

    /**
     * A null comicWorksInfo is ignored. A missing group_info is filled with an empty one, so the
     * comic shows as one without a group.
     */
    public void setInfo(ComicWorksInfo comicWorksInfo, boolean isShareHelpBuy) {
        if (comicWorksInfo != null) {
            if (comicWorksInfo.group_info == null) {
                comicWorksInfo.group_info = new ComicWorksInfo.GroupData();
            }
            LogUtil.d("CFun", "===环信群信息===" + comicWorksInfo.group_info.hx_id);
            LogUtil.d("CFun", "===环信群信息==空投开启=" + comicWorksInfo.group_info.open_airdrop + ", 已投：" + comicWorksInfo.group_info.curr_member_num);

            //开启了空投 显示空投信息
            if (comicWorksInfo.group_info != null && "1".equals(comicWorksInfo.group_info.open_airdrop)) {
                mLayoutGroupReward.setVisibility(View.VISIBLE);
            } else {
                mLayoutGroupReward.setVisibility(View.GONE);
            }

            //已购买
            if ("1".equals(comicWorksInfo.is_buy)) {
                mLayoutBuyAll.setVisibility(View.VISIBLE);
                mLayoutNotBuy.setVisibility(View.GONE);
            } else {//未购买
                // This is the only place the share-reward strip is made visible. setInfo never
                // hides it, so only refresh hides it again.
                if (isShareHelpBuy) {//分享助力购买
                    mLayoutShareReward.setVisibility(View.VISIBLE);
                }
                mLayoutNotBuy.setVisibility(View.VISIBLE);
                mLayoutBuyAll.setVisibility(View.GONE);
            }

            setData(comicWorksInfo, isShareHelpBuy);
        }

    }

    /**
     * 刷新数据
     */
    public void refresh() {
        // Shows the bought row and hides the not-bought and share-reward sections without calling
        // setData. Button visibility, margins and weights stay as the last setInfo left them, and
        // the group reward strip is not touched.
        mLayoutBuyAll.setVisibility(View.VISIBLE);
        mLayoutNotBuy.setVisibility(View.GONE);
        mLayoutShareReward.setVisibility(View.GONE);

        tvNotBuyGetCfun.setText(ResUtil.getString(R.string.happy_group_chat));
        tvBuyAllGetCfun.setText(ResUtil.getString(R.string.happy_group_chat));
    }

    public void setOnComicBottomViewClickListener(OnComicBottomViewClickListener clickListener) {
        mComicBottomViewClickListener = clickListener;

        // initListener runs only for a non-null listener. A later non-null listener replaces the
        // click target, since the handlers read this field.
        if (mComicBottomViewClickListener != null) {
            initListener();
        }
    }

    /**
     * onGroupChat comes from both share-for-cfun buttons, onReadTry and onGoBuy from the
     * not-bought row, and onReadNow from the bought row.
     */
    public interface OnComicBottomViewClickListener {
        void onReadTry();

        void onGoBuy();

        void onReadNow();

        void onGroupChat();
    }

}
