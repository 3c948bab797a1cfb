/*
 * Marks a paused download as a kind of DownloadException, so code that catches DownloadException
 * also catches it; each constructor passes its error code, and its message or cause if given,
 * straight to the superclass.
 */
package com.elrera.cfunworld.net.downloader.exception;

public class DownloadPauseException extends DownloadException {

	public DownloadPauseException(int errCode) {
		super(errCode);
	}

	public DownloadPauseException(int errCode, String message) {
		super(errCode, message);
	}

	public DownloadPauseException(int errCode, String message, Throwable cause) {
		super(errCode, message, cause);
	}

	public DownloadPauseException(int errCode, Throwable cause) {
		super(errCode, cause);
	}
}
