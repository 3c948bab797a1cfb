/*
 * Shows text in a TextView clipped to a set number of lines, with an arrow strip laid over it, and
 * toggles the text between clipped and full height when the whole view is clicked. Construction
 * builds the child views, reads styled attributes, binds the text through bindTextView and then
 * installs the click listener. bindTextView fixes the clipped height, then after layout a posted
 * runnable shrinks the view for short text and shows the arrow only when text is cut off. Each
 * click flips an expanded flag, rotates the arrow, moves the strip and animates contentView's
 * height. maxLine is written by bindTextView and read when collapsing.
 */
package com.elrera.cfunworld.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrera.cfunworld.R;
import com.elrera.cfunworld.util.DensityUtil;
import com.elrera.cfunworld.util.LogUtil;

public class ExpandTextView extends RelativeLayout {
    protected TextView contentView;
    protected ImageView expandView;
    /**
     * These defaults are read only by initWithAttrs inside the constructor, so changing them later
     * has no effect on this instance; defaultTextSize is in sp.
     */
    public int defaultTextColor = Color.BLACK;
    public int defaultTextSize = 12;
    public int defaultLine = 3;
    protected int maxLine;
    protected String text;
    protected int textColor;
    protected float textSize;
    /**
     * Strip holding the arrow, laid over contentView by the RelativeLayout at a 50dp top margin.
     */
    private LinearLayout mLinearLayout;

    public ExpandTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Chains through the two-argument constructor to the three-argument one, so init runs once
     * with defStyleAttr 0.
     */
    public ExpandTextView(Context context) {
        this(context, null);
    }

    public ExpandTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initalize must run first, because initWithAttrs calls bindTextView, which needs contentView
     * and expandView to exist.
     */
    private void init(Context context, AttributeSet attrs) {
        initalize();
        initWithAttrs(context, attrs);
        bindListener();
    }

