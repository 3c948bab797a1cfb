package com.bumptech.glide.load.engine;

/**
 * Stand-in for Glide 4's DiskCacheStrategy: a small working replacement, not the real library.
 * Only the constant the app uses.
 */
public final class DiskCacheStrategy {
    public static final DiskCacheStrategy ALL = new DiskCacheStrategy();

    private DiskCacheStrategy() {
    }
}
