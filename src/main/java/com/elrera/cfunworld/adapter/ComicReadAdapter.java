/*
 * Loads each page address in the list through Glide as a bitmap and sizes the page's image view to
 * the screen width. Every page but the last gets a default height worked out from the screen
 * width. The last page, when the list is not scrolling, may instead get a height worked out from
 * the bitmap's own height, for certain screen widths. All sizing goes through the one shared
 * mParams object, so a case that sets no new height reuses whatever height an earlier bind left
 * there. Taps on a page go to the listener with its position and type 0.
 */
package com.elrera.cfunworld.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.elrera.cfunworld.R;
import com.elrera.cfunworld.net.APIConstants;
import com.elrera.cfunworld.util.AppUtil;
import com.elrera.cfunworld.util.LogUtil;

import java.util.List;

/**
 * Shows the pages of a comic as a vertical image list. Item heights come from mParams, which each
 * bind overwrites and then copies to its own view.
 */
public class ComicReadAdapter extends RecyclerView.Adapter<ComicReadAdapter.ComicViewHolder> {
    /**
     * Read only when the last page finishes loading; while it is true, that page keeps the height
     * already left in mParams.
     */
    protected boolean isScrolling = false;
    private Context mContext;
    private List<String> mDataList;
    private final OnItemClickListener mClickListener;
    private RelativeLayout.LayoutParams mParams;
    private RequestOptions mOptions;

    public ComicReadAdapter(Context context, List<String> dataList, OnItemClickListener listener) {
        super();
        this.mContext = context;
        this.mDataList = dataList;
        this.mClickListener = listener;
        // mParams is always null at this point, so init runs on every construction.
        if (mParams == null) {
            init();
        }
    }

    public void setScrolling(boolean scroll) {
        isScrolling = scroll;
    }

    /**
     * Replaces the page list without copying it and redraws all rows; the previous list object is
     * not altered.
     */
    public void addData(List<String> imgUrlList) {
        this.mDataList = imgUrlList;
        notifyDataSetChanged();
    }

    /**
     * Sets the default page height: a 1440-wide screen gets 1440 - 750 = 690, and any other width
     * gets a third, so 1080 gives 360. The Glide options cache both source and decoded data on
     * disk and apply no transformations.
     */
    public void init() {
        mParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mParams.width = AppUtil.getScreenWidth(mContext);
        if (AppUtil.getScreenWidth(mContext)  == 1440) {
            mParams.height = AppUtil.getScreenWidth(mContext) - 750;
        } else {
            mParams.height = AppUtil.getScreenWidth(mContext) / 3;
        }
        mOptions = new RequestOptions();
        mOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
        mOptions.dontTransform();
    }

    @NonNull
    @Override
    public ComicViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_comic_read, null);
        return new ComicViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ComicViewHolder holder, final int position) {
        // The target's setResource is empty because the listener below places the bitmap itself
        // and returns true, which tells Glide not to hand the resource to the target.
        ImageViewTarget<Bitmap> target = new ImageViewTarget<Bitmap>(holder.ivComicImg) {
            @Override
            protected void setResource(@Nullable Bitmap resource) {
            }
        };

        Glide.with(mContext).applyDefaultRequestOptions(mOptions).asBitmap().load(APIConstants.getImageUrl(mDataList.get(position))).listener(new RequestListener<Bitmap>() {
            @Override
            public boolean onResourceReady(Bitmap bitmap, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                //图片宽度铺满屏幕，高度按屏幕宽度和原图高度设置
                holder.ivComicImg.setAdjustViewBounds(true);
                holder.ivComicImg.setScaleType(ImageView.ScaleType.FIT_XY);
                RelativeLayout.LayoutParams paramsHolder = (RelativeLayout.LayoutParams) holder.ivComicImg.getLayoutParams();
                paramsHolder.width = AppUtil.getScreenWidth(mContext);

                mParams.width = AppUtil.getScreenWidth(mContext);
                //非最后一张图片使用默认高度
                if (position != mDataList.size() - 1) {
                    if (AppUtil.getScreenWidth(mContext) == 1440) {
                        mParams.height = AppUtil.getScreenWidth(mContext) - 750;
                    } else {
                        mParams.height = AppUtil.getScreenWidth(mContext) / 3;
                    }
                } else {
                    // Heights here depend on exact screen widths and bitmap heights. On a 1440
                    // screen an 829-pixel page becomes 414 and a 1100-pixel page 550, with integer
                    // division. A bitmap height that matches no case, or any other screen width,
                    // keeps the height mParams already holds.
                    if (!isScrolling && position == mDataList.size() - 1) {//最后一张图片且未在滑动时按原图高度调整
                        LogUtil.d("漫画", "屏幕宽度：" + AppUtil.getScreenWidth(mContext) + "，原图高度：" + bitmap.getHeight());
                        if (AppUtil.getScreenWidth(mContext) == 1440) {
                            if (bitmap.getHeight() == 690) {
                                mParams.height = bitmap.getHeight() / 3;
                            }
                            if (bitmap.getHeight() == 829) {
                                mParams.height = bitmap.getHeight() / 2;
                            }
                            if (bitmap.getHeight() >= 1000 && bitmap.getHeight() < 1200) {
                                mParams.height = bitmap.getHeight() / 2;
                            }
                        } else if (AppUtil.getScreenWidth(mContext) == 3240) {
                            if (bitmap.getHeight() <= 1080 && bitmap.getHeight() > 881) {
                                mParams.height = bitmap.getHeight() / 3;
                            }
                            if (bitmap.getHeight() == 1866) {
                                mParams.height = bitmap.getHeight() / 4;
                            }
                            if (bitmap.getHeight() == 881) {
                                mParams.height = bitmap.getHeight() / 4;
                            }
                            if (bitmap.getHeight() > 2280 && bitmap.getHeight() < 2300) {
                                mParams.height = bitmap.getHeight() / 3;
                            }
                        } else if (AppUtil.getScreenWidth(mContext) == 2835) {
                            if (bitmap.getHeight() <= 1080 && bitmap.getHeight() > 881) {
                                mParams.height = bitmap.getHeight() / 3;
                            }
                            if (bitmap.getHeight() == 1633) {
                                mParams.height = bitmap.getHeight() / 3;
                            }
                            if (bitmap.getHeight() > 2280 && bitmap.getHeight() < 2300) {
                                mParams.height = bitmap.getHeight() / 3;
                            }
                        }
                    }
                }
                // Each view gets its own copy of mParams, so later binds leave its height alone.
                holder.ivComicImg.setLayoutParams(new RelativeLayout.LayoutParams(mParams));
                holder.ivComicImg.setImageBitmap(bitmap);
                return true;
            }

            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                // Returning false leaves the failure to Glide's normal handling for the target; no
                // error image is set here.
                return false;
            }
        }).into(target);

        // The click reports the position captured at this bind, with click type 0.
        holder.parentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    mClickListener.onItemClick(position, 0);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    /**
     * 适配器接口
     */
    public interface OnItemClickListener {
        void onItemClick(int position, int clickType);
    }

    /**
     * Holds the page image and the whole row view, which takes the click listener.
     */
    public static class ComicViewHolder extends RecyclerView.ViewHolder {
        ImageView ivComicImg;
        View parentView;

        public ComicViewHolder(View view) {
            super(view);
            parentView = view;
            ivComicImg = view.findViewById(R.id.ivComicImg);
        }
    }
}
