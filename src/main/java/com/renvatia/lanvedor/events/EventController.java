package com.renvatia.lanvedor.events;

import java.util.ArrayList;
import java.util.List;

/**
 * 事件控制器：登记下载事件（EventConstants）的监听者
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

	public synchronized void removeDownloadListener(IDownloadEventsListener listener) {
		mDownloadListeners.remove(listener);
	}

}
