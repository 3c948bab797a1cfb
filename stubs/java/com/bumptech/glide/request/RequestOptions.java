package com.bumptech.glide.request;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Stand-in for Glide 4's RequestOptions: a small working replacement, not the real library.
 * Changes in place; only the options the app sets.
 */
public class RequestOptions {
    private int mPlaceholderId;
    private int mErrorId;
    private DiskCacheStrategy mDiskCacheStrategy = DiskCacheStrategy.ALL;
    private boolean mDontTransform;

    public RequestOptions placeholder(int resourceId) {
        mPlaceholderId = resourceId;
        return this;
    }

    public RequestOptions error(int resourceId) {
        mErrorId = resourceId;
        return this;
    }

    /**
     * Loaded bitmaps are kept in memory whichever strategy is set.
     */
    public RequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        mDiskCacheStrategy = strategy;
        return this;
    }

    /**
     * Images are never transformed here; kept for the callers.
     */
    public RequestOptions dontTransform() {
        mDontTransform = true;
        return this;
    }

    /**
     * Copies the options set in other over these.
     */
    public RequestOptions apply(RequestOptions other) {
        if (other.mPlaceholderId != 0) {
            mPlaceholderId = other.mPlaceholderId;
        }
        if (other.mErrorId != 0) {
            mErrorId = other.mErrorId;
        }
        mDiskCacheStrategy = other.mDiskCacheStrategy;
        mDontTransform |= other.mDontTransform;
        return this;
    }

    public int getPlaceholderId() {
        return mPlaceholderId;
    }

    public int getErrorId() {
        return mErrorId;
    }
}
