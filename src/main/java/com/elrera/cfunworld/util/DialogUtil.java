/*
 * Static helpers that build, configure and show the app's dialogs. Each creates a dialog object,
 * sets its gravity, background, width, cancel behaviour, content and listener, then calls show.
 * User choices come back only through the listener passed in, since the helpers return nothing.
 * showDialogOld also stores its dialog in the static field, and showDialogComicTaskReward also
 * saves the task result to UserCache and closes its dialog on a timer.
 */
package com.elrera.cfunworld.util;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.elrera.cfunworld.R;
import com.elrera.cfunworld.bean.ComicTaskResInfo;
import com.elrera.cfunworld.bean.ShareBuyInfo;
import com.elrera.cfunworld.net.UserCache;
import com.elrera.cfunworld.view.BaseInfoDialog;
import com.elrera.cfunworld.view.CartoonBuyDialog;
import com.elrera.cfunworld.view.CartoonBuyResDialog;
import com.elrera.cfunworld.view.CartoonGroupJoinResDialog;
import com.elrera.cfunworld.view.CartoonShareDialog;
import com.elrera.cfunworld.view.ComicTaskResDialog;
import com.elrera.cfunworld.view.CommentOperateDialog;
import com.elrera.cfunworld.view.CustomShareDialog;
import com.elrera.cfunworld.view.CustomTipDialog;
import com.elrera.cfunworld.view.DialogView;
import com.gitonway.lee.niftymodaldialogeffects.lib.Effectstype;

public class DialogUtil {

    /**
     * Holds only the most recent dialog; each dialog's click handlers dismiss their own dialog.
     */
    private static DialogView mDialogView;

    /**
     * 显示默认提示dialog
     */
    public static void showDialog(Context context) {
        // Passes a null message, which showDialogOld replaces with its default notice text.
        showDialogOld(context, null);
    }

