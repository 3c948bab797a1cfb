package com.bumptech.glide.load;

/**
 * Stand-in for Glide 4's DataSource: a small working replacement, not the real library.
 * Where a loaded image came from.
 */
public enum DataSource {
    /**
     * No disk-cache sources, unlike Glide's enum.
     */
    LOCAL,
    REMOTE,
    MEMORY_CACHE
}
