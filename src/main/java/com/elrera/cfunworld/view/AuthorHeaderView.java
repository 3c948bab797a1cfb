/*
 * A pull-to-refresh header that stretches its background image while the list is pulled down, and
 * slides and turns a refresh icon along with the finger. The refresh list calls onMove with each
 * finger delta and then onRelease. onRelease starts a refresh once the image has grown past a
 * threshold. The icon then spins on the handler until refreshComplete moves the state to completed
 * and later back to rest. The resting image height and the icon positions are measured once at
 * construction and bound every later resize and slide.
 */
package com.elrera.cfunworld.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrera.cfunworld.R;
import com.elrera.cfunworld.bean.AuthorInfo;
import com.elrera.cfunworld.util.LogUtil;
import com.elrera.cfunworld.view.krecyclerview.interfaces.IRefreshHeader;
import com.elrera.cfunworld.view.krecyclerview.util.WeakHandler;

public class AuthorHeaderView extends FrameLayout implements IRefreshHeader {
    /**
     * The state values are ordered: onRelease only starts a refresh from a state below
     * STATE_REFRESHING, that is from rest or prepared.
     */
    private static final int STATE_REST = 0x000000;//重置
    private static final int STATE_PREPARED = 0x000001;//准备刷新
    private static final int STATE_REFRESHING = 0x000002;//刷新中
    private static final int STATE_COMPLETED = 0x000003;//刷新完成
    /**
     * Measured resting height of the background image; setHeaderViewHeight never shrinks the image
     * below it.
     */
    private int mHeaderViewHeight;
    /**
     * Height of the header beyond the image at rest; it is added back when the header is laid out
     * to a new image height.
     */
    private int mDeltaHeight;
    private int mState = STATE_REST;
    private ImageView mHeaderView;//背景
    //用户信息
    private TextView mTvUserName;
    private TextView mTvUserDesc;
    private TextView mTvFondNum;
    private TextView mTvCommentNum;
    private ImageView mIvUserAvatar;
    private ImageView mHeaderViewBackTemp;
    private Context mContext;
    private View mRefreshView;
    /**
     * Posts the delayed state changes and each turn of the refresh spin.
     */
    private WeakHandler mHandler = new WeakHandler();
    private int mRefreshHideTranslationY;  //下拉回弹后的位置
    private int mRefreshShowTranslationY; //显示出来的位置
    /**
     * Running icon angle in degrees, shared by the finger rotation and the refresh spin, so the
     * spin goes on from where the pull left the icon.
     */
    private int mRotateAngle;//角度

    public AuthorHeaderView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public AuthorHeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AuthorHeaderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 方法描述：初始化
     *
     * @param context
     */
    private void init(Context context) {
        this.mContext = context;
        initView();
    }

    /**
     * 方法描述：初始化View
     */
    private void initView() {

        //设置LayoutParam
        FrameLayout.LayoutParams ll = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        ll.setMargins(0, 0, 0, 0);
        setLayoutParams(ll);
        //设置padding
        setPadding(0, 0, 0, 0);
        //初始话xml
        inflate(getContext(), R.layout.view_author_header, this);
        mHeaderView = findViewById(R.id.iv_header);
        mRefreshView = findViewById(R.id.iv_refresh);
        //初始化其他的View
        mTvUserName = findViewById(R.id.tvUserName);
        mTvUserDesc = findViewById(R.id.tvUserDesc);
        mTvFondNum = findViewById(R.id.tvFondNum);
        mTvCommentNum = findViewById(R.id.tvCommentNum);
        mIvUserAvatar = findViewById(R.id.ivUserAvatar);
        mHeaderViewBackTemp = findViewById(R.id.headerBackGone);

        // Measures before any layout pass so the measured heights read below are known; without it
        // they would be zero and every bound derived from them would collapse.
        measure(-2, -2);  //wrap_content
        mHeaderViewHeight = mHeaderView.getMeasuredHeight();
        mDeltaHeight = getMeasuredHeight() - mHeaderViewHeight;// 计算看不见的高度

        // Example: a 40 px icon gives a hidden offset of -60 and a shown offset of 40, a travel of
        // 100 px that also sets the refresh threshold.
        mRefreshHideTranslationY = -mRefreshView.getMeasuredHeight() - 20;//将箭头移到不可见的位置，并预留20的距离
        mRefreshShowTranslationY = mRefreshView.getMeasuredHeight();  //将箭头移到最下面
    }

