/*
 * Lets content draw under the status bar. setImmersive calls the keyboard helper and makes the
 * window extend behind a transparent or translucent status bar. It then pads the given view down
 * by the bar's height so its content clears the bar.
 */
package com.elrera.cfunworld.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.elrera.cfunworld.R;

public class ScreenUtil {

    /**
     * 沉浸式状态栏
     */
    public static void setImmersive(Activity mActivity, View statusBarView) {
        SoftHideKeyBoardUtil.assistActivity(mActivity);
        setFullScreen(mActivity);
        setBar(mActivity, statusBarView);
    }

    /**
     * Below API 19 the window is left as is, and API 19 and 20 get a translucent status bar. From
     * API 21 the layout flags let content extend under the bar, and
     * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for setStatusBarColor to take effect.
     */
    private  static void setFullScreen(Activity mActivity) {
        if (Build.VERSION.SDK_INT >= 19) {
            if (Build.VERSION.SDK_INT >= 21) {
                final Window window = mActivity.getWindow();
                final View decorview = window.getDecorView();
                decorview.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            } else {
                Window window = mActivity.getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                int flagTranslucentStatus = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                attributes.flags |= flagTranslucentStatus;
                window.setAttributes(attributes);
            }
        }
    }

    private static void setBar(Activity mActivity, View statusBarView) {
        statusBarView.setBackgroundColor(ResUtil.getColor(R.color.transparent));
        // The height is added to the existing top padding, so a second call on one view adds it
        // again, for example 0 to 72 then 144 pixels.
        statusBarView.setPadding(statusBarView.getPaddingLeft(), statusBarView.getPaddingTop() + getStatusBarHeight(), statusBarView.getPaddingRight(), statusBarView.getPaddingBottom());
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform's status_bar_height dimension by name; the result stays 0 when it
        // is not found.
        int resourceId = AppUtil.getContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = AppUtil.getContext().getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
}
