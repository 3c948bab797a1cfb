/*
 * Unlike Glide, which decodes images at the target's size, also caches them on disk and applies
 * scale-type transformations to an ImageView, this stub decodes at full size, keeps bitmaps only
 * in a memory LruCache keyed by URL, and never transforms, so diskCacheStrategy and dontTransform
 * change nothing.
 */
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.Target;

import java.io.IOException;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for Glide 4's RequestBuilder: a small working replacement, not the real library.
 * An http(s) URL is fetched with OkHttp off the main thread and decoded with BitmapFactory; a
 * resource id or Drawable is used directly. The placeholder is shown at start, the error drawable
 * on failure, and the listener and target hear the result on the main thread. A newer load into
 * the same view replaces an older one.
 */
public class RequestBuilder<T> {
    private static final OkHttpClient sClient = new OkHttpClient();
    private static final ExecutorService sExecutor = Executors.newFixedThreadPool(4, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "glide-source");
            t.setDaemon(true);
            return t;
        }
    });
    private static final LruCache<String, Bitmap> sCache =
            new LruCache<String, Bitmap>((int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount();
                }
            };
    // The load each view (or other target) waits for, read and written on the main thread.
    private static final Map<Object, Object> sCurrent = new WeakHashMap<>();

    private final RequestManager mManager;
    private final Class<T> mTranscodeClass;
    private final RequestOptions mOptions = new RequestOptions();
    private Object mModel;
    private RequestListener<T> mListener;

    RequestBuilder(RequestManager manager, Class<T> transcodeClass) {
        mManager = manager;
        mTranscodeClass = transcodeClass;
        mOptions.apply(manager.getDefaultOptions());
    }

    RequestBuilder<T> model(Object model) {
        mModel = model;
        return this;
    }

    public RequestBuilder<T> load(String string) {
        return model(string);
    }

    public RequestBuilder<T> apply(RequestOptions options) {
        mOptions.apply(options);
        return this;
    }

    public RequestBuilder<T> listener(RequestListener<T> listener) {
        mListener = listener;
        return this;
    }

    public ImageViewTarget<T> into(ImageView view) {
        return into(new ImageViewTarget<T>(view) {
            @Override
            protected void setResource(T resource) {
                if (resource instanceof Bitmap) {
                    view.setImageBitmap((Bitmap) resource);
                } else {
                    view.setImageDrawable((Drawable) resource);
                }
            }
        });
    }

    /**
     * Glide throws when into is called off the main thread and cancels the earlier request on the
     * same target; this stub does neither, so an older download keeps running and fills the cache,
     * and the token check only drops its delivery.
     */
    public <Y extends Target<T>> Y into(final Y target) {
        final Context context = mManager.getContext();
        final Object key = target instanceof ImageViewTarget ? ((ImageViewTarget) target).getView() : target;
        final Object token = new Object();
        sCurrent.put(key, token);
        target.onLoadStarted(drawable(context, mOptions.getPlaceholderId()));

        final Object model = mModel;
        mManager.start(new Runnable() {
            @Override
            public void run() {
                if (model instanceof String && ((String) model).matches("(?i)^https?://.*")) {
                    final String url = (String) model;
                    final Bitmap cached = sCache.get(url);
                    if (cached != null) {
                        deliver(target, key, token, model, cached, DataSource.MEMORY_CACHE, null);
                        return;
                    }
                    sExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            Bitmap bitmap = null;
                            GlideException error = null;
                            try {
                                bitmap = fetch(url);
                            } catch (Exception e) {
                                error = new GlideException("Failed to load " + url, e);
                            }
                            final Bitmap result = bitmap;
                            final GlideException failure = error;
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    deliver(target, key, token, model, result, DataSource.REMOTE, failure);
                                }
                            });
                        }
                    });
                } else {
                    deliverLocal(target, key, token, model);
                }
            }
        });
        return target;
    }

    private static Bitmap fetch(String url) throws IOException {
        Request request = new Request.Builder().url(url).build();
        try (Response response = sClient.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            byte[] bytes = response.body().bytes();
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            if (bitmap == null) {
                throw new IOException("Not an image");
            }
            sCache.put(url, bitmap);
            return bitmap;
        }
    }

    /**
     * Resource ids, drawables, bitmaps and file paths are turned into the resource right away.
     */
    private void deliverLocal(Target<T> target, Object key, Object token, Object model) {
        Context context = mManager.getContext();
        Object resource = null;
        try {
            if (model instanceof Integer) {
                resource = context.getResources().getDrawable((Integer) model, context.getTheme());
            } else if (model instanceof Drawable || model instanceof Bitmap) {
                resource = model;
            } else if (model instanceof String) {
                resource = BitmapFactory.decodeFile((String) model);
            }
        } catch (Exception e) {
            resource = null;
        }
        Object converted = resource == null ? null : convert(context, resource);
        deliver(target, key, token, model, converted, DataSource.LOCAL,
                converted == null ? new GlideException("Failed to load " + model, null) : null);
    }

    private Object convert(Context context, Object resource) {
        if (mTranscodeClass == Bitmap.class) {
            if (resource instanceof Bitmap) {
                return resource;
            }
            Drawable d = (Drawable) resource;
            if (d instanceof BitmapDrawable) {
                return ((BitmapDrawable) d).getBitmap();
            }
            if (d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
                return null;
            }
            Bitmap b = Bitmap.createBitmap(d.getIntrinsicWidth(), d.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(b);
            d.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            d.draw(canvas);
            return b;
        }
        return resource instanceof Bitmap ? new BitmapDrawable(context.getResources(), (Bitmap) resource) : resource;
    }

    private void deliver(Target<T> target, Object key, Object token, Object model, Object resource,
                         DataSource dataSource, GlideException error) {
        if (sCurrent.get(key) != token) {
            return; // a newer load took over this view
        }
        sCurrent.remove(key);
        Context context = mManager.getContext();
        if (resource != null) {
            T value = (T) (mTranscodeClass == Bitmap.class ? resource : convert(context, resource));
            if (mListener == null || !mListener.onResourceReady(value, model, target, dataSource, true)) {
                target.onResourceReady(value, null);
            }
        } else {
            if (mListener == null || !mListener.onLoadFailed(error, model, target, true)) {
                int errorId = mOptions.getErrorId() != 0 ? mOptions.getErrorId() : mOptions.getPlaceholderId();
                target.onLoadFailed(drawable(context, errorId));
            }
        }
    }

    private static Drawable drawable(Context context, int resId) {
        if (resId == 0) {
            return null;
        }
        try {
            return context.getResources().getDrawable(resId, context.getTheme());
        } catch (Exception e) {
            return null;
        }
    }
}
