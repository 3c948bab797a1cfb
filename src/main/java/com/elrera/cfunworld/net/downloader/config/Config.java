/*
 * Holds download settings whose defaults are fixed in the field initializers: one concurrent task,
 * connect timeout 10000 and read timeout 30000. Only getters exist.
 */
package com.elrera.cfunworld.net.downloader.config;

/**
 * 下载配置：同时下载的任务数和超时时间
 */
public class Config {
    private int mDownloadThread = 1;
    private long mConnectTimeout = 10000L;
    private long mReadTimeout = 30000L;

    public Config() {
    }

    public int getDownloadThread() {
        return mDownloadThread;
    }

    public long getConnectTimeout() {
        return mConnectTimeout;
    }

    public long getReadTimeout() {
        return mReadTimeout;
    }
}
