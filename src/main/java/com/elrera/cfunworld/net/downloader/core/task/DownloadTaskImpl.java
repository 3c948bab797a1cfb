/*
 * Downloads one DownloadInfo. start runs on the calling thread, makes a blocking OkHttp GET and
 * streams the body into the info's path. It posts onStart to the main looper first, then success,
 * paused or failed. Pausing works through the volatile flag on the shared DownloadInfo, which is
 * polled after every read. Posted events look up the listener when they run.
 */
package com.elrera.cfunworld.net.downloader.core.task;

import android.os.Handler;
import android.os.Looper;

import com.elrera.cfunworld.net.downloader.callback.DownloadListener;
import com.elrera.cfunworld.net.downloader.domain.DownloadInfo;
import com.elrera.cfunworld.net.downloader.exception.DownloadException;
import com.elrera.cfunworld.net.downloader.exception.DownloadPauseException;
import com.elrera.cfunworld.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 用 OkHttp 把 info 的地址下载到 info 的路径。start() 在工作线程里调用，
 * 回调通过主线程 Handler 交给 DownloadListener。
 */
public class DownloadTaskImpl implements DownloadTask {
    private static final String TAG = "DownloadTask";
    private static final int BUFFER_SIZE = 8192;
    /** 进度回调的最小间隔 */
    private static final long PROGRESS_INTERVAL = 200L;

    private final DownloadInfo mInfo;
    private final OkHttpClient mClient;
    /**
     * Tied to the main looper, so listener calls land on the main thread whichever thread calls
     * start.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public DownloadTaskImpl(DownloadInfo info, OkHttpClient client) {
        mInfo = info;
        mClient = client;
    }

    @Override
    public void start() {
        // Posted before any work, so on the main queue onStart comes ahead of every event this
        // thread posts later.
        postStart();
        try {
            download();
            postSuccess();
        } catch (DownloadPauseException e) {
            LogUtil.d(TAG, "下载暂停：" + mInfo.getUrl());
            // A pause is reported as onPaused, not as a failure, and the partial file written so
            // far stays on disk.
            postPaused();
        } catch (DownloadException e) {
            postFailed(e);
        } catch (IOException e) {
            // Network and file errors become CODE_IO, with the original exception kept as the
            // cause.
            postFailed(new DownloadException(DownloadException.CODE_IO, e.getMessage(), e));
        }
    }

    private void download() throws DownloadException, IOException {
        // Plain GET with no Range header, so every run fetches from byte 0.
        Request request = new Request.Builder().url(mInfo.getUrl()).build();
        Response response = mClient.newCall(request).execute();
        try {
            // Any status outside 200–299 fails with CODE_HTTP before the file is opened. For
            // example, a 404 gives the message "HTTP 404".
            if (!response.isSuccessful() || response.body() == null) {
                throw new DownloadException(DownloadException.CODE_HTTP, "HTTP " + response.code());
            }
            ResponseBody body = response.body();
            // contentLength returns -1 when the length is unknown. size is then not positive, so
            // no progress is posted.
            long size = body.contentLength();

            File file = new File(mInfo.getPath());
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            InputStream in = body.byteStream();
            // Opens in overwrite mode, so any earlier partial file is truncated.
            FileOutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[BUFFER_SIZE];
                long progress = 0;
                long lastPost = 0;
                int len;
                while ((len = in.read(buffer)) != -1) {
                    // 暂停时抛出 DownloadPauseException 结束本次下载
                    if (mInfo.isPaused()) {
                        // The chunk just read is dropped, so the file holds only bytes from
                        // earlier reads.
                        throw new DownloadPauseException(DownloadException.CODE_PAUSE, "paused");
                    }
                    out.write(buffer, 0, len);
                    progress += len;
                    long now = System.currentTimeMillis();
                    // Posts at most once per 200 ms, plus the final chunk when the length is
                    // known. lastPost starts at 0, so the first chunk always posts; for example,
                    // size 1000 arriving in one read gives progress 1000 == size and is posted.
                    if (size > 0 && (now - lastPost >= PROGRESS_INTERVAL || progress == size)) {
                        lastPost = now;
                        postDownloading(progress, size);
                    }
                }
                out.flush();
            } finally {
                // Runs on pause and on error too, so the file is closed before the outcome is
                // posted.
                out.close();
                in.close();
            }
        } finally {
            response.close();
        }
    }

    /**
     * Like every post method, reads the listener inside run. A null listener drops the event, and
     * a listener set in the meantime receives it.
     */
    private void postStart() {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                DownloadListener listener = mInfo.getDownloadListener();
                if (listener != null) {
                    listener.onStart();
                }
            }
        });
    }

    /**
     * progress and size are captured by value, so later loop updates don't alter an event already
     * queued.
     */
    private void postDownloading(final long progress, final long size) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                DownloadListener listener = mInfo.getDownloadListener();
                if (listener != null) {
                    listener.onDownloading(progress, size);
                }
            }
        });
    }

    private void postSuccess() {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                DownloadListener listener = mInfo.getDownloadListener();
                if (listener != null) {
                    listener.onDownloadSuccess();
                }
            }
        });
    }

    private void postPaused() {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                DownloadListener listener = mInfo.getDownloadListener();
                if (listener != null) {
                    listener.onPaused();
                }
            }
        });
    }

    private void postFailed(final DownloadException e) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                DownloadListener listener = mInfo.getDownloadListener();
                if (listener != null) {
                    listener.onDownloadFailed(e);
                }
            }
        });
    }
}
