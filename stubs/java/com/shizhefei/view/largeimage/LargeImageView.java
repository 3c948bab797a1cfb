/*
 * Decodes the whole image once, sized against the screen width, and draws it scaled to the view's
 * width, with the height kept to the image's aspect; unlike the library, there is no tiling, zoom
 * or panning.
 */
package com.shizhefei.view.largeimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.shizhefei.view.largeimage.factory.BitmapDecoderFactory;

import java.io.IOException;

/**
 * Stand-in for the LargeImageView library's LargeImageView: a small working replacement, not the
 * real library. Shows the decoded image at the view's width, measured to the image's aspect.
 */
public class LargeImageView extends View {
    private static final String TAG = "LargeImageView";
    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Rect mDst = new Rect();
    private Bitmap mBitmap;

    public LargeImageView(Context context) {
        super(context);
    }

    public LargeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LargeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setImage(BitmapDecoderFactory factory) {
        try {
            mBitmap = factory.decode(getResources().getDisplayMetrics().widthPixels);
        } catch (IOException e) {
            Log.e(TAG, "decode failed", e);
            mBitmap = null;
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mBitmap == null || mBitmap.getWidth() == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? mBitmap.getWidth() : MeasureSpec.getSize(widthMeasureSpec);
        int height = (int) ((long) width * mBitmap.getHeight() / mBitmap.getWidth());
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap == null || mBitmap.getWidth() == 0) {
            return;
        }
        int width = getWidth();
        mDst.set(0, 0, width, (int) ((long) width * mBitmap.getHeight() / mBitmap.getWidth()));
        canvas.drawBitmap(mBitmap, null, mDst, mPaint);
    }
}
