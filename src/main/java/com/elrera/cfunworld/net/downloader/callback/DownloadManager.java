package com.elrera.cfunworld.net.downloader.callback;

import com.elrera.cfunworld.net.downloader.domain.DownloadInfo;

/**
 * 下载管理：由 DownloadService.getDownloadManager 取得
 */
public interface DownloadManager {

    /**
     * 开始下载，进度和结果回调到 info 的 DownloadListener
     */
    void download(DownloadInfo info);

    /**
     * 暂停下载，回调 onPaused；再次 download 时从头下载
     */
    void pause(DownloadInfo info);
}
