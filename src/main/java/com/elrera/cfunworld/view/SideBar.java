/*
 * Draws the index letters in equal cells down the padded height and maps each touch's Y position
 * to a cell index. The index is stored in mChoose, and onDraw reads it to highlight that letter.
 * The listener and the optional centre TextView are told only when the index changes to a new
 * valid cell. Lifting or cancelling the finger clears the choice and hides the TextView.
 */
package com.elrera.cfunworld.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.elrera.cfunworld.R;

/**
 * 字母索引条：竖排画出 A-Z 和 #，手指按住或滑过时把字母回调给监听，并在中间的 TextView 提示
 */
public class SideBar extends View {
    /**
     * The array is static and public, so every bar shares it. Both onDraw and dispatchTouchEvent
     * divide by its length, so changing it changes the cell size everywhere.
     */
    public static String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
            "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private OnTouchingLetterChangedListener mListener;
    private TextView mTextDialog;
    // 当前按住的字母，-1 表示没有
    private int mChoose = -1;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * 中间显示当前字母的 TextView
     */
    public void setTextView(TextView textDialog) {
        mTextDialog = textDialog;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (height <= 0) {
            return;
        }
        // Example: a padded height of 540 px split among 27 letters gives 20 px cells.
        float singleHeight = (float) height / LETTERS.length;
        float x = getWidth() / 2f;
        for (int i = 0; i < LETTERS.length; i++) {
            // Colours are resolved on every frame. The chosen cell uses R.color.green_44D in fake
            // bold; the others use R.color.black_606.
            mPaint.setColor(getResources().getColor(i == mChoose ? R.color.green_44D : R.color.black_606));
            mPaint.setFakeBoldText(i == mChoose);
            // 字母竖直居中在自己的格子里
            float y = getPaddingTop() + singleHeight * i + singleHeight / 2f
                    - (mPaint.descent() + mPaint.ascent()) / 2f;
            canvas.drawText(LETTERS[i], x, y, mPaint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Example: with paddingTop 0, height 540 and y = 130, the calculation is 130 / 540 × 27 =
        // 6.5, which truncates to 6 ("G"). A touch slightly above the top truncates toward zero
        // and gives 0. Touches further out give values outside 0..26, which are rejected below. A
        // zero height gives -1.
        int index = height <= 0 ? -1 : (int) ((event.getY() - getPaddingTop()) / height * LETTERS.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // UP and CANCEL always clear the highlight, wherever the finger ends up.
                mChoose = -1;
                if (mTextDialog != null) {
                    mTextDialog.setVisibility(View.INVISIBLE);
                }
                invalidate();
                break;
            default:
                // Only a new in-range index reaches the listener, so moving within one cell fires
                // once. ACTION_DOWN is handled the same way as MOVE.
                if (index != mChoose && index >= 0 && index < LETTERS.length) {
                    mChoose = index;
                    if (mListener != null) {
                        mListener.onTouchingLetterChanged(LETTERS[index]);
                    }
                    if (mTextDialog != null) {
                        mTextDialog.setText(LETTERS[index]);
                        mTextDialog.setVisibility(View.VISIBLE);
                    }
                    invalidate();
                }
                break;
        }
        // Every event is consumed and super is never called. The gesture stays on this view, and
        // this view's own OnTouchListener and onTouchEvent are never invoked.
        return true;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String letter);
    }
}
