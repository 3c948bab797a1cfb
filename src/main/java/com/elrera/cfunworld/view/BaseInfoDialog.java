/*
 * A dialog base that wraps subclass content in a full-height window, adding gravity, background,
 * enter and exit slides, and outside-click and back-key handling. Setters only store options, and
 * show() applies them in turn. It makes the window background transparent and sizes the window. It
 * then places the content holder and fills it with the view from creatMainView(), wires the click
 * dismissal and starts the enter slide. Every dismissal goes through the exit slide; the window
 * closes when that slide ends, or at once when no slide is set.
 */
package com.elrera.cfunworld.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.elrera.cfunworld.R;
import com.elrera.cfunworld.util.LogUtil;

public class BaseInfoDialog extends Dialog implements DialogInterface {
    /**
     * Of the effect values, only SLIDE_TOP and SLIDE_BOTTOM are matched by the animation methods;
     * any other value shows and dismisses without motion.
     */
    public final static int SLIDE_LEFT= 0x000001;
    public final static int SLIDE_RIGHT= 0x000002;
    public final static int SLIDE_TOP= 0x000003;
    public final static int SLIDE_BOTTOM= 0x000004;
    public static final int FADE_IN = 0x000005;
    //内容显示的位置
    public static final int TOP=1;
    /**
     * Gravity values for the content; the default of 0 matches none of them, so no placement rule
     * is added.
     */
    public static final int CENTER=2;
    public static final int BOTTOM=3;
    protected Context mContext;
    //背景颜色
    private int mBackgroundColor =android.R.color.holo_green_dark;
    // 内容的Layout
    private LinearLayout mContent;
    //屏幕适配
    private boolean isWidthMatchParent=true;
    /**
     * Root of the inflated wrapper layout. It is the window's content, the target of the slides
     * and, when outside cancel is on, the target of the dismissing click.
     */
    private  View mDialogView ;
    //清除背景阴影
    private boolean mClearBehind=false;
    private int mAnimationEffect;
    //内容Gravity
    private int mGravity;
    public BaseInfoDialog(@NonNull Context context) {
        super(context);
        init(context);
    }

    public BaseInfoDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    protected BaseInfoDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 方法描述：初始化
     *
     * @param context
     */
    public void init(Context context) {
        // Runs from every constructor, so the wrapper is already the content view before any
        // setter is called.
        this.mContext = context;
        mDialogView = View.inflate(context, R.layout.custom_dialog_view2, null);
        mContent = mDialogView.findViewById(R.id.parentContent);
        setContentView(mDialogView);
    }


    /**
     * 方法描述：设置背景颜色
     *
     * @param color
     */
    public void setBackgroundColor(@ColorRes int color) {
        this.mBackgroundColor = color;
    }

    private int mBackgroundDrawable;

    public void setBackgroundDrawable(@DrawableRes int drawable) {
        this.mBackgroundDrawable = drawable;
    }

    /**
     * 方法描述：设置内容显示在什么位置
     *
     * @param gravity
     */
    public void setGravity( int gravity) {
        this.mGravity = gravity;
    }


    /**
     * All setters only store values; they take effect here, so they must be called before show().
     * Calling show() again builds creatMainView() anew in place of the old content.
     */
    @Override
    public void show() {
        //设置屏幕背景阴影
        setBehindShade();
        /**
         * 设置宽，高
         */
        setContentLayoutParam();
        /**
         * 设置显示的位置
         */
        setContentGravity();
        //设置背景
        setBackgroundInfo();
        // dismiss 的逻辑
        setDismiss();
        //设置出现动画
        setShowAnimation(300);
        super.show();
    }

