/*
 * Checked exception carrying an int code fixed at construction. The four constructors mirror
 * Exception's, each also taking the code.
 */
package com.elrera.cfunworld.net.downloader.exception;

/**
 * 下载异常，带错误码
 */
public class DownloadException extends Exception {
    /** 服务器返回非 2xx */
    public static final int CODE_HTTP = 1;
    /** 网络或文件读写出错 */
    public static final int CODE_IO = 2;
    /** 下载被暂停 */
    public static final int CODE_PAUSE = 3;

    private final int mCode;

    public DownloadException(int errCode) {
        super();
        mCode = errCode;
    }

    public DownloadException(int errCode, String message) {
        super(message);
        mCode = errCode;
    }

    public DownloadException(int errCode, String message, Throwable cause) {
        super(message, cause);
        mCode = errCode;
    }

    public DownloadException(int errCode, Throwable cause) {
        super(cause);
        mCode = errCode;
    }

    /**
     * Returns the code as given. Any int is accepted, not only the three constants above.
     */
    public int getCode() {
        return mCode;
    }
}
