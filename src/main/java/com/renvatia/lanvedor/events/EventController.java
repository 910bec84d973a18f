package com.renvatia.lanvedor.events;

import java.util.ArrayList;
import java.util.List;

/**
 * 事件控制器：登记下载事件的监听者，并把下载事件（EventConstants）分发给它们
 */
public class EventController {

	private static EventController instance;

	private List<IDownloadEventsListener> mDownloadListeners = new ArrayList<IDownloadEventsListener>();

	private EventController() {
	}

	public static synchronized EventController getInstance() {
		if (instance == null) {
			instance = new EventController();
		}
		return instance;
	}

	public synchronized void addDownloadListener(IDownloadEventsListener listener) {
		if (!mDownloadListeners.contains(listener)) {
			mDownloadListeners.add(listener);
		}
	}

	/**
	 * 分发下载事件
	 * 
	 * @param evtName
	 *            EventConstants 中的事件名称
	 * @param data
	 *            回传的数据
	 */
	public synchronized void fireDownloadEvent(String evtName, Object data) {
		for (IDownloadEventsListener listener : mDownloadListeners) {
			listener.onDownloadEvent(evtName, data);
		}
	}
}
