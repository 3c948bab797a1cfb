/*
 * Draws a horizontal bar split into a left and a right segment, each rounded only on its outer
 * end. After build(), each segment's width is the view width times its own ratio. Before build()
 * the bar is split half and half. The setters only store values and trigger no redraw, so callers
 * chain setRate, setRateColor and setRadius and then call build() to apply them.
 */
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.support.annotation.ColorRes;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.hyphenate.easeui.R;

public class EaseRateView extends View {
    /**
     * 上下文
     */
    private Context mContext;

    /**
     * 画笔
     */
    private Paint mPaint;

    /**
     * 左侧比例
     */
    private double mLeftRate;

    /**
     * 右侧比例
     */
    private double mRightRate;

    /**
     * 左侧颜色
     */
    private int mLeftRateColor = R.color.red_light;

    /**
     * 右侧颜色
     */
    private int mRightRateColor = R.color.blue_light;

    /**
     * 圆角半径
     */
    private float mRadius = 68;

    /**
     * 控件宽度
     */
    private int mWidth;

    /**
     * 是否初始化数据
     */
    private boolean mInit = true;

    public EaseRateView(Context context) {
        super(context);
        init(context);
    }

    public EaseRateView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EaseRateView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public EaseRateView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context){
        //创建画笔，并取消锯齿
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        //矩形的填充方式
        mPaint.setStyle(Paint.Style.FILL);

        // The context is kept so onDraw can turn the colour resource ids into colours on each
        // draw.
        mContext = context;
        invalidate();
    }



    @Override
    protected void onDraw(Canvas canvas) {

        //设置抗锯齿
        PaintFlagsDrawFilter pfd = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        canvas.setDrawFilter(pfd);

        Log.d("CFun", "刷新界面, width=" + getWidth() + ", height=" + getHeight());
        
        //获取控件的宽度
        mWidth = getWidth();
        int left, right;

        // Each width is the ratio times the view width, cut to an integer by dropping the text
        // from the decimal point on. For example, width 1000 with rates 0.375 and 0.625 gives
        // "375.0" and "625.0", so left is 375 and right is 625.
        if (!mInit) {
            String strLeft = String.valueOf(mLeftRate * mWidth);
            String strRight = String.valueOf(mRightRate * mWidth);
            String strLeftInt = "0";
            String strRightInt = "0";
            if (strLeft.contains(".") || strRight.contains(".")) {
                strLeftInt = strLeft.substring(0, strLeft.indexOf("."));
                strRightInt = strRight.substring(0, strRight.indexOf("."));
            }
            if ("0.0".equals(strLeftInt)) {
                strLeftInt = "0";
            }
            if ("0.0".equals(strRightInt)) {
                strRightInt = "0";
            }


            left = Integer.parseInt(strLeftInt);
            right = Integer.parseInt(strRightInt);

            Log.d("CFun", "左侧：" + left + "，右侧:" + right);

        } else {
            // Even split before build(): width 701 gives 350 for each side.
            left = getWidth() / 2;
            right = getWidth() / 2;
        }

        Paint leftPaint = new Paint();
        Paint rightPaint = new Paint();


        // When only the left side has width, 80 pixels move into a right segment painted in the
        // left colour. The bar stays one colour but both rounded ends are still drawn; for
        // example, left 1000 and right 0 become 920 and 80.
        if (right == 0 && left != 0) {
            left -= 80;
            right = 80;
            leftPaint.setColor(mContext.getResources().getColor(mLeftRateColor));
            rightPaint.setColor(mContext.getResources().getColor(mLeftRateColor));
        } else if (right != 0 && left == 0) {
            left = 80;
            right -= 80;
            leftPaint.setColor(mContext.getResources().getColor(mRightRateColor));
            rightPaint.setColor(mContext.getResources().getColor(mRightRateColor));
        } else {
            leftPaint.setColor(mContext.getResources().getColor(mLeftRateColor));
            rightPaint.setColor(mContext.getResources().getColor(mRightRateColor));
        }

        // The eight radii are x/y pairs for the top-left, top-right, bottom-right and bottom-left
        // corners, so only the outer left corners are rounded.
        float[] leftRadii = {mRadius, mRadius, 0f, 0f, 0f, 0f, mRadius, mRadius};
        Path path1 = new Path();
        RectF rect1 = new RectF(0, 0, left, getHeight()); // 矩形区域
        path1.addRoundRect(rect1, leftRadii, Path.Direction.CW);
        canvas.drawPath(path1, leftPaint);

        // This segment starts where the left one ends and rounds only its right corners, so the
        // two segments meet with square edges.
        float[] rightRadii = {0f, 0f, mRadius, mRadius, mRadius, mRadius, 0f, 0f};
        Path path2 = new Path();
        RectF rect2 = new RectF(left, 0, left + right, getHeight()); // 矩形区域
        path2.addRoundRect(rect2, rightRadii, Path.Direction.CW);
        canvas.drawPath(path2, rightPaint);


        super.onDraw(canvas);
    }



    /**
     * 设置左右比例
     * @param leftRate 左侧率
     * @param rightRate 右侧率
     * @return 当前对象
     */
    public EaseRateView setRate(Double leftRate, Double rightRate){
        // Both arguments are unboxed here, so a null value throws a NullPointerException.
        mLeftRate = leftRate;
        mRightRate = rightRate;

        return this;
    }

    /**
     * 设置两极颜色
     * @param leftColor 左侧颜色
     * @param rightColor 右侧颜色
     * @return 当前对象
     */
    public EaseRateView setRateColor(@ColorRes int leftColor, @ColorRes int rightColor){
        // These are colour resource ids, looked up again on every draw.
        mLeftRateColor = leftColor;
        mRightRateColor = rightColor;

        return this;
    }

    /**
     * 设置圆角半径
     * @param radius 半径
     * @return 当前对象
     */
    public EaseRateView setRadius(float radius){
        mRadius = radius;

        return this;
    }

    /**
     * 应用比例并重绘
     */
    public void build(){
        // Clearing the flag makes onDraw use the stored ratios instead of the even split, and
        // invalidate() schedules that redraw.
        mInit = false;
        invalidate();
    }

}
