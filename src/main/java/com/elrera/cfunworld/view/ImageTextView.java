/*
 * Builds a centred horizontal row in code: an image view followed by a single-line text view.
 * Every setter forwards to one of these two children, so callers can change the icon, text,
 * colour, boldness and the visibility of each part separately.
 */
package com.elrera.cfunworld.view;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 标题栏用的图文控件：左边图标，右边文字，两者都可以单独隐藏
 */
public class ImageTextView extends LinearLayout {
    private ImageView mImageView;
    private TextView mTextView;

    public ImageTextView(Context context) {
        this(context, null);
    }

    public ImageTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both constructors reach init, so the two children exist before any setter can run.
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        mImageView = new ImageView(context);
        mImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        mImageView.setAdjustViewBounds(true);
        mTextView = new TextView(context);
        mTextView.setSingleLine(true);
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // 标题栏是蓝底，文字默认白色
        mTextView.setTextColor(0xFFFFFFFF);
        // The image fills the row's height at its own width. With CENTER_INSIDE and
        // adjustViewBounds it shrinks a large icon to fit but never enlarges a small one.
        addView(mImageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(mTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setText(String text) {
        mTextView.setText(text);
    }

    public String getText() {
        // Converts the CharSequence to a plain String, so any spans are dropped.
        return mTextView.getText().toString();
    }

    public void setImage(@DrawableRes int resId) {
        mImageView.setImageResource(resId);
    }

    /**
     * @param color 颜色资源 id，不是颜色值
     */
    public void setTextColor(@ColorRes int color) {
        // The id is resolved through Resources.getColor. A raw ARGB value passed here is treated
        // as an id, and if no such resource exists, getColor throws Resources.NotFoundException.
        mTextView.setTextColor(getResources().getColor(color));
    }

    public void setTextVisibility(int visibility) {
        // Accepts View.VISIBLE, INVISIBLE or GONE. With GONE the row re-measures and the image
        // sits centred alone.
        mTextView.setVisibility(visibility);
    }

    public void setImageVisibility(int visibility) {
        mImageView.setVisibility(visibility);
    }

    public void setFakeBoldText(boolean isBold) {
        // The fake-bold flag lives on the Paint, so changing it does not redraw by itself.
        // invalidate redraws the text but does not re-measure its width.
        mTextView.getPaint().setFakeBoldText(isBold);
        mTextView.invalidate();
    }
}
