package com.youth.banner.listener;

/**
 * Stand-in for the Banner library's OnBannerListener: a small working replacement, not the real
 * library. position is the 0-based index into the list given to setImages.
 */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