    /**
     * 方法描述：设置出现动画
     *
     * @param duration
     */
    private void setShowAnimation(int duration){
        // SLIDE_BOTTOM rises from 560 px below, overshoots 30 px above and settles at 0; SLIDE_TOP
        // drops in from 800 px above.
        AnimatorSet animSet = new AnimatorSet();
        if(mAnimationEffect==SLIDE_BOTTOM){
            animSet.playTogether(
                    ObjectAnimator.ofFloat(mDialogView, "translationY",560, -30,-30,0).setDuration(duration)
            );
            animSet.start();
        }
        if(mAnimationEffect==SLIDE_TOP){
            animSet.playTogether(
                    ObjectAnimator.ofFloat(mDialogView, "translationY",-800, 0).setDuration(duration)
            );
            animSet.start();
        }
    }
    /**
     * 方法描述：设置dismiss动画
     *
     * @param duration
     */
    private void setHideAnimation(int duration){
        // The window closes when the slide ends, or at once without one; SLIDE_BOTTOM also moves
        // upward here.
        AnimatorSet animSet = new AnimatorSet();
        animSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Calls Dialog's own dismiss, since this class's dismiss() would start the exit
                // slide again.
                BaseInfoDialog.super.dismiss();
            }
        });
        if(mAnimationEffect==SLIDE_TOP){
            animSet.playTogether(
                    ObjectAnimator.ofFloat(mDialogView, "translationY",0, -800).setDuration(duration)
            );
            animSet.start();
        }
        if(mAnimationEffect==SLIDE_BOTTOM){
            animSet.playTogether(
                    ObjectAnimator.ofFloat(mDialogView, "translationY",0, -800).setDuration(duration)
            );
            animSet.start();
        }
        // No slide was started for this effect, so the window closes without waiting.
        if (!animSet.isStarted()) {
            super.dismiss();
        }
    }

    /**
     * 方法描述：设置点击dismiss的逻辑
     */
    private void setDismiss() {
        if (mOutSideCancle) {
            // The listener sits on the whole wrapper, so any tap on it that no child consumes
            // closes the dialog.
            mDialogView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    /**
     * 方法描述：设置背景
     */
    private void setBackgroundInfo() {
        // The base creatMainView() returns null, which leaves the holder's children and background
        // untouched.
        View contentView = creatMainView();
        if(contentView!=null){
            mContent.setBackgroundColor(mContext.getResources().getColor(mBackgroundColor));
            // A drawable, when one is set, replaces the color just applied.
            if(mBackgroundDrawable!=0){
                mContent.setBackgroundDrawable(mContext.getResources().getDrawable(mBackgroundDrawable));
            }
            // Clearing first keeps a repeated show() from stacking copies of the content.
            mContent.removeAllViews();
            mContent.addView(contentView);
        }

    }

    /**
     * 方法描述：设置内容显示的位置
     */
    private void setContentGravity() {
        // These are RelativeLayout params, so the rules apply only when the holder's parent is a
        // RelativeLayout; the content always spans the full width and wraps its height.
        RelativeLayout.LayoutParams layoutparam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);

        if(mGravity==TOP){
            layoutparam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        }else if(mGravity==CENTER){
            layoutparam.addRule(RelativeLayout.CENTER_IN_PARENT);
        }else if(mGravity==BOTTOM){
            layoutparam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }
        mContent.setLayoutParams(layoutparam);
    }

    /**
     * 方法描述：配置内容尺寸
     */
    private void setContentLayoutParam() {
        WindowManager.LayoutParams params =	getWindow().getAttributes();
        // The window always takes the full height, so gravity places the content within the whole
        // screen height; only the width follows the width flag.
        params.height = LinearLayout.LayoutParams.MATCH_PARENT;
        if(isWidthMatchParent){
            params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        }else{
            params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        }
        getWindow().setAttributes(params);
    }

    /**
     * 方法描述：设置后方阴影
     */
    private void setBehindShade() {
        // The transparent window background leaves only the wrapper layout visible around the
        // content.
        ColorDrawable dw = new ColorDrawable(mContext.getResources().getColor(R.color.transparent));//设置透明色
        Window dialogWindow = getWindow();
        // Without this, the system dims what lies behind the dialog.
        if(mClearBehind){
            dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        dialogWindow.setBackgroundDrawable(dw);
    }


    /**
     * 方法描述：是否显示成全屏
     */
    public void setWidthMatchParent(boolean isWidthMatchParent){
        // True by default, so the window spans the full width.
        this.isWidthMatchParent=isWidthMatchParent;
    }

    /**
     * 方法描述：背景透明
     */
    public void  clearBehindShade(boolean isClear){
        this.mClearBehind=isClear;
    }

    /**
     * 方法描述：设置出现动画
     *
     * @param direction
     */
    public void setAnimationEffect(int direction){
        this.mAnimationEffect=direction;
    }

    /**
     * Read only by show(), so changing it after show() does not affect the dialog already shown.
     */
    private boolean mOutSideCancle=true;

    /**
     * 方法描述：点击外部是否可以取消，默认是true
     *
     * @param isTrue
     */
    public void  setOutSideCancle(boolean isTrue){
        this.mOutSideCancle=isTrue;
    }
    /**
     * Read on each key press, so unlike the other options it takes effect at once.
     */
    private boolean mOnBackCancle=true;
    /**
     * 方法描述：返回键是否可以取消
     *
     * @param isTrue
     */
    public void setOnBackCancle(boolean isTrue){
        this.mOnBackCancle=isTrue;
    }

    @Override
    public void dismiss() {
        // Routes every dismissal through the exit slide, including a cancel, which Dialog passes
        // on to dismiss().
        setHideAnimation(300);
    }



    /*********************************返回键拦截*************************************************************************/
/**
 * 方法描述：用来拦截返回键
 *
 * @param keyCode
 * @param event
 */
@Override
public boolean onKeyDown(int keyCode, KeyEvent event) {
    LogUtil.d("强制更新", "强制更新： " + mOnBackCancle);
    // Returning true consumes the back key, so the default handling never cancels the dialog;
    // other keys go through as usual.
    if (!mOnBackCancle && keyCode == KeyEvent.KEYCODE_BACK) {
        return true;
    } else {
        return super.onKeyDown(keyCode, event);
    }

}

    /**
     * Subclasses return the view to show inside the holder; it is built anew on each show().
     */
    protected View creatMainView(){
        return null;
    }


}
