/*
 * Shows text toasts through one shared, weakly held Toast with throttling, and builds a separate
 * centered toast with an icon and text. Every text overload ends in show(Context, String, int),
 * which reuses the held Toast while it is still reachable and otherwise creates one, on the main
 * looper if called from another thread. cancle acts only on that held Toast; toasts from showSelf
 * are neither stored nor throttled.
 */
package com.elrera.cfunworld.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elrera.cfunworld.R;

import java.lang.ref.WeakReference;

public class ToastUtil {
    /**
     * Held weakly, so a Toast nothing else refers to can be collected; a cleared reference just
     * leads to a new Toast.
     */
    private static WeakReference<Toast> mToast;
    private static long mBackTime;

    public static void show(Activity activity, String info) {
        show(activity, info, Toast.LENGTH_SHORT);
    }
    public static void showLong(Activity activity, String info) {
        show(activity, info, Toast.LENGTH_LONG);
    }

    public static void show( Context context, String info) {
        show(context, info, Toast.LENGTH_SHORT);

    }
    public static void showLong( Context context, String info) {
        show(context, info, Toast.LENGTH_LONG);

    }

    public static void show(Context context, String msg, int duration) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        // mBackTime is reset on every call, even when nothing is shown, so calls at t, t+1000 and
        // t+2000 ms show only the first, since each later gap is 1000 ms. It starts at 0, so the
        // first call always passes.
        if (System.currentTimeMillis() - mBackTime > 1400) {
            if (mToast != null && mToast.get() != null) {
                // Reuses the existing Toast with the passed duration.
                mToast.get().setText(msg);
                mToast.get().setDuration(duration);
                mToast.get().show();
            } else {
                if (isMainThread()) {
                    Toast toast = Toast.makeText(context, msg, duration);
                    mToast = new WeakReference<>(toast);
                    toast.show();
                } else {
                    // Off the main thread the Toast is made and shown on the main looper.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast toast = Toast.makeText(context, msg, duration);
                            mToast = new WeakReference<>(toast);
                            toast.show();
                        }
                    });
                }
            }
        }
        mBackTime = System.currentTimeMillis();
    }

    /**
     * 取消当前显示的toast
     */
    public static void cancle() {
        if (mToast != null && mToast.get() != null) {
            mToast.get().cancel();
        }
    }

    /**
     * 显示自定义的toast
     *图标与文字显示
     * @param context
     */
    public static void showSelf(Context context, @DrawableRes int imgId, String text) {

        //设置背景的长宽
        int width = 0;
        // Width is a fifth of the screen width when LanguageUtil.isCN() returns true and a third
        // otherwise, which on a 1080 px wide screen is 216 or 360 px.
        if (!LanguageUtil.isCN()){
        width = AppUtil.getScreenWidth(AppUtil.getContext()) / 3;}
        else{
        width = AppUtil.getScreenWidth(AppUtil.getContext()) / 5;}
        int high =0;
        // Height also comes from screen width: exactly 1440 gives 96 px (1/15), and any other
        // width uses 1/20, e.g. 54 px for 1080.
        if (AppUtil.getScreenWidth(AppUtil.getContext()) == 1440) {
        high = AppUtil.getScreenWidth(AppUtil.getContext()) / 15; }
        else {
            high = AppUtil.getScreenWidth(AppUtil.getContext()) /20;
        }
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width,high);
        LogUtil.d("复制框","高度："+AppUtil.getScreenWidth(AppUtil.getContext()));
        View view = LayoutInflater.from(context).inflate(R.layout.common_toast_view,null);
        LinearLayout layout = view.findViewById(R.id.layoutToast);
        layout.setLayoutParams(lp);
        ImageView imageView = view.findViewById(R.id.ivToastImg);
        imageView.setImageResource(imgId);
        TextView tv = view.findViewById(R.id.tvToastDesc);
        // Concatenating with an empty string makes a null text display as "null".
        tv.setText(text+"");
        Toast toast = new Toast(context);
        //设置toast在界面的位置
        toast.setGravity(Gravity.CENTER,0,0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.show();
    }

    public static boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }
}
