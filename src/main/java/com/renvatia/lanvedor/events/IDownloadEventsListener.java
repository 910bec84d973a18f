package com.renvatia.lanvedor.events;

/**
 * 下载事件的监听接口
 */
public interface IDownloadEventsListener {
	/**
	 * 获取下载事件时执行的回调接口
	 * 
	 * @param evtName
	 *            事件名称
	 * @param data
	 *            回传的数据
	 */
	public void onDownloadEvent(String evtName, Object data);
}
