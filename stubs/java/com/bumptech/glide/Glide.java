package com.bumptech.glide;

import android.content.Context;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in for Glide 4's Glide entry point: a small working replacement, not the real library.
 * Gives one RequestManager per Context.
 */
public class Glide {
    private static final Map<Context, RequestManager> sManagers = new WeakHashMap<>();

    /**
     * One manager per Context object, with no lifecycle tracking as Glide has.
     */
    public static RequestManager with(Context context) {
        synchronized (sManagers) {
            RequestManager manager = sManagers.get(context);
            if (manager == null) {
                manager = new RequestManager(context);
                sManagers.put(context, manager);
            }
            return manager;
        }
    }
}
