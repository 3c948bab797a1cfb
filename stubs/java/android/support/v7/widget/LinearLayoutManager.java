// Stand-in for the Android support library's LinearLayoutManager: a small working replacement, not the real
// library. Only vertical lists; RecyclerView lays the rows out itself.
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int VERTICAL = RecyclerView.VERTICAL;

    public LinearLayoutManager(Context context) {
    }

    /** 只有竖直列表，调用处都传 VERTICAL */
    public void setOrientation(int orientation) {
    }

    /**
     * The library's LinearLayoutManager gives WRAP_CONTENT for both width and height.
     */
    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        // 竖直列表的行默认占满宽度
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    public int findLastVisibleItemPosition() {
        return mRecyclerView == null ? RecyclerView.NO_POSITION : mRecyclerView.findLastVisiblePosition();
    }
}
