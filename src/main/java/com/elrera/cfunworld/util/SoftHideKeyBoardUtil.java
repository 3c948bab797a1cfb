/*
 * Keeps an activity's content view sized to the part of the window still visible, so the soft
 * keyboard does not cover it. assistActivity creates an instance whose global layout listener, on
 * the content frame's first child, runs possiblyResizeChildOfContent on every layout pass; it
 * compares the visible frame bottom with the last value seen and rewrites the child's layout
 * height. Call it after the content view is set, because the child is read at index 0.
 */
package com.elrera.cfunworld.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class SoftHideKeyBoardUtil {

    private View mChildOfContent;
    private int usableHeightPrevious;
    private FrameLayout.LayoutParams frameLayoutParams;

    private SoftHideKeyBoardUtil(Activity activity) {
        //用于获取setContentView()设置的view
        FrameLayout content = activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
        frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
    }

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        if (usableHeightNow != usableHeightPrevious) {
            //获取rootView的高度即使用decorview的高度但不包括操作栏
            int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
            //计算键盘的高度
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            //根据键盘高度调整内容区域的高度
            if (heightDifference > 100) {
                // This equals usableHeightNow. For example, a root of 1920 and a visible bottom of
                // 1120 give a difference of 800 and a height of 1120, while gaps of 100 px or less
                // count as no keyboard.
                frameLayoutParams.height = usableHeightSansKeyboard - heightDifference;
            } else {
                frameLayoutParams.height = usableHeightSansKeyboard;
            }
            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        return r.bottom;
    }

    public static void assistActivity(Activity activity) {
        // The instance is not kept here; only the listener added in the constructor refers to it.
        new SoftHideKeyBoardUtil(activity);
    }
}
