/*
 * Contract for a download that begins when its single start method is called.
 */
package com.elrera.cfunworld.net.downloader.core.task;

public interface DownloadTask {

	void start();
}
