/*
 * Adds two loading flows on top of RecyclerView, which share the flags mRefreshing, mLoadingMore
 * and mNoMore. In the first, a pull intercepted in dispatchTouchEvent drives an IRefreshHeader. In
 * the second, an idle scroll that ends on the last row switches the nested LoadingFooter to
 * loading. Header, footer and empty-view handling are wired only when setAdapter receives an
 * LRecyclerViewAdapter; otherwise both flows return early. While a flag is set, new refreshes or
 * loads are refused until refreshComplete or setNoMore clears it.
 */
package com.elrera.cfunworld.view.krecyclerview.recyclerview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.support.annotation.ColorRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elrera.cfunworld.view.krecyclerview.interfaces.IRefreshHeader;
import com.elrera.cfunworld.view.krecyclerview.interfaces.OnLoadMoreListener;
import com.elrera.cfunworld.view.krecyclerview.interfaces.OnRefreshListener;

/**
 * 带下拉刷新和加载更多的列表。
 * 下拉：列表在顶部时向下拉动头部，松手时头部决定是否开始刷新，开始则回调 OnRefreshListener。
 * 加载更多：滑动停下时最后一项（底部）可见，且没有在刷新、加载，也没有 setNoMore(true)，回调 OnLoadMoreListener。
 * 一次加载结束后调用 refreshComplete。适配器要用 LRecyclerViewAdapter 包装。
 */
public class LRecyclerView extends RecyclerView {
    // 手指移动距离与头部拉伸距离之比
    private static final float DRAG_RATE = 2f;

    /**
     * Null unless the last adapter given to setAdapter was an LRecyclerViewAdapter. Touch, scroll
     * and empty checks all test it first.
     */
    private LRecyclerViewAdapter mWrapAdapter;
    /**
     * Starts as DefaultRefreshHeader. setRefreshHeader keeps this field and the adapter's header
     * in step, because touches go to this object while the adapter displays it.
     */
    private IRefreshHeader mRefreshHeader;
    private final LoadingFooter mFooterView;
    private View mEmptyView;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;

    private boolean mPullRefreshEnabled = true;
    private boolean mLoadMoreEnabled = true;
    private boolean mRefreshing;
    private boolean mLoadingMore;
    /**
     * Set by setNoMore and cleared by startRefresh. While it is true, onScrollStateChanged never
     * starts a load.
     */
    private boolean mNoMore;

    // 下拉手势
    private float mLastY = -1;
    /**
     * Becomes true on the first move handed to the header in a gesture. From then on, later moves
     * stay away from the list even if the header closes, until UP or CANCEL.
     */
    private boolean mPulling;

