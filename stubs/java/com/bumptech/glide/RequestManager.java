package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Glide 4's RequestManager: a small working replacement, not the real library.
 * Starts loads for one Context; paused loads wait until resumeRequests.
 */
public class RequestManager {
    private final Context mContext;
    private final RequestOptions mDefaultOptions = new RequestOptions();
    private final List<Runnable> mPending = new ArrayList<>();
    private boolean mPaused;

    RequestManager(Context context) {
        mContext = context;
    }

    public RequestManager applyDefaultRequestOptions(RequestOptions options) {
        mDefaultOptions.apply(options);
        return this;
    }

    public RequestBuilder<Bitmap> asBitmap() {
        return new RequestBuilder<>(this, Bitmap.class);
    }

    public RequestBuilder<Drawable> load(String string) {
        return new RequestBuilder<>(this, Drawable.class).model(string);
    }

    public RequestBuilder<Drawable> load(Drawable drawable) {
        return new RequestBuilder<>(this, Drawable.class).model(drawable);
    }

    public RequestBuilder<Drawable> load(Object model) {
        return new RequestBuilder<>(this, Drawable.class).model(model);
    }

    /**
     * Unlike Glide, which also stops loads already running and restarts them on resume, this stub
     * only holds loads started after this call, and running downloads go on.
     */
    public void pauseRequests() {
        mPaused = true;
    }

    public void resumeRequests() {
        mPaused = false;
        List<Runnable> pending = new ArrayList<>(mPending);
        mPending.clear();
        for (Runnable r : pending) {
            r.run();
        }
    }

    Context getContext() {
        return mContext;
    }

    RequestOptions getDefaultOptions() {
        return mDefaultOptions;
    }

    /**
     * Runs the load now, or keeps it until resumeRequests while paused.
     */
    void start(Runnable load) {
        if (mPaused) {
            mPending.add(load);
        } else {
            load.run();
        }
    }
}
