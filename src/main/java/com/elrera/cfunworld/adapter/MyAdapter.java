/*
 * Builds the rows of the "me" list from two sources: the fixed titles that refreshLang writes into
 * the caller's list, and the user info read from UserCache at construction and in setData.
 * Position decides the view type, and each row draws its own figures from the user data. Every
 * click goes through setClick to one listener as a view type and position pair. The user row
 * reports three different positions for its three tappable areas.
 */
package com.elrera.cfunworld.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrera.cfunworld.R;
import com.elrera.cfunworld.bean.UserInfo;
import com.elrera.cfunworld.net.APIConstants;
import com.elrera.cfunworld.net.UserCache;
import com.elrera.cfunworld.util.AppUtil;
import com.elrera.cfunworld.util.ImageLoadUtil;
import com.elrera.cfunworld.util.LanguageUtil;
import com.elrera.cfunworld.util.ResUtil;

import java.util.List;

/**
 * “我”页面的行。位置与 MineFragmentNew 的常量一致：
 * 0 问候，1 用户信息（点击编辑资料；其中 KL 区域回调 10，CFun 区域回调 11），
 * 2 我的购买，3 我的收藏，4 语言，5 智能合约，6 意见反馈，7 关于我们，8 退出登录。
 * 构造时传入的列表保存每一行的文字。
 */
