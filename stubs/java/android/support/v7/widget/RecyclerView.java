// Stand-in for the Android support library's RecyclerView: a small working replacement, not the real library.
// It does not recycle: every adapter position gets its own ViewHolder, all bound at once and laid out in a
// vertical scroll view (a list, or rows of spanCount columns for GridLayoutManager).
// Any adapter change rebinds every position, reusing the holder already at that position.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RecyclerView extends ViewGroup {
    public static final int NO_POSITION = -1;
    public static final int VERTICAL = 1;
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    private Adapter mAdapter;
    private LayoutManager mLayout;
    /** 每个位置一个 ViewHolder，下标即位置 */
    final List<ViewHolder> mHolders = new ArrayList<>();
    private final List<OnScrollListener> mScrollListeners = new ArrayList<>();
    private final ItemsLayout mItems;
    private ScrollView mScroller;
    private int mScrollState = SCROLL_STATE_IDLE;
    private boolean mTouching;
    private int mPendingPosition = NO_POSITION;
    private boolean mPendingSmooth;

    /**
     * Every change event rebuilds all positions, whatever its range. No item animations run,
     * unlike the library's default item animator.
     */
    private final AdapterDataObserver mObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            rebind();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            rebind();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            rebind();
        }
    };

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mItems = new ItemsLayout(context);
        updateScroller();
    }

    public void setLayoutManager(LayoutManager layout) {
        if (mLayout != null) {
            mLayout.mRecyclerView = null;
        }
        mLayout = layout;
        if (layout != null) {
            layout.mRecyclerView = this;
        }
        updateScroller();
    }

    public LayoutManager getLayoutManager() {
        return mLayout;
    }

    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterAdapterDataObserver(mObserver);
            mAdapter.onDetachedFromRecyclerView(this);
        }
        mHolders.clear();
        mItems.removeAllViews();
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(mObserver);
            adapter.onAttachedToRecyclerView(this);
        }
        rebind();
    }

    public Adapter getAdapter() {
        return mAdapter;
    }

    public void addOnScrollListener(OnScrollListener listener) {
        mScrollListeners.add(listener);
    }

    /** 子类可重写，滚动状态变化时调用 */
    public void onScrollStateChanged(int state) {
    }

    /** 子类可重写，滚动时调用 */
    public void onScrolled(int dx, int dy) {
    }

    public void scrollToPosition(int position) {
        moveToPosition(position, false);
    }

    public void smoothScrollToPosition(int position) {
        moveToPosition(position, true);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return mScroller.canScrollVertically(direction);
    }

    /** 建好滚动容器；布局管理器变了就重新排 */
    void updateScroller() {
        if (mScroller != null) {
            mItems.requestLayout();
            return;
        }
        mScroller = new VScroller(getContext());
        mScroller.addView(mItems, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(mScroller, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** 重新绑定所有位置，同一位置同一类型的 ViewHolder 沿用 */
    @SuppressWarnings("unchecked")
    void rebind() {
        // The library binds only visible rows and recycles holders through a pool. This stub
        // removes every view and binds every position on each change, reusing only the old holder
        // at the same index when its view type matches. onBindViewHolder always gets an empty
        // payload list.
        List<ViewHolder> old = new ArrayList<>(mHolders);
        mHolders.clear();
        mItems.removeAllViews();
        int count = mAdapter == null ? 0 : mAdapter.getItemCount();
        for (int position = 0; position < count; position++) {
            int type = mAdapter.getItemViewType(position);
            ViewHolder holder = position < old.size() ? old.get(position) : null;
            boolean created = holder == null || holder.mItemViewType != type;
            if (created) {
                holder = mAdapter.onCreateViewHolder(this, type);
                holder.mItemViewType = type;
            }
            holder.mPosition = position;
            mHolders.add(holder);
            mAdapter.onBindViewHolder(holder, position, Collections.emptyList());
            mItems.addView(holder.itemView);
        }
    }

    private void moveToPosition(int position, boolean smooth) {
        if (!mItems.isLaidOut() || mItems.isLayoutRequested()) {
            // 还没排好，排好后再滚
            mPendingPosition = position;
            mPendingSmooth = smooth;
            return;
        }
        if (position < 0 || position >= mHolders.size()) {
            return;
        }
        View view = mHolders.get(position).itemView;
        // Smooth scrolling jumps straight to the row's top, so listeners see SETTLING and then
        // IDLE within this call. The library animates over later frames.
        if (smooth) {
            setScrollState(SCROLL_STATE_SETTLING);
        }
        mScroller.scrollTo(0, view.getTop());
        if (smooth) {
            setScrollState(SCROLL_STATE_IDLE);
        }
    }

    /** 最后一个可见的位置 */
    int findLastVisiblePosition() {
        int start = mScroller.getScrollY();
        int end = start + mScroller.getHeight();
        int found = NO_POSITION;
        for (int i = 0; i < mHolders.size(); i++) {
            View view = mHolders.get(i).itemView;
            int a = view.getTop();
            int b = view.getBottom();
            if (view.getVisibility() != GONE && b > start && a < end) {
                found = i;
            }
        }
        return found;
    }

    private void setScrollState(int state) {
        if (state == mScrollState) {
            return;
        }
        mScrollState = state;
        onScrollStateChanged(state);
        for (int i = mScrollListeners.size() - 1; i >= 0; i--) {
            mScrollListeners.get(i).onScrollStateChanged(this, state);
        }
    }

    private void dispatchOnScrolled(int dx, int dy) {
        if (mTouching) {
            setScrollState(SCROLL_STATE_DRAGGING);
        }
        onScrolled(dx, dy);
        for (int i = mScrollListeners.size() - 1; i >= 0; i--) {
            mScrollListeners.get(i).onScrolled(this, dx, dy);
        }
    }

    /** 手指按下到抬起之间的滚动算拖动，抬起后回到空闲 */
    private void onScrollerTouch(int action, boolean after) {
        if (!after && action == MotionEvent.ACTION_DOWN) {
            mTouching = true;
        } else if (after && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            // Lifting the finger sets IDLE at once, even if the ScrollView goes on flinging, so
            // those fling scrolls arrive while IDLE. The library reports SETTLING until the fling
            // stops.
            mTouching = false;
            setScrollState(SCROLL_STATE_IDLE);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                width = Math.max(width, child.getMeasuredWidth());
                height = Math.max(height, child.getMeasuredHeight());
            }
        }
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.layout(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + child.getMeasuredWidth(),
                        getPaddingTop() + child.getMeasuredHeight());
            }
        }
        if (mPendingPosition != NO_POSITION) {
            final int position = mPendingPosition;
            final boolean smooth = mPendingSmooth;
            mPendingPosition = NO_POSITION;
            post(new Runnable() {
                @Override
                public void run() {
                    moveToPosition(position, smooth);
                }
            });
        }
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    /** 竖直滚动容器 */
    private class VScroller extends ScrollView {
        VScroller(Context context) {
            super(context);
        }

        @Override
        protected void onScrollChanged(int l, int t, int oldl, int oldt) {
            super.onScrollChanged(l, t, oldl, oldt);
            dispatchOnScrolled(l - oldl, t - oldt);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            int action = ev.getActionMasked();
            onScrollerTouch(action, false);
            boolean handled = super.dispatchTouchEvent(ev);
            onScrollerTouch(action, true);
            return handled;
        }
    }

    /** 放所有行的容器：竖排，或每行 spanCount 个等宽的格子 */
    private class ItemsLayout extends ViewGroup {
        private int[] mLefts = new int[0];
        private int[] mTops = new int[0];

        ItemsLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int n = getChildCount();
            if (mLefts.length < n) {
                mLefts = new int[n];
                mTops = new int[n];
            }
            int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int width = 0;
            int height = 0;
            // 竖直列表当作只有一列的网格
            GridLayoutManager grid = mLayout instanceof GridLayoutManager ? (GridLayoutManager) mLayout : null;
            int spanCount = grid == null ? 1 : Math.max(1, grid.getSpanCount());
            int available = MeasureSpec.getSize(widthMeasureSpec);
            // Integer division leaves the remainder unused at the right edge: 1000 px over 3
            // columns gives 333 px each and 1 px spare. The library spreads the remainder across
            // the column borders.
            int columnWidth = available / spanCount;
            int column = 0;
            int rowTop = 0;
            int rowHeight = 0;
            for (int i = 0; i < n; i++) {
                View child = getChildAt(i);
                if (child.getVisibility() == GONE) {
                    continue;
                }
                // A span size outside 1..spanCount is clamped here. The library throws
                // IllegalArgumentException when an item asks for more spans than the grid has.
                int span = grid == null ? 1 : Math.max(1, Math.min(spanCount, grid.spanSizeOf(i)));
                if (column + span > spanCount) {
                    rowTop += rowHeight;
                    rowHeight = 0;
                    column = 0;
                }
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                int cellSpec = grid == null ? widthMeasureSpec
                        : MeasureSpec.makeMeasureSpec(columnWidth * span, MeasureSpec.EXACTLY);
                child.measure(getChildMeasureSpec(cellSpec, lp.leftMargin + lp.rightMargin, lp.width),
                        getChildMeasureSpec(unspecified, lp.topMargin + lp.bottomMargin, lp.height));
                mLefts[i] = column * columnWidth + lp.leftMargin;
                mTops[i] = rowTop + lp.topMargin;
                width = Math.max(width, lp.leftMargin + child.getMeasuredWidth() + lp.rightMargin);
                rowHeight = Math.max(rowHeight, lp.topMargin + child.getMeasuredHeight() + lp.bottomMargin);
                column += span;
            }
            height = rowTop + rowHeight;
            setMeasuredDimension(grid == null ? resolveSize(width, widthMeasureSpec) : available, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child.getVisibility() != GONE) {
                    child.layout(mLefts[i], mTops[i], mLefts[i] + child.getMeasuredWidth(),
                            mTops[i] + child.getMeasuredHeight());
                }
            }
        }

        @Override
        protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
            return p instanceof LayoutParams;
        }

        @Override
        protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
            return mLayout != null ? mLayout.generateDefaultLayoutParams()
                    : new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }

        @Override
        public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
            return new LayoutParams(getContext(), attrs);
        }

        @Override
        protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
            return p instanceof MarginLayoutParams ? new LayoutParams((MarginLayoutParams) p) : new LayoutParams(p);
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        private final List<AdapterDataObserver> mObservers = new ArrayList<>();

        public Adapter() {
        }

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public void onBindViewHolder(VH holder, int position, List<Object> payloads) {
            onBindViewHolder(holder, position);
        }

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        }

        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        }

        public void registerAdapterDataObserver(AdapterDataObserver observer) {
            mObservers.add(observer);
        }

        public void unregisterAdapterDataObserver(AdapterDataObserver observer) {
            mObservers.remove(observer);
        }

        public final void notifyDataSetChanged() {
            for (int i = mObservers.size() - 1; i >= 0; i--) {
                mObservers.get(i).onChanged();
            }
        }

        public final void notifyItemChanged(int position) {
            notifyItemRangeChanged(position, 1);
        }

        public final void notifyItemRangeChanged(int positionStart, int itemCount) {
            for (int i = mObservers.size() - 1; i >= 0; i--) {
                mObservers.get(i).onItemRangeChanged(positionStart, itemCount);
            }
        }

        public final void notifyItemRemoved(int position) {
            notifyItemRangeRemoved(position, 1);
        }

        public final void notifyItemRangeRemoved(int positionStart, int itemCount) {
            for (int i = mObservers.size() - 1; i >= 0; i--) {
                mObservers.get(i).onItemRangeRemoved(positionStart, itemCount);
            }
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int mPosition = NO_POSITION;
        int mItemViewType;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public final int getItemViewType() {
            return mItemViewType;
        }
    }

    public abstract static class AdapterDataObserver {
        public void onChanged() {
        }

        public void onItemRangeChanged(int positionStart, int itemCount) {
        }

        public void onItemRangeRemoved(int positionStart, int itemCount) {
        }
    }

    public abstract static class LayoutManager {
        RecyclerView mRecyclerView;

        public abstract LayoutParams generateDefaultLayoutParams();

        public void setItemPrefetchEnabled(boolean enabled) {
            // 没有预取，无需处理
        }

        /** 适配器的条目数 */
        public int getItemCount() {
            Adapter adapter = mRecyclerView == null ? null : mRecyclerView.getAdapter();
            return adapter == null ? 0 : adapter.getItemCount();
        }
    }

    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(LayoutParams source) {
            super((ViewGroup.LayoutParams) source);
        }
    }

    public abstract static class OnScrollListener {
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }
}
