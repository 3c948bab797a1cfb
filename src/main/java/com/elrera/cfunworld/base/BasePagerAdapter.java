/*
 * Pages through a fixed array of drawable ids, one full-size ImageView per page. Pages are created
 * when the ViewPager asks for them and removed when it discards them.
 */
package com.elrera.cfunworld.base;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 图片 ViewPager 适配器：每个资源 id 一页（引导页）
 */
public class BasePagerAdapter extends PagerAdapter {
    private Context mContext;
    private int[] mImageResIds;

    public BasePagerAdapter(Context context, int[] imageResIds) {
        mContext = context;
        mImageResIds = imageResIds;
    }

    @Override
    public int getCount() {
        return mImageResIds == null ? 0 : mImageResIds.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ImageView itself as the page key, so identity comparison
        // matches a view to its page.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(mContext);
        // FIT_XY stretches each image to the page without keeping its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageResource(mImageResIds[position]);
        container.addView(imageView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same view that instantiateItem added, since that view was returned as the
        // key.
        container.removeView((View) object);
    }
}