    /**
     * 弹出提示框
     */
    public static void showDialogOld(final Context context, String message) {
        // Anchors the window to the bottom with a transparent background, an x offset of 200 and a
        // height of 500 pixels, then fills it through the chained setters. Button 1 shows a toast
        // and dismisses, and button 2 only dismisses. The handlers close the local dialogView,
        // which stays tied to its own dialog after mDialogView is replaced.
        final DialogView dialogView = new DialogView(context);
        mDialogView = dialogView;
        ColorDrawable colorDrawable = new ColorDrawable(context.getResources().getColor(R.color.transparent));
        Window dialogWindow = mDialogView.getWindow();
        dialogWindow.setBackgroundDrawable(colorDrawable);
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.x = 200;// 新位置X坐标
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.height = 500;// 高度
        dialogWindow.setAttributes(layoutParams);
        // Only null is replaced by the default notice; an empty string is shown as it is.
        if (null == message) {
            message = "此功能暂未开放";
        }
        mDialogView.withTitle("提示")
                .withTitleColor(context.getResources().getColor(R.color.black))
                .withDividerColor(context.getResources().getColor(R.color.white))
                .withMessage(message)
                .withMessageColor(context.getResources().getColor(R.color.black_606))
                .withDialogColor(context.getResources().getColor(R.color.white))
                .withIcon(context.getResources().getDrawable(R.drawable.ic_launcher))
                .withDuration(500)
                .withEffect(Effectstype.Fadein)
                .withButton2Text(ResUtil.getString(R.string.bt_cancle))
                .isCancelableOnTouchOutside(true)
                .setCustomView(R.layout.custom_dialog_content_view, context)
                .setButton1Click(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastUtil.show(context, "确定");
                        dialogView.dismiss();
                    }
                })
                .setButton2Click(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogView.dismiss();
                    }
                })
                .show();
    }

    public static void showDialogTip(Context context, String message) {
        // Uses an empty title and no listener.
        showDialogTip(context, "", message, null);
    }

    public static void showDialogTip(Context context, String title, String message, CustomTipDialog.OnClickListener listener) {
        CustomTipDialog dialog = new CustomTipDialog(context);
        dialog.setGravity(BaseInfoDialog.CENTER);
        dialog.setBackgroundDrawable(R.drawable.shape_cartoon_share);
        dialog.setWidthMatchParent(false);
        dialog.setCancleTextColor(R.color.green_44D);
        dialog.setContent(title, message);
        dialog.setOnClickListener(listener);
        dialog.show();
    }

    public static void showDialogVersion(Context context, String title, String message, boolean isForceUpdate, CustomTipDialog.OnClickListener listener) {
        CustomTipDialog dialog = new CustomTipDialog(context);
        dialog.setGravity(BaseInfoDialog.CENTER);
        dialog.setBackgroundDrawable(R.drawable.shape_cartoon_share);
        dialog.setWidthMatchParent(false);
        dialog.setCancleTextColor(R.color.green_44D);
        // A forced update passes true as the third setContent argument and turns off both
        // outside-touch and back-key cancelling. Otherwise both cancel paths stay on.
        if (isForceUpdate)
            dialog.setContent(title, message, true, false);
        else
            dialog.setContent(title, message, false, false);

        dialog.setOutSideCancle(isForceUpdate ? false : true);
        dialog.setOnBackCancle(isForceUpdate ? false : true);
        dialog.setOnClickListener(listener);
        dialog.show();
    }

    /**
     * Outside touches do not cancel the buy dialog, and choices come back through listener.
     */
    public static void showDialogCartoonBuy(Context context, ShareBuyInfo buyInfo, CartoonBuyDialog.OnItemClickListener listener) {
        CartoonBuyDialog dialog = new CartoonBuyDialog(context);
        dialog.setGravity(3);
        dialog.setBackgroundColor(R.color.white);
        dialog.setInfo(buyInfo);
        dialog.setOnItemClickListener(listener);
        dialog.setOutSideCancle(false);
        dialog.show();
    }

    public static void showDialogComicTaskReward(final Context context, ComicTaskResInfo resInfo) {
        // resInfo.tlz must be non-null whenever resInfo is, or reading curr throws. A null resInfo
        // or an empty curr shows and saves nothing.
        if (resInfo != null && !TextUtils.isEmpty(resInfo.tlz.curr)) {
            final ComicTaskResDialog dialog = new ComicTaskResDialog(context);
            dialog.setGravity(BaseInfoDialog.TOP);
            dialog.setBackgroundColor(R.color.green_44D);
            dialog.clearBehindShade(true);
            dialog.setTaskInfo(resInfo);
            dialog.setAnimationEffect(BaseInfoDialog.SLIDE_TOP);
            dialog.show();
            // new Handler() binds to the calling thread's Looper, so this must run on a thread
            // that has one, such as the main thread. The dialog is dismissed 2.5 seconds later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    dialog.dismiss();
                }
            }, 2500L);
            // The task result is cached in UserCache after the dialog is shown, whether or not the
            // user sees it finish.
            UserCache.saveUserComicTask(resInfo);
            UserCache.getUserComicTask();
            LogUtil.d("查看历史动作", "==保存后查看==" + resInfo.tlz.taskDesc);
        }
    }

    /**
     * 加入漫友团奖励提示
     */
    public static void showDialogGroupJoinReward(Context context, String reward, CartoonGroupJoinResDialog.OnClickListener listener) {
        // Shows the reward text with the group-join action, and outside touches do not cancel it.
        CartoonGroupJoinResDialog dialog = new CartoonGroupJoinResDialog(context);
        dialog.setGravity(BaseInfoDialog.CENTER);
        dialog.setBackgroundDrawable(R.drawable.shape_cartoon_share);
        dialog.setWidthMatchParent(false);
        dialog.setReward(reward);
        dialog.setAction(CartoonGroupJoinResDialog.ACTION_GROUP_JOIN);
        dialog.setOutSideCancle(false);
        dialog.setOnClickListener(listener);
        dialog.show();
    }

    /**
     * 加入漫友团无奖励提示
     */
    public static void showDialogGroupNoCFun(Context context, CartoonGroupJoinResDialog.OnClickListener listener) {
        // Same layout as showDialogGroupJoinReward, but it uses the no-reward action and sets no
        // reward text.
        CartoonGroupJoinResDialog dialog = new CartoonGroupJoinResDialog(context);
        dialog.setGravity(BaseInfoDialog.CENTER);
        dialog.setBackgroundDrawable(R.drawable.shape_cartoon_share);
        dialog.setWidthMatchParent(false);
        dialog.setAction(CartoonGroupJoinResDialog.ACTION_GROUP_NO_CFUN);
        dialog.setOutSideCancle(false);
        dialog.setOnClickListener(listener);
        dialog.show();
    }

    /**
     * 自定义分享dialog
     */
    public static void showDialogShare(Context context, String title, String description, String url, String pictureUrl) {
        // Slides in from the bottom. Only the share content is passed, and no listener is set, so
        // outside touches are the only cancel setting changed.
        CustomShareDialog dialog = new CustomShareDialog(context);
        dialog.setGravity(BaseInfoDialog.BOTTOM);
        dialog.setBackgroundColor(R.color.white);
        dialog.setShareContent(title, description, url, pictureUrl);
        dialog.setOutSideCancle(false);
        dialog.setAnimationEffect(BaseInfoDialog.SLIDE_BOTTOM);
        dialog.show();
    }

    /**
     * 购买漫画分享
     */
    public static void showDialogCartoonShare(final Context context, String getText, String title, String description, String url, String pictureUrl, CartoonShareDialog.OnClickListener listener) {
        // Passes the earned-reward text separately from the share content, and outside touches do
        // not cancel the dialog.
        CartoonShareDialog dialog = new CartoonShareDialog(context);
        dialog.setGravity(2);
        dialog.setBackgroundDrawable(R.drawable.shape_cartoon_share);
        dialog.setWidthMatchParent(false);
        dialog.setShareContent(title, description, url, pictureUrl);
        dialog.setShareGetText(getText);
        dialog.setOutSideCancle(false);
        dialog.setOnClickListener(listener);
        dialog.show();
    }

    /**
     * 漫画购买用户，分享奖励
     */
    public static void showDialogCartoonBuyRes(Context context, String getText, String title, String description, String url, String pictureUrl, CartoonBuyResDialog.OnClickListener listener) {
        // Unlike showDialogCartoonShare, outside-touch cancelling is left at the dialog's own
        // default.
        CartoonBuyResDialog dialog = new CartoonBuyResDialog(context);
        dialog.setGravity(2);
        dialog.setBackgroundDrawable(R.drawable.shape_cartoon_share);
        dialog.setWidthMatchParent(false);
        dialog.setShareFriendGet(getText);
        dialog.setShareContent(title, description, url, pictureUrl);
        dialog.setOnClickListener(listener);
        dialog.show();
    }

    /**
     * 漫画评论删除复制举报
     */
    public static void showDialogComicComment(Context context, int commentOrSub, CommentOperateDialog.OnItemClickListener listener) {
        // commentOrSub goes to setTag unchanged, and the dialog slides in from the bottom.
        CommentOperateDialog dialog = new CommentOperateDialog(context);
        dialog.setGravity(BaseInfoDialog.BOTTOM);
        dialog.setBackgroundColor(R.color.white);
        dialog.setOnItemClickListener(listener);
        dialog.setTag(commentOrSub);
        dialog.setAnimationEffect(BaseInfoDialog.SLIDE_BOTTOM);
        dialog.show();
    }
}
