package com.bumptech.glide.load.engine;

/**
 * Stand-in for Glide 4's GlideException: a small working replacement, not the real library.
 * Says why a load failed.
 */
public final class GlideException extends Exception {
    public GlideException(String message, Throwable cause) {
        super(message, cause);
    }
}
