/*
 * Builds rows of share buttons from two parallel arrays, one per platform. A click dismisses the
 * dialog and shares a web card through Umeng's ShareAction. The card's title, description, link
 * and cover come from fields read only at click time. Every share reports to one listener that
 * logs and shows toasts. Nothing is shared unless the dialog's Context is an Activity.
 */
package com.elrera.cfunworld.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrera.cfunworld.R;
import com.elrera.cfunworld.util.LogUtil;
import com.elrera.cfunworld.util.ResUtil;
import com.elrera.cfunworld.util.ToastUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * 分享面板：列出分享平台，选中后用友盟分享标题、描述、链接和封面图。
 * setShareContent 要在 show() 之前调用。
 */
public class CustomShareDialog extends BaseInfoDialog {
    private static final String TAG = "CustomShareDialog";
    /**
     * Buttons per row. Nine platforms give rows of 4, 4 and 1.
     */
    private static final int COLUMNS = 4;
    private static final SHARE_MEDIA[] PLATFORMS = {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
            SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA, SHARE_MEDIA.FACEBOOK,
            SHARE_MEDIA.TWITTER, SHARE_MEDIA.LINE, SHARE_MEDIA.KAKAO};
    /**
     * Index-aligned with PLATFORMS: label i names platform i, so both arrays must change together,
     * and a shorter one throws in the loop.
     */
    private static final int[] PLATFORM_NAMES = {R.string.share_to_wechat, R.string.share_to_wechat_circle,
            R.string.share_to_qq, R.string.share_to_qzone, R.string.share_to_sina, R.string.share_to_facebook,
            R.string.share_to_twitter, R.string.share_to_line, R.string.share_to_kakao};

    private String mTitle;
    private String mImgUrl;
    private String mDesc;
    private String mLink;

    public CustomShareDialog(Context context) {
        super(context);
    }

    /**
     * 参数顺序与调用方一致：标题、封面图地址、描述、链接
     */
    public void setShareContent(String title, String imgUrl, String desc, String link) {
        mTitle = title;
        mImgUrl = imgUrl;
        mDesc = desc;
        mLink = link;
    }

    @Override
    protected View creatMainView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_custom_share, null);
        LinearLayout layoutTargets = view.findViewById(R.id.layoutShareTargets);
        float density = mContext.getResources().getDisplayMetrics().density;
        LinearLayout row = null;
        for (int i = 0; i < PLATFORMS.length; i++) {
            // A new row starts at i = 0, 4 and 8. Weight sum 4 with weight 1 per button keeps each
            // button a quarter wide, even the lone button in the last row.
            if (i % COLUMNS == 0) {
                row = new LinearLayout(mContext);
                row.setOrientation(LinearLayout.HORIZONTAL);
                row.setWeightSum(COLUMNS);
                // Row height is 56 dp converted by hand and truncated. For example, density 2.0
                // gives 112 px.
                layoutTargets.addView(row, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, (int) (56 * density)));
            }
            TextView target = new TextView(mContext);
            target.setGravity(Gravity.CENTER);
            target.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            target.setTextColor(ResUtil.getColor(R.color.black_303));
            target.setText(PLATFORM_NAMES[i]);
            // Copied to a final local so each click handler keeps its own platform.
            final SHARE_MEDIA platform = PLATFORMS[i];
            target.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    share(platform);
                }
            });
            // row is always set here, because index 0 creates the first row.
            row.addView(target, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        view.findViewById(R.id.tvShareCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    private void share(SHARE_MEDIA platform) {
        // The dialog is already dismissed at this point, so with a non-Activity Context the click
        // only logs and closes.
        if (!(mContext instanceof Activity)) {
            LogUtil.d(TAG, "分享需要 Activity：" + mContext);
            return;
        }
        // Fields are used as last set. If setShareContent was never called, they are all null.
        UMWeb web = new UMWeb(mLink);
        web.setTitle(mTitle);
        web.setDescription(mDesc);
        // 没有封面图时用应用图标
        if (TextUtils.isEmpty(mImgUrl)) {
            // isEmpty is true for null and "" alike, so both fall back to the app icon.
            web.setThumb(new UMImage(mContext, R.drawable.ic_launcher));
        } else {
            web.setThumb(new UMImage(mContext, mImgUrl));
        }
        // The result goes to mShareListener below.
        new ShareAction((Activity) mContext)
                .setPlatform(platform)
                .withMedia(web)
                .setCallback(mShareListener)
                .share();
    }

    /**
     * Shared by every share started from this dialog; it shows its toasts through mContext.
     */
    private final UMShareListener mShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            LogUtil.d(TAG, "开始分享：" + platform);
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // Success is shown as a toast that doesn't name the platform.
            ToastUtil.show(mContext, ResUtil.getString(R.string.share_result_success));
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // t may be null, so a message is logged only when one exists.
            LogUtil.d(TAG, "分享失败：" + platform + "," + (t == null ? "" : t.getMessage()));
            ToastUtil.show(mContext, ResUtil.getString(R.string.share_result_failed));
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtil.show(mContext, ResUtil.getString(R.string.share_result_cancel));
        }
    };
}
