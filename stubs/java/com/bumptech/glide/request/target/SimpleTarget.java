package com.bumptech.glide.request.target;

import android.graphics.drawable.Drawable;

/**
 * Stand-in for Glide 4's SimpleTarget: a small working replacement, not the real library.
 * Takes the image at its original size; subclasses only implement onResourceReady.
 */
public abstract class SimpleTarget<Z> implements Target<Z> {
    @Override
    public void onLoadStarted(Drawable placeholder) {
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
    }
}
