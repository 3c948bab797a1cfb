/*
 * Callback contract for one download's lifecycle, from start through progress to success, failure,
 * pause, waiting or removal, each a separate method.
 */
package com.elrera.cfunworld.net.downloader.callback;

import com.elrera.cfunworld.net.downloader.exception.DownloadException;

/**
 * 下载状态回调，全部在主线程调用
 */
public interface DownloadListener {

    void onStart();

    void onWaited();

    void onPaused();

    /**
     * @param progress 已下载字节数
     * @param size     文件总字节数（大于 0 时才回调）
     */
    void onDownloading(long progress, long size);

    void onDownloadSuccess();

    void onDownloadFailed(DownloadException e);

    void onRemoved();
}