    /**
     * 方法描述：设置当前的状态
     */
    public void setState(int state) {
        // Repeated states are ignored, so the spin loop is not started twice for one refresh.
        if (state == mState) return;

        if (state == STATE_REFRESHING) {  // 刷新状态
            mRefreshView.setTranslationY(mRefreshShowTranslationY);
            refreshing();

        } else if (state == STATE_COMPLETED) { //刷新完成
            reset();
        }
        // Set after refreshing() schedules its first turn; that turn runs 50 ms later, sees
        // STATE_REFRESHING, and keeps the loop going.
        mState = state;
    }


    /**
     * Waits 200 ms before completing; completing hides the icon and returns to rest 500 ms after
     * that.
     */
    @Override
    public void refreshComplete() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setState(STATE_COMPLETED);
            }
        }, 200);
    }


    @Override
    public int getVisibleHeight() {
        // Zero at rest, and grows by exactly the extra height the pull has given the image.
        return getHeight() - (mHeaderViewHeight + mDeltaHeight);// 返回看得见的高度
    }

    @Override
    public int getVisibleWidth() {
        return 0;
    }


    private int getHeaderViewHeight() {
        return mHeaderView.getLayoutParams().height;
    }

    /**
     * Clamps to the resting height, so a push-up past the start leaves the image at its normal
     * size.
     */
    private void setHeaderViewHeight(int height) {
        if (height < mHeaderViewHeight) {
            height = mHeaderViewHeight;
        }

        mHeaderView.getLayoutParams().height = height;
        mHeaderView.requestLayout();
    }

    @Override
    public void onReset() {
        setState(STATE_REST);
    }

    @Override
    public void onPrepare() {
        setState(STATE_PREPARED);
    }

    @Override
    public void onRefreshing() {
        setState(STATE_REFRESHING);
    }

    /**
     * A negative delta is a pull downward: with an image height of 300 and a delta of -20,
     * headerHeight is 320. Growing happens only while the header's top sits at 0. Shrinking
     * happens only while the image is still taller than at rest; the header itself is then laid
     * out to the new image height plus mDeltaHeight, so it shrinks along with the image.
     */
    @Override
    public void onMove(float delta, float headerAlpha) {
        int top = getTop();

        int headerViewHeight = getHeaderViewHeight();

        int headerHeight = headerViewHeight - (int) delta;
        //下拉时放大背景
        if (delta < 0 && top == 0) {
            setHeaderViewHeight(headerHeight);// 根据手指移动的距离，改变imageView的高度
            refreshTranslation(headerViewHeight, delta);
            //上推时缩小背景
        } else if (delta > 0 && headerViewHeight > mHeaderViewHeight) {
            layout(getLeft(), 0, getRight(), headerHeight + mDeltaHeight);// 根据手指移动的距离，更改layout
            setHeaderViewHeight(headerHeight);
            refreshTranslation(headerViewHeight, delta);
        }
    }

    /**
     * 方法描述：计算箭头的translationY的移动距离
     *
     * @param headerHeight
     * @param delta
     */
    private void refreshTranslation(int headerHeight, float delta) {

        // The icon follows the finger only while half the image's extra height is under the icon's
        // travel. It moves by half the finger delta, clamped to the hidden and shown offsets: at
        // -60 with a delta of -20 it goes to -50.
        if ((headerHeight - mHeaderViewHeight) / 2 < mRefreshShowTranslationY - mRefreshHideTranslationY) {
            float translationY = mRefreshView.getTranslationY() - delta / 2;
            if (translationY > mRefreshShowTranslationY) {
                translationY = mRefreshShowTranslationY;
            } else if (translationY < mRefreshHideTranslationY) {
                translationY = mRefreshHideTranslationY;
            }
            if (Math.abs(translationY) != mRefreshView.getTranslationY()) {
                mRefreshView.setTranslationY(translationY);
            }
        }
        //动画旋转
        mRotateAngle -= delta;
        // The angle turns with every move, even after the icon has stopped sliding. The float
        // result is truncated back to an int, so 0 minus -20.5 gives 20.
        mRefreshView.setRotation(mRotateAngle);
    }

    /**
     * 松开事件，放开手恢复事件
     *
     * @return 是否开始刷新
     */
    @Override
    public boolean onRelease() {
        // The threshold mirrors refreshTranslation. With a 100 px travel, the image must grow by
        // more than 200 px, because the halved extra is an integer: 201 px halves to 100, which is
        // not enough.
        boolean isOnRefresh = false;
        int headerViewHeight = mHeaderView.getLayoutParams().height;
        if (headerViewHeight > mHeaderViewHeight) {
            //1、刷新的
            if ((headerViewHeight - mHeaderViewHeight) / 2 > mRefreshShowTranslationY - mRefreshHideTranslationY
                    && mState < STATE_REFRESHING) {
                setState(STATE_REFRESHING);
                isOnRefresh = true;
            }
            // The image springs back whether or not a refresh starts.
            headerRest();
        }
        //2、箭头的
        if (!isOnRefresh && mRefreshView.getTranslationY() != mRefreshHideTranslationY) {
            // Without a refresh the icon slides back out of sight; during a refresh it stays shown
            // and spins.
            refreshRest();
        }
        return isOnRefresh;
    }


    /**
     * Hides the icon now and returns to rest 500 ms later, so until then the state stays
     * completed.
     */
    public void reset() {
        refreshRest();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setState(STATE_REST);
            }
        }, 500);
    }

    /**
     * Animates the image height from its current value back to rest over 300 ms, and cancels
     * itself once the rest height is reached.
     */
    private void headerRest() {
        ValueAnimator va = ValueAnimator.ofInt(mHeaderView.getLayoutParams().height, mHeaderViewHeight);
        va.setDuration(300).start();
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (mHeaderView.getLayoutParams().height == mHeaderViewHeight) {
                    animation.cancel();
                } else {
                    setHeaderViewHeight((Integer) animation.getAnimatedValue());
                }
            }
        });
    }

    private void refreshing() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Turns 8 degrees and reposts itself at once, so the icon keeps spinning until the
                // state leaves STATE_REFRESHING.
                if (mState == STATE_REFRESHING) {
                    mRotateAngle += 8;
                    mRefreshView.setRotation(mRotateAngle);
                    mHandler.post(this);
                }
            }
        }, 50);
    }

    /**
     * After a 60 ms delay, slides the icon from wherever it is to the hidden offset over 300 ms,
     * and cancels once it gets there.
     */
    private void refreshRest() {
        ValueAnimator va = ValueAnimator.ofFloat(mRefreshView.getTranslationY(), mRefreshHideTranslationY);
        va.setStartDelay(60);
        va.setDuration(300).start();
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (mRefreshView.getTranslationY() == mRefreshHideTranslationY) {
                    animation.cancel();
                } else {
                    mRefreshView.setTranslationY((Float) animation.getAnimatedValue());
                }
            }
        });
    }

    /**********************************
     * data
     ****************************************/
    /**
     * 方法描述：设置作者信息
     *
     * @param authorInfo
     */
    public void setAuthorInfo(AuthorInfo authorInfo) {
        LogUtil.d("", "主页头部----- " + mTvUserName + " ---" + mTvUserDesc);
        // A null info leaves the previous texts in place.
        if (authorInfo != null) {
            mTvUserName.setText(authorInfo.user.name);
            mTvUserDesc.setText(authorInfo.user.desc);
            mTvFondNum.setText(authorInfo.fond_num);
            mTvCommentNum.setText(authorInfo.comment_num);
        }
    }

    /**********************************
     * get
     ****************************************/
    /**
     * 方法描述：获取Header的背景
     */
    public ImageView getHeaderViewBack() {
        // The background, backup background and avatar views are exposed so callers can load
        // images into them.
        return mHeaderView;
    }

    /**
     * 方法描述：获取临时的背景
     */
    public ImageView getHeaderViewBackTemp() {
        return mHeaderViewBackTemp;
    }

    /**
     * 方法描述：获取Header的头像
     */
    public ImageView getHeaderAvatar() {
        return mIvUserAvatar;
    }

    @Override
    public View getHeaderView() {
        return this;
    }

    @Override
    public int getType() {
        return 1;
    }

}
