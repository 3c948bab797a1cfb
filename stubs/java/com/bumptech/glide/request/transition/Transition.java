package com.bumptech.glide.request.transition;

/**
 * Stand-in for Glide 4's Transition: a small working replacement, not the real library.
 * No animation is run; loads pass null.
 */
public interface Transition<R> {
}
