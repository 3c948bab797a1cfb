/*
 * A settings row built in code with a left label, a right value text and a tap listener; unlike
 * LSettingView, it reads none of the library's XML attributes for texts or styles.
 */
package com.leon.lib.settingview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for LSettingView's LSettingItem: a small working replacement, not the real library.
 * A settings row with a label on the left and a value on the right; a tap calls the listener.
 */
public class LSettingItem extends LinearLayout {
    private final TextView mTvLeftText;
    private final TextView mTvRightText;
    private OnLSettingItemClick mOnLSettingItemClick;

    public LSettingItem(Context context) {
        this(context, null);
    }

    public LSettingItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LSettingItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight((int) (48 * density));
        int padding = (int) (16 * density);
        setPadding(padding, 0, padding, 0);

        mTvLeftText = new TextView(context);
        mTvLeftText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mTvLeftText.setTextColor(Color.parseColor("#333333"));
        addView(mTvLeftText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        mTvRightText = new TextView(context);
        mTvRightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        mTvRightText.setTextColor(Color.parseColor("#999999"));
        addView(mTvRightText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnLSettingItemClick != null) {
                    // This stub has no switch or check box and always passes false, whereas
                    // LSettingView passes the checked state of its right-hand widget.
                    mOnLSettingItemClick.click(false);
                }
            }
        });
    }

    public void setLeftText(String info) {
        mTvLeftText.setText(info);
    }

    public void setRightText(String info) {
        mTvRightText.setText(info);
    }

    public void setmOnLSettingItemClick(OnLSettingItemClick onLSettingItemClick) {
        mOnLSettingItemClick = onLSettingItemClick;
    }

    public interface OnLSettingItemClick {
        void click(boolean isChecked);
    }
}
