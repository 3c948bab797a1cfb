/*
 * Builds its whole layout in code when constructed. The layout is a vertical white panel holding
 * an icon-and-title row, a divider, a message, a frame for a custom layout and an end-aligned row
 * of two buttons. Each with* or set* method edits those views directly and returns this for
 * chaining. The icon and both buttons start hidden and appear once given content or a click
 * listener. show may add a fade-in of the panel.
 */
package com.elrera.cfunworld.view;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrera.cfunworld.R;
import com.gitonway.lee.niftymodaldialogeffects.lib.Effectstype;

/**
 * 通用提示框：标题、分隔线、内容、自定义区域和两个按钮，链式设置后 show()
 */
public class DialogView extends Dialog {
    private LinearLayout mDialogLayout;
    private ImageView mIvIcon;
    private TextView mTvTitle;
    private View mDivider;
    private TextView mTvMessage;
    private FrameLayout mCustomPanel;
    private Button mButton1;
    private Button mButton2;
    /**
     * show only tests this against null; the chosen type doesn't change the animation.
     */
    private Effectstype mEffect;
    /**
     * -1 means unset; show then falls back to 300 ms.
     */
    private int mDuration = -1;

    public DialogView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        // Must come before setContentView, which init calls last. Requesting a window feature
        // after content is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        // 16 dp in px, truncated; for example, 48 at density 3.0. The bottom padding is half of
        // this, leaving less space under the buttons.
        int padding = (int) (16 * density);

        mDialogLayout = new LinearLayout(context);
        mDialogLayout.setOrientation(LinearLayout.VERTICAL);
        mDialogLayout.setPadding(padding, padding, padding, padding / 2);
        mDialogLayout.setBackgroundColor(0xFFFFFFFF);

        // 标题行：图标 + 标题
        LinearLayout titleLayout = new LinearLayout(context);
        titleLayout.setOrientation(LinearLayout.HORIZONTAL);
        titleLayout.setGravity(Gravity.CENTER_VERTICAL);
        mIvIcon = new ImageView(context);
        mIvIcon.setVisibility(View.GONE);
        // 24 dp square, with half the padding between the icon and the title.
        int iconSize = (int) (24 * density);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(iconSize, iconSize);
        iconParams.rightMargin = padding / 2;
        titleLayout.addView(mIvIcon, iconParams);
        mTvTitle = new TextView(context);
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleLayout.addView(mTvTitle);
        mDialogLayout.addView(titleLayout);

        mDivider = new View(context);
        // At least 1 px tall: at density 0.75 the cast gives 0, which Math.max raises to 1.
        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, Math.max(1, (int) density));
        dividerParams.topMargin = padding / 2;
        dividerParams.bottomMargin = padding / 2;
        mDialogLayout.addView(mDivider, dividerParams);

        mTvMessage = new TextView(context);
        mTvMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mDialogLayout.addView(mTvMessage);

        mCustomPanel = new FrameLayout(context);
        mDialogLayout.addView(mCustomPanel, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // 按钮行：设置了文字或点击事件的按钮才显示
        LinearLayout buttonLayout = new LinearLayout(context);
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        // Buttons sit at the end of the row. button2 is added first, so it appears before button1.
        buttonLayout.setGravity(Gravity.END);
        mButton2 = new Button(context);
        mButton2.setVisibility(View.GONE);
        buttonLayout.addView(mButton2);
        mButton1 = new Button(context);
        // Has a default confirm label but stays hidden until setButton1Click.
        mButton1.setText(R.string.bt_confirm);
        mButton1.setVisibility(View.GONE);
        buttonLayout.addView(mButton1);
        mDialogLayout.addView(buttonLayout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        setContentView(mDialogLayout);
    }

    public DialogView withTitle(CharSequence title) {
        mTvTitle.setText(title);
        return this;
    }

    public DialogView withTitleColor(int color) {
        mTvTitle.setTextColor(color);
        return this;
    }

    public DialogView withDividerColor(int color) {
        mDivider.setBackgroundColor(color);
        return this;
    }

    public DialogView withMessage(CharSequence message) {
        mTvMessage.setText(message);
        return this;
    }

    public DialogView withMessageColor(int color) {
        mTvMessage.setTextColor(color);
        return this;
    }

    public DialogView withDialogColor(int color) {
        mDialogLayout.setBackgroundColor(color);
        return this;
    }

    public DialogView withIcon(Drawable icon) {
        mIvIcon.setImageDrawable(icon);
        // A null icon hides the view, so no empty gap sits before the title.
        mIvIcon.setVisibility(icon == null ? View.GONE : View.VISIBLE);
        return this;
    }

    /**
     * 出场动画时长（毫秒）
     */
    public DialogView withDuration(int duration) {
        mDuration = duration;
        return this;
    }

    public DialogView withEffect(Effectstype effect) {
        mEffect = effect;
        return this;
    }

    /**
     * Shows button2 even without a listener; tapping it then does nothing.
     */
    public DialogView withButton2Text(CharSequence text) {
        mButton2.setText(text);
        mButton2.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Forwards to setCanceledOnTouchOutside and, despite the is prefix, returns this for chaining.
     */
    public DialogView isCancelableOnTouchOutside(boolean cancelable) {
        setCanceledOnTouchOutside(cancelable);
        return this;
    }

    /**
     * 把布局加到内容下方的自定义区域
     */
    public DialogView setCustomView(int layoutRes, Context context) {
        // Clears the previous custom view, so each call replaces it rather than adding another.
        mCustomPanel.removeAllViews();
        // Passing the panel as parent with attach false keeps the layout's own size params;
        // addView then attaches it.
        View custom = LayoutInflater.from(context).inflate(layoutRes, mCustomPanel, false);
        mCustomPanel.addView(custom);
        return this;
    }

    public DialogView setButton1Click(View.OnClickListener listener) {
        mButton1.setOnClickListener(listener);
        mButton1.setVisibility(View.VISIBLE);
        return this;
    }

    public DialogView setButton2Click(View.OnClickListener listener) {
        mButton2.setOnClickListener(listener);
        mButton2.setVisibility(View.VISIBLE);
        return this;
    }

    @Override
    public void show() {
        super.show();
        // 只有淡入一种效果
        if (mEffect != null) {
            // Animates the panel's alpha after super.show has put it on screen. For example,
            // withDuration(0) falls back to 300 ms.
            ObjectAnimator.ofFloat(mDialogLayout, "alpha", 0f, 1f)
                    .setDuration(mDuration > 0 ? mDuration : 300).start();
        }
    }
}
