/*
 * Runs downloads on a fixed thread pool through one static Manager and uses the Service only to
 * mark that work is under way. The Manager starts the service when its count of unfinished
 * downloads goes from zero to one, and stops it when the count returns to zero. Each download
 * builds a DownloadTaskImpl with the shared OkHttpClient and runs it on a pool thread.
 */
package com.elrera.cfunworld.net.downloader;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.elrera.cfunworld.net.downloader.callback.DownloadManager;
import com.elrera.cfunworld.net.downloader.config.Config;
import com.elrera.cfunworld.net.downloader.core.task.DownloadTaskImpl;
import com.elrera.cfunworld.net.downloader.domain.DownloadInfo;
import com.elrera.cfunworld.util.LogUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * 下载服务：有下载任务时保持启动，任务全部结束后停止。
 * 下载在 DownloadManager 的线程池里进行。
 */
public class DownloadService extends Service {
    private static final String TAG = "DownloadService";
    /**
     * One shared manager; nothing in this code clears it, so its pool and client are reused by
     * every caller.
     */
    private static Manager sManager;

    /**
     * 取得下载管理（只创建一次，第一次调用时的配置生效）
     */
    public static synchronized DownloadManager getDownloadManager(Context context, Config config) {
        if (sManager == null) {
            // The application context is kept so the manager does not hold on to an Activity; the
            // passed context is used only when that is null.
            sManager = new Manager(context.getApplicationContext() != null ? context.getApplicationContext() : context, config);
        }
        return sManager;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.d(TAG, "下载服务启动");
        // START_NOT_STICKY means the system does not recreate the service on its own after killing
        // it.
        return START_NOT_STICKY;
    }

    private static class Manager implements DownloadManager {
        private final Context mContext;
        private final ExecutorService mExecutor;
        private final OkHttpClient mClient;
        private final int mThreads;
        /**
         * Downloads handed to the pool and not yet finished, queued ones included; it changes only
         * inside the two synchronized methods.
         */
        private int mRunning;

        Manager(Context context, Config config) {
            mContext = context;
            // Clamped to at least one, because newFixedThreadPool rejects a size of zero or less.
            mThreads = Math.max(1, config.getDownloadThread());
            mExecutor = Executors.newFixedThreadPool(mThreads);
            mClient = new OkHttpClient.Builder()
                    .connectTimeout(config.getConnectTimeout(), TimeUnit.MILLISECONDS)
                    .readTimeout(config.getReadTimeout(), TimeUnit.MILLISECONDS)
                    .build();
        }

        @Override
        public void download(final DownloadInfo info) {
            // Clears any earlier pause, so the same info can be downloaded again.
            info.setPaused(false);
            // 线程都在忙时先排队
            if (taskStarted() > mThreads && info.getDownloadListener() != null) {
                // Example: with three threads, a fourth download raises the count to 4, and since
                // 4 > 3 its listener hears onWaited. taskStarted runs even when there is no
                // listener.
                info.getDownloadListener().onWaited();
            }
            mExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        new DownloadTaskImpl(info, mClient).start();
                    } finally {
                        // Placed in finally so the count drops, and the service can stop, even
                        // when the task throws.
                        taskFinished();
                    }
                }
            });
        }

        @Override
        public void pause(DownloadInfo info) {
            // Only sets the flag on the info; it neither removes the pool task nor changes the
            // count.
            info.setPaused(true);
        }

        private synchronized int taskStarted() {
            if (mRunning++ == 0) {
                // Only the change from zero to one starts the service; later downloads just add to
                // the count.
                mContext.startService(new Intent(mContext, DownloadService.class));
            }
            return mRunning;
        }

        private synchronized void taskFinished() {
            if (--mRunning == 0) {
                // Only the last unfinished download stops the service.
                mContext.stopService(new Intent(mContext, DownloadService.class));
            }
        }
    }
}