    private void initalize() {
        contentView = new TextView(getContext());
        // contentView is added before the strip, so the strip draws on top of the text.
        this.addView(contentView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mLinearLayout = new LinearLayout(getContext());
        mLinearLayout.setBackgroundColor(getResources().getColor(R.color.transparent_90));

        expandView = new ImageView(getContext());
        int padding = DensityUtil.dip2px(getContext(), 5f);
        expandView.setPadding(padding, padding, padding, padding);
        expandView.setImageResource(R.mipmap.ic_expand_more);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        mLinearLayout.setGravity(Gravity.CENTER);
        mLinearLayout.setOrientation(LinearLayout.VERTICAL);
        // With the strip's own 50dp margin, this places the arrow about 90dp below the view's top
        // while collapsed.
        params.topMargin = DensityUtil.dip2px(getContext(), 40f);
        mLinearLayout.addView(expandView, params);

        LayoutParams layoutParams =
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.topMargin = DensityUtil.dip2px(getContext(), 50f);
        this.addView(mLinearLayout, layoutParams);


    }

    private void initWithAttrs(Context context, AttributeSet attrs) {
        // The raw indices 0 to 3 below read the styleable's attributes in the order they are
        // declared, so reordering that styleable changes what each read returns.
        TypedArray tp = context.obtainStyledAttributes(attrs, R.styleable.ExpandTextView);

        // This local color shadows the field and is only passed on to bindTextView.
        int textColor = tp.getColor(1, defaultTextColor);
        // The attribute is read in pixels and bindTextView takes sp, so it is scaled back.
        float scaledDensity = getResources().getDisplayMetrics().scaledDensity;
        textSize =
                tp.getDimension(0, defaultTextSize * scaledDensity) / scaledDensity;
        maxLine = tp.getInt(2, defaultLine);
        text = tp.getString(3);
        bindTextView(textColor, textSize, maxLine, text);
        tp.recycle();
    }

    public void bindTextView(int textColor, float textSize, final int line, String text) {
        maxLine = line;
        contentView.setTextColor(textColor);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        contentView.setText(text);
        contentView.setHeight((int) (contentView.getLineHeight() * line));

        // Deferred with post because getLineCount returns 0 until the TextView has laid out its
        // text.
        post(new Runnable() {
            @Override
            public void run() {
                // Only the height of the view's own layout params changes, so any parent and the
                // margins from XML keep working.
                if (contentView.getLineCount() < line) {
                    // Text with fewer lines than requested, say 2 of 3, shrinks both contentView
                    // and this view to 2 line heights.
                    contentView.setHeight(contentView.getLineHeight() * contentView.getLineCount());
                    ViewGroup.LayoutParams params = getLayoutParams();
                    params.height = contentView.getLineHeight() * contentView.getLineCount();

                    setLayoutParams(params);
                } else {
                    ViewGroup.LayoutParams params = getLayoutParams();
                    params.height = LayoutParams.WRAP_CONTENT;
                    setLayoutParams(params);
                }
                // An exact fit, with lineCount equal to line, hides the arrow.
                expandView.setVisibility(contentView.getLineCount() > line ? View.VISIBLE : View.GONE);
            }
        });
    }


    public void bindListener() {
        this.setOnClickListener(new View.OnClickListener() {
            // The flag lives in this listener and starts false, so the first click expands; each
            // bindListener call installs a new listener with a fresh flag.
            boolean isExpand;

            @Override
            public void onClick(View v) {
                isExpand = !isExpand;

                // Stops any unfinished height animation before the current height is taken as the
                // start point.
                contentView.clearAnimation();
                final int deltaValue;
                final int startValue = contentView.getHeight();
                if (isExpand) {
                    // Gain to full height: 8 lines of 40px from a 120px start gives 320-120=200.
                    deltaValue = contentView.getLineHeight() * contentView.getLineCount() - startValue;
                    RotateAnimation animation = new RotateAnimation(0f, 180f,
                            Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_SELF, 0.5f
                    );
                    animation.setDuration(350);
                    // Keeps the arrow turned 180 degrees after the rotation ends instead of
                    // snapping back.
                    animation.setFillAfter(true);
                    expandView.startAnimation(animation);
                    mLinearLayout.setVisibility(View.VISIBLE);

                    LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                            LayoutParams.WRAP_CONTENT);
                    int padding = contentView.getLineHeight() * 5;

                    int fn = (deltaValue * 7);
                    LogUtil.d("展开", "=======" + startValue + "," + padding + "，" + deltaValue + "," + fn / (startValue * 20));
                    // move the expand arrow down in proportion to the height gained
                    if (deltaValue < 400) {
                        // Integer math pushes the arrow down with the gain. deltaValue=200 gives
                        // 10+1600/20=90dp.
                        params.topMargin = DensityUtil.dip2px(getContext(), 10f + deltaValue*8/20);
                    } else {
                        // At 400 and above this uses fn/15 instead. deltaValue=600 gives fn=4200,
                        // 4200/15=280, so 290dp.
                        params.topMargin = DensityUtil.dip2px(getContext(), 10f + fn / 15);
                    }
                    // Expanded text is fully shown, so the strip no longer shades it.
                    mLinearLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
                    mLinearLayout.setLayoutParams(params);


                } else {
                    // Collapses to the line count last passed to bindTextView, or to the text's
                    // own lines when it has fewer.
                    deltaValue = contentView.getLineHeight() * Math.min(maxLine, contentView.getLineCount()) - startValue;
                    RotateAnimation animation = new RotateAnimation(180f, 0f,
                            Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_SELF, 0.5f
                    );
                    animation.setDuration(350);
                    animation.setFillAfter(true);
                    expandView.startAnimation(animation);
                    LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                            LayoutParams.WRAP_CONTENT);
                    // Restores the 50dp margin and translucent background that initalize set up.
                    params.topMargin = DensityUtil.dip2px(getContext(), 50f);
                    mLinearLayout.setLayoutParams(params);
                    mLinearLayout.setBackgroundColor(getResources().getColor(R.color.transparent_90));
                    mLinearLayout.setVisibility(View.VISIBLE);
                }

                // Changes the real height on each frame through setHeight, so the layout around
                // the view reflows, unlike a scale transform.
                Animation animation = new Animation() {
                    @Override
                    protected void applyTransformation(float interpolatedTime, Transformation t) {
                        // Halfway through, a 120px start with a 200px gain gives 120+100=220px.
                        contentView.setHeight((int) (startValue + deltaValue * interpolatedTime));
                    }
                };
                // Matches the 350ms arrow rotation so both motions end together.
                animation.setDuration(350);
                contentView.startAnimation(animation);
            }
        });
    }

}
