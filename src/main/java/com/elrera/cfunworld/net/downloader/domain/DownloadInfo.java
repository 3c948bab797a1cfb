/*
 * Holds one download's URL and path, fixed once built, plus a listener and a paused flag that may
 * change at any time.
 */
package com.elrera.cfunworld.net.downloader.domain;

import com.elrera.cfunworld.net.downloader.callback.DownloadListener;

/**
 * 一个下载：地址、保存路径和监听
 */
public class DownloadInfo {
    private String mUrl;
    private String mPath;
    private DownloadListener mDownloadListener;
    /**
     * Volatile, so a write from any thread is seen by the download thread's copy loop, which polls
     * it after each read.
     */
    private volatile boolean mPaused;

    /**
     * Private, so instances come only from Builder.
     */
    private DownloadInfo() {
    }

    public String getUrl() {
        return mUrl;
    }

    public String getPath() {
        return mPath;
    }

    public DownloadListener getDownloadListener() {
        return mDownloadListener;
    }

    public void setDownloadListener(DownloadListener downloadListener) {
        mDownloadListener = downloadListener;
    }

    public boolean isPaused() {
        return mPaused;
    }

    public void setPaused(boolean paused) {
        mPaused = paused;
    }

    public static class Builder {
        private String mUrl;
        private String mPath;

        public Builder() {
        }

        public Builder setUrl(String url) {
            mUrl = url;
            return this;
        }

        public Builder setPath(String path) {
            mPath = path;
            return this;
        }

        /**
         * Each build gives a new info with no listener and paused false. An unset URL or path
         * stays null.
         */
        public DownloadInfo build() {
            DownloadInfo info = new DownloadInfo();
            info.mUrl = mUrl;
            info.mPath = mPath;
            return info;
        }
    }
}