    /**
     * Re-checks emptiness on full changes and range removals reported by the wrapper, which
     * forwards its inner adapter's notifications.
     */
    private final AdapterDataObserver mEmptyObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            checkEmpty();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            checkEmpty();
        }
    };

    public LRecyclerView(Context context) {
        this(context, null);
    }

    public LRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The header and footer are created up front so setAdapter can attach them at any time.
        // The footer is final; the header can be replaced.
        mRefreshHeader = new DefaultRefreshHeader(context);
        mFooterView = new LoadingFooter(context);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (mWrapAdapter != null) {
            // Unregisters from the previous wrapper so an old adapter no longer toggles the empty
            // view.
            mWrapAdapter.unregisterAdapterDataObserver(mEmptyObserver);
        }
        if (adapter instanceof LRecyclerViewAdapter) {
            mWrapAdapter = (LRecyclerViewAdapter) adapter;
            // The header, footer and footer switch are pushed into the wrapper before
            // super.setAdapter, so its first item count already includes them.
            mWrapAdapter.setRefreshHeader(mRefreshHeader);
            mWrapAdapter.setFooterView(mFooterView);
            mWrapAdapter.setFooterEnabled(mLoadMoreEnabled);
            mWrapAdapter.registerAdapterDataObserver(mEmptyObserver);
        } else {
            // With a plain adapter there is no header, footer or empty view, and touch and scroll
            // handling take their early returns.
            mWrapAdapter = null;
        }
        super.setAdapter(adapter);
    }

    /**
     * 换用自己的下拉刷新头部（如作者页的 AuthorHeaderView），在 setAdapter 前后调用都可以
     */
    public void setRefreshHeader(IRefreshHeader refreshHeader) {
        mRefreshHeader = refreshHeader;
        if (mWrapAdapter != null) {
            mWrapAdapter.setRefreshHeader(refreshHeader);
        }
    }

    public void setPullRefreshEnabled(boolean enabled) {
        mPullRefreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        mLoadMoreEnabled = enabled;
        if (mWrapAdapter != null) {
            mWrapAdapter.setFooterEnabled(enabled);
        }
        if (!enabled) {
            // Disabling drops a pending load flag, so a later refreshComplete leaves the footer
            // state unchanged. Enabling does not change the footer state.
            mLoadingMore = false;
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    /**
     * 内容为空时显示 emptyView 并隐藏列表，有内容时相反
     */
    public void setEmptyView(View emptyView) {
        mEmptyView = emptyView;
        // Applies the current data right away, so a list filled before this call still shows
        // correctly. This has no effect until a wrapper adapter is set.
        checkEmpty();
    }

    /**
     * 底部颜色（颜色资源 id）：进度圈、提示文字、背景
     */
    public void setFooterViewColor(@ColorRes int indicatorColor, @ColorRes int hintColor, @ColorRes int backgroundColor) {
        // The three ids are resolved here because LoadingFooter takes colour values.
        mFooterView.setColors(getResources().getColor(indicatorColor), getResources().getColor(hintColor),
                getResources().getColor(backgroundColor));
    }

    /**
     * 底部文字：加载中、没有更多；noNetwork 没有调用方会报网络错误，所以不显示
     */
    public void setFooterViewHint(String loading, String noMore, String noNetwork) {
        mFooterView.setHints(loading, noMore);
    }

    /**
     * 代码触发刷新：显示刷新头部并回调 OnRefreshListener
     */
    public void refresh() {
        // Ignored while a refresh is running or when no listener is set, so repeated calls start
        // only one refresh.
        if (mRefreshing || mRefreshListener == null) {
            return;
        }
        // Row 0 of the wrapper is the header, so scrolling there brings it into view before
        // onRefreshing opens it to the refresh height.
        scrollToPosition(0);
        mRefreshHeader.onRefreshing();
        startRefresh();
    }

    /**
     * 一次加载（下拉刷新或加载更多）结束
     *
     * @param page 调用方传入的页码，只用于区分调用
     */
    public void refreshComplete(int page) {
        // Each flag is checked on its own, so one call ends whichever load is running. With
        // neither flag set, nothing happens.
        if (mRefreshing) {
            mRefreshing = false;
            mRefreshHeader.refreshComplete();
        }
        if (mLoadingMore) {
            mLoadingMore = false;
            // The footer's spinner and hint are hidden again, unless setNoMore(true) came first;
            // in that case the no-more text stays.
            mFooterView.setState(mNoMore ? LoadingFooter.STATE_NO_MORE : LoadingFooter.STATE_NORMAL);
        }
    }

    /**
     * 没有更多数据：底部显示“没有更多”，不再触发加载更多
     */
    public void setNoMore(boolean noMore) {
        mNoMore = noMore;
        // Also ends a pending load-more, so calling setNoMore(true) after the last page is enough
        // even without refreshComplete.
        mLoadingMore = false;
        mFooterView.setState(noMore ? LoadingFooter.STATE_NO_MORE : LoadingFooter.STATE_NORMAL);
    }

    private void startRefresh() {
        mRefreshing = true;
        // 重新从第一页加载，可以再加载更多
        mNoMore = false;
        mLoadingMore = false;
        // Resetting the footer before the listener runs removes a no-more text left over from the
        // previous list.
        mFooterView.setState(LoadingFooter.STATE_NORMAL);
        // Runs synchronously after the flags are set, so a listener that calls refreshComplete
        // immediately still finds mRefreshing true and closes the header.
        mRefreshListener.onRefresh();
    }

    private void checkEmpty() {
        if (mEmptyView == null || mWrapAdapter == null) {
            return;
        }
        // Counts only the inner adapter's rows, so the header and footer rows never make the list
        // look non-empty.
        boolean empty = mWrapAdapter.getInnerAdapter().getItemCount() == 0;
        mEmptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        // When empty, this list itself becomes GONE, so no pull can start until a later change
        // shows it again.
        setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // A load starts only after the scroll settles, with a listener set, load-more enabled,
        // nothing loading or refreshing, no no-more mark, and at least one inner row.
        if (state != SCROLL_STATE_IDLE || mLoadMoreListener == null || !mLoadMoreEnabled
                || mLoadingMore || mRefreshing || mNoMore || mWrapAdapter == null
                || mWrapAdapter.getInnerAdapter().getItemCount() == 0) {
            return;
        }
        LayoutManager manager = getLayoutManager();
        // GridLayoutManager extends LinearLayoutManager, so grids pass this check. Any other
        // manager never triggers load-more.
        if (!(manager instanceof LinearLayoutManager)) {
            return;
        }
        // 最后一项就是底部，可见时加载更多
        int lastVisible = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        // Example: with the footer enabled, 20 rows plus header and footer make 22 items, and the
        // load starts once position 21 (the footer) is visible. Without the footer, the last inner
        // row triggers it.
        if (lastVisible != NO_POSITION && lastVisible >= manager.getItemCount() - 1) {
            mLoadingMore = true;
            mFooterView.setState(LoadingFooter.STATE_LOADING);
            mLoadMoreListener.onLoadMore();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When a pull is not possible, or a refresh is already running, events go straight to
        // RecyclerView and the header cannot be dragged.
        if (!mPullRefreshEnabled || mRefreshListener == null || mRefreshing || mWrapAdapter == null) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                mPulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // mLastY is -1 after UP or CANCEL. A move that arrives without a DOWN seen here
                // starts from its own position, so its delta is 0.
                if (mLastY == -1) {
                    mLastY = ev.getRawY();
                }
                // A positive value means the finger moved down.
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // 在顶部向下拉，或头部已经拉出来时，由头部处理移动
                if (!canScrollVertically(-1) && (deltaY > 0 || mRefreshHeader.getVisibleHeight() > 0)) {
                    // Only the first pulling move of a gesture sends the cancel copy to the rows;
                    // later moves go straight to the header.
                    if (!mPulling) {
                        mPulling = true;
                        // 让列表里的行放弃这次按下，松手时不当作点击
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                    // The header expects a negative delta for a pull. Example: a 40 px downward
                    // move becomes onMove(-20, 1) and opens DefaultRefreshHeader by 20 px.
                    // Returning true keeps the list from also scrolling by that move.
                    mRefreshHeader.onMove(-deltaY / DRAG_RATE, 1f);
                    return true;
                }
                if (mPulling) {
                    // Once pulled, the rest of the gesture belongs to the header even after it has
                    // been pushed shut, so the list does not scroll mid-gesture.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastY = -1;
                if (mPulling) {
                    mPulling = false;
                    // The header decides from its own height whether to refresh; otherwise it just
                    // settles. The UP is consumed because the rows already received a CANCEL.
                    if (mRefreshHeader.onRelease()) {
                        startRefresh();
                    }
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 默认下拉头部：拉出一块区域，中间是进度圈，超过一定高度松手就刷新
     */
    private static class DefaultRefreshHeader extends LinearLayout implements IRefreshHeader {
        /**
         * States are ordered so that mState < STATE_REFRESHING means the header can still switch
         * between normal and prepared while being dragged.
         */
        private static final int STATE_NORMAL = 0;
        private static final int STATE_PREPARED = 1;
        private static final int STATE_REFRESHING = 2;
        private static final int STATE_DONE = 3;

        private final ProgressBar mProgressBar;
        // 松手就刷新的高度，也是刷新时停留的高度
        private final int mRefreshHeight;
        private int mState = STATE_NORMAL;

        DefaultRefreshHeader(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            // Example: at density 3 the threshold is 168 px.
            mRefreshHeight = (int) (56 * getResources().getDisplayMetrics().density);
            mProgressBar = new ProgressBar(context);
            int size = (int) (28 * getResources().getDisplayMetrics().density);
            addView(mProgressBar, new LinearLayout.LayoutParams(size, size));
            // Starts as a collapsed RecyclerView row of height 0, so the header row exists but
            // takes no space.
            setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, 0));
        }

        private void setVisibleHeight(int height) {
            ViewGroup.LayoutParams lp = getLayoutParams();
            // Negative heights clamp to 0. Setting the params again makes the row re-measure.
            lp.height = Math.max(0, height);
            setLayoutParams(lp);
        }

        private void smoothScrollTo(int height) {
            // Animates from the current height to the target over 300 ms, writing the layout
            // height on every frame.
            ValueAnimator animator = ValueAnimator.ofInt(getVisibleHeight(), height);
            animator.setDuration(300);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    setVisibleHeight((Integer) animation.getAnimatedValue());
                }
            });
            animator.start();
        }

        @Override
        public void refreshComplete() {
            mState = STATE_DONE;
            smoothScrollTo(0);
            // The return to STATE_NORMAL waits the same 300 ms as the collapse. Until then the
            // state stays STATE_DONE, so a drag neither changes the state nor can start a refresh
            // on release.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    onReset();
                }
            }, 300);
        }

        @Override
        public int getVisibleHeight() {
            // Null params read as 0, and so do negative heights such as MATCH_PARENT.
            return getLayoutParams() == null ? 0 : Math.max(0, getLayoutParams().height);
        }

        @Override
        public int getVisibleWidth() {
            return getWidth();
        }

        @Override
        public void onReset() {
            mState = STATE_NORMAL;
        }

        @Override
        public void onPrepare() {
            mState = STATE_PREPARED;
        }

        @Override
        public void onRefreshing() {
            mState = STATE_REFRESHING;
            // Jumps to the refresh height without animating; LRecyclerView.refresh() relies on
            // this.
            setVisibleHeight(mRefreshHeight);
        }

        @Override
        public void onMove(float delta, float headerAlpha) {
            // A closed header reacts only to a pull (negative delta); once open, it follows both
            // directions. Example: at 100 px, onMove(30) shrinks it to 70 px.
            if (getVisibleHeight() > 0 || delta < 0) {
                setVisibleHeight(getVisibleHeight() - (int) delta);
                // During refreshing or done, the height still follows the finger but the state
                // stays frozen.
                if (mState < STATE_REFRESHING) {
                    if (getVisibleHeight() > mRefreshHeight) {
                        onPrepare();
                    } else {
                        onReset();
                    }
                }
            }
        }

        @Override
        public boolean onRelease() {
            boolean isOnRefresh = false;
            // The comparison is strictly greater, so a release at exactly 56 dp collapses without
            // refreshing.
            if (getVisibleHeight() > mRefreshHeight && mState < STATE_REFRESHING) {
                mState = STATE_REFRESHING;
                isOnRefresh = true;
            }
            // A refreshing header settles at the refresh height; every other state collapses to 0.
            smoothScrollTo(mState == STATE_REFRESHING ? mRefreshHeight : 0);
            return isOnRefresh;
        }

        @Override
        public View getHeaderView() {
            return this;
        }

        @Override
        public int getType() {
            return 0;
        }
    }

    /**
     * 加载更多的底部：加载中显示进度圈和文字，没有更多时只显示文字
     */
    private static class LoadingFooter extends LinearLayout {
        /**
         * NORMAL hides the spinner and makes the hint invisible while it keeps its space. LOADING
         * shows both. NO_MORE shows only the hint.
         */
        static final int STATE_NORMAL = 0;
        static final int STATE_LOADING = 1;
        static final int STATE_NO_MORE = 2;

        private final ProgressBar mProgressBar;
        private final TextView mTvHint;
        private String mLoadingHint = "";
        private String mNoMoreHint = "";
        private int mState = STATE_NORMAL;

        LoadingFooter(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER);
            float density = getResources().getDisplayMetrics().density;
            mProgressBar = new ProgressBar(context);
            int size = (int) (20 * density);
            LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(size, size);
            progressParams.rightMargin = (int) (8 * density);
            addView(mProgressBar, progressParams);
            mTvHint = new TextView(context);
            mTvHint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            addView(mTvHint);
            // The row is a fixed 48 dp tall, so switching state never changes its size.
            setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, (int) (48 * density)));
            setState(STATE_NORMAL);
        }

        void setColors(int indicatorColor, int hintColor, int backgroundColor) {
            // setIndeterminateTintList requires API level 21 or later.
            mProgressBar.setIndeterminateTintList(ColorStateList.valueOf(indicatorColor));
            mTvHint.setTextColor(hintColor);
            setBackgroundColor(backgroundColor);
        }

        void setHints(String loading, String noMore) {
            // Null hints become empty strings. Re-applying the current state puts the new text on
            // screen immediately.
            mLoadingHint = loading == null ? "" : loading;
            mNoMoreHint = noMore == null ? "" : noMore;
            setState(mState);
        }

        void setState(int state) {
            mState = state;
            mProgressBar.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
            mTvHint.setVisibility(state == STATE_NORMAL ? View.INVISIBLE : View.VISIBLE);
            // The loading text is also set in NORMAL, where the hint is invisible.
            mTvHint.setText(state == STATE_NO_MORE ? mNoMoreHint : mLoadingHint);
        }
    }
}