public class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Positions 0 and 1 each have their own layout; every later position shares the row layout.
     */
    public static final int TYPE_WELCOME = 0;
    public static final int TYPE_USER = 1;
    public static final int TYPE_ROW = 2;

    public static final int POS_WELCOME = 0;
    public static final int POS_USER = 1;
    public static final int POS_BUY = 2;
    public static final int POS_FAV = 3;
    public static final int POS_LANGUAGE = 4;
    public static final int POS_SMART_CONTRACT = 5;
    public static final int POS_FEEDBACK = 6;
    public static final int POS_ABOUT = 7;
    public static final int POS_EXIT = 8;
    /** 用户信息里 KL 和 CFun 区域回调的位置 */
    public static final int POS_MY_KL = 10;
    public static final int POS_MY_CFUN = 11;

    private Context mContext;
    private List<String> mDataList;
    private UserInfo mUserInfo;
    private OnItemClickListener mItemClickListener;

    public MyAdapter(Context context, List<String> dataList) {
        this.mContext = context;
        this.mDataList = dataList;
        this.mUserInfo = UserCache.getUserInfo();
        // Fills the list passed in without notifying, since nothing is bound yet; anything the
        // caller put in the list is overwritten.
        refreshLang(false);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mItemClickListener = onItemClickListener;
    }

    /**
     * 重新读取保存的用户信息并刷新
     */
    public void setData() {
        // Use after the cached user changes; the row titles are not reread here.
        mUserInfo = UserCache.getUserInfo();
        notifyDataSetChanged();
    }

    /**
     * 按当前语言重新读取每一行的文字
     *
     * @param isRefresh 是否立即刷新列表
     */
    public void refreshLang(boolean isRefresh) {
        // The list is cleared and refilled with nine entries, and getItemCount follows its size.
        mDataList.clear();
        mDataList.add(AppUtil.getWelcomeStr());
        // Placeholder for the user row, which takes its content from mUserInfo rather than from
        // this list.
        mDataList.add("");
        mDataList.add(ResUtil.getString(R.string.my_buy));
        mDataList.add(ResUtil.getString(R.string.my_fav));
        mDataList.add(ResUtil.getString(R.string.language));
        mDataList.add(ResUtil.getString(R.string.smart_contract));
        mDataList.add(ResUtil.getString(R.string.feedback));
        mDataList.add(ResUtil.getString(R.string.about_us));
        mDataList.add(ResUtil.getString(R.string.logout));
        if (isRefresh) {
            notifyDataSetChanged();
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int viewType, int position);
    }

    @Override
    public int getItemViewType(int position) {
        if (position == POS_WELCOME) {
            return TYPE_WELCOME;
        }
        if (position == POS_USER) {
            return TYPE_USER;
        }
        return TYPE_ROW;
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        if (viewType == TYPE_WELCOME) {
            return new WelcomeViewHolder(inflater.inflate(R.layout.item_mine_welcome, parent, false));
        }
        if (viewType == TYPE_USER) {
            return new UserViewHolder(inflater.inflate(R.layout.item_mine_user, parent, false));
        }
        return new RowViewHolder(inflater.inflate(R.layout.item_mine_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Missing user info binds as an empty UserData, so every text falls back to its default.
        UserInfo.UserData info = mUserInfo.info != null ? mUserInfo.info : new UserInfo.UserData();
        // The greeting is followed by a space and the stored name, or by the space alone when no
        // name is stored.
        if (holder instanceof WelcomeViewHolder) {
            ((WelcomeViewHolder) holder).tvWelcome.setText(mDataList.get(position)
                    + " " + (TextUtils.isEmpty(info.name) ? "" : info.name));
        } else if (holder instanceof UserViewHolder) {
            bindUser((UserViewHolder) holder, info);
        } else {
            bindRow((RowViewHolder) holder, position, info);
        }
    }

    private void bindUser(UserViewHolder holder, UserInfo.UserData info) {
        // A missing name shows a single space; otherwise the name goes through getLimitText with
        // 7.
        holder.tvNick.setText(TextUtils.isEmpty(info.name) ? " " : AppUtil.getLimitText(info.name, 7));
        // Example: an empty level shows "Lv1", and a level of "5" shows "Lv5".
        holder.tvLevel.setText("Lv" + (TextUtils.isEmpty(info.avatar_level) ? 1 : info.avatar_level));
        holder.tvKlVal.setText(TextUtils.isEmpty(info.workload) ? "0" : info.workload);
        // An empty CFun amount shows "0" without formatting; any other amount goes through
        // addComma2.
        holder.tvCfunVal.setText(TextUtils.isEmpty(info.cfun_num) ? "0" : AppUtil.addComma2(info.cfun_num));
        ImageLoadUtil.load(mContext, APIConstants.getImageUrl(info.avatar), holder.ivAvatar,
                R.mipmap.ic_avatar_default, R.mipmap.ic_avatar_default);
        // The info area reports POS_USER, and the KL and CFun areas report 10 and 11, all with
        // TYPE_USER, so the listener tells them apart by position.
        setClick(holder.layoutUserInfo, TYPE_USER, POS_USER);
        setClick(holder.layoutKlVal, TYPE_USER, POS_MY_KL);
        setClick(holder.layoutCfunVal, TYPE_USER, POS_MY_CFUN);
    }

    private void bindRow(RowViewHolder holder, int position, UserInfo.UserData info) {
        holder.tvTitle.setText(mDataList.get(position));
        // Value, image and gravity are reset first because row holders are reused across
        // positions. Otherwise a reused holder could keep a count, the flag or centred text from
        // another row.
        holder.tvValue.setText("");
        holder.ivImg.setVisibility(View.GONE);
        holder.tvTitle.setGravity(Gravity.START);
        // Only the buy and favourite rows show a count, defaulting to "0". The language row shows
        // a flag only when getCurLanguage is not -1, and the logout row is centred.
        if (position == POS_BUY) {
            holder.tvValue.setText(TextUtils.isEmpty(info.buy_num) ? "0" : info.buy_num);
        } else if (position == POS_FAV) {
            holder.tvValue.setText(TextUtils.isEmpty(info.fond_num) ? "0" : info.fond_num);
        } else if (position == POS_LANGUAGE && LanguageUtil.getCurLanguage() != -1) {
            // 系统语言不是四种之一时没有国旗
            holder.ivImg.setImageDrawable(LanguageUtil.getCurLanguageRes());
            holder.ivImg.setVisibility(View.VISIBLE);
        } else if (position == POS_EXIT) {
            holder.tvTitle.setGravity(Gravity.CENTER);
        }
        // Each plain row reports TYPE_ROW with its own position.
        setClick(holder.itemView, TYPE_ROW, position);
    }

    private void setClick(View view, final int viewType, final int position) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks made before a listener is set are ignored.
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(viewType, position);
                }
            }
        });
    }

    static class WelcomeViewHolder extends RecyclerView.ViewHolder {
        TextView tvWelcome;

        WelcomeViewHolder(View itemView) {
            super(itemView);
            tvWelcome = itemView.findViewById(R.id.tvMineWelcome);
        }
    }

    static class UserViewHolder extends RecyclerView.ViewHolder {
        View layoutUserInfo, layoutKlVal, layoutCfunVal;
        ImageView ivAvatar;
        TextView tvNick, tvLevel, tvKlVal, tvCfunVal;

        UserViewHolder(View itemView) {
            super(itemView);
            layoutUserInfo = itemView.findViewById(R.id.layoutUserInfo);
            layoutKlVal = itemView.findViewById(R.id.layoutKlVal);
            layoutCfunVal = itemView.findViewById(R.id.layoutCfunVal);
            ivAvatar = itemView.findViewById(R.id.ivAvatar);
            tvNick = itemView.findViewById(R.id.tvNick);
            tvLevel = itemView.findViewById(R.id.tvLevel);
            tvKlVal = itemView.findViewById(R.id.tvKlVal);
            tvCfunVal = itemView.findViewById(R.id.tvCfunVal);
        }
    }

    static class RowViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle, tvValue;
        ImageView ivImg;

        RowViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvRowTitle);
            tvValue = itemView.findViewById(R.id.tvRowValue);
            ivImg = itemView.findViewById(R.id.ivRowImg);
        }
    }
}
