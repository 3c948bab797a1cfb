/*
 * Arranges children vertically and, after they are drawn, paints a timeline in the left padding.
 * The timeline is a line from the centre of the first child to the centre of the last, plus a dot
 * at the centre of each child that is not GONE. The constructor sets the line position and dot
 * radius in dp and enlarges the left padding so the timeline has room.
 */
package com.elrera.cfunworld.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.elrera.cfunworld.R;

/**
 * 竖直时间轴：在左侧留白处画一条竖线，每一行的中间画一个圆点
 */
public class UnderLineLinearLayout extends LinearLayout {
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // 竖线距左边的距离、圆点半径
    private final float mLineX;
    private final float mDotRadius;

    public UnderLineLinearLayout(Context context) {
        this(context, null);
    }

    public UnderLineLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UnderLineLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setWillNotDraw(false);
        float density = getResources().getDisplayMetrics().density;
        // At density 2 the line sits at x = 32 px and dots have an 8 px radius. The minimum left
        // padding below becomes 64 px, so the line runs halfway into the padding.
        mLineX = 16 * density;
        mDotRadius = 4 * density;
        mLinePaint.setColor(getResources().getColor(R.color.gray_C0C));
        mLinePaint.setStrokeWidth(1 * density);
        mDotPaint.setColor(getResources().getColor(R.color.green_44D));
        // 左侧留出画时间轴的位置
        int minLeft = (int) (32 * density);
        if (getPaddingLeft() < minLeft) {
            // Only the padding present at construction is checked; a larger padding is kept. Later
            // setPadding calls are not checked.
            setPadding(minLeft, getPaddingTop(), getPaddingRight(), getPaddingBottom());
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int count = getChildCount();
        if (count == 0) {
            return;
        }
        View first = getChildAt(0);
        View last = getChildAt(count - 1);
        // The line endpoints use the first and last children whatever their visibility, while dots
        // skip GONE children. With a single child, top equals bottom, so only its dot shows.
        float top = first.getTop() + first.getHeight() / 2f;
        float bottom = last.getTop() + last.getHeight() / 2f;
        canvas.drawLine(mLineX, top, mLineX, bottom, mLinePaint);
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            canvas.drawCircle(mLineX, child.getTop() + child.getHeight() / 2f, mDotRadius, mDotPaint);
        }
    }
}
