package com.renvatia.lanvedor.model.items;

import com.renvatia.lanvedor.events.EventConstants;

/**
 * 一个下载项: 地址、文件名、进度和最近一次的下载事件(EventConstants.EVT_DOWNLOAD_ON_*).
 * DownloadRunnable 下载时回调这里的 onXxx 方法.
 */
public class DownloadItem {

	private String url;				// 下载地址
	private String name;			// 文件名
	private String errorMessage;	// 出错信息, 没有出错为null
	private int progress;			// 进度 0-100
	private String state;			// 最近一次的下载事件

	public DownloadItem(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public void updateName(String name) {
		this.name = name;
	}

	public void onStart() {
		errorMessage = null;
		state = EventConstants.EVT_DOWNLOAD_ON_START;
	}

	public void onProgress(int progress) {
		this.progress = progress;
		state = EventConstants.EVT_DOWNLOAD_ON_PROGRESS;
	}

	public void onPaused() {
		state = EventConstants.EVT_DOWNLOAD_ON_PAUSED;
	}

	public void onError() {
		state = EventConstants.EVT_DOWNLOAD_ON_ERROR;
	}

	public void onFinished() {
		progress = 100;
		state = EventConstants.EVT_DOWNLOAD_ON_FINISHED;
	}
}
