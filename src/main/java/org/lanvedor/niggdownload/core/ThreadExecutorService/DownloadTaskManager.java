package org.lanvedor.niggdownload.core.ThreadExecutorService;

import java.util.LinkedList;

import org.lanvedor.niggdownload.utils.MD5;

/**
 * 下载任务管理器: 待下载和正在下载的任务列表, 同一路径(taskId)只登记一个任务.
 */
public class DownloadTaskManager {

	private static DownloadTaskManager downloadTaskManager;

	// 待下载的任务列表
	private LinkedList<DownloadTask> downloadTasks = new LinkedList<DownloadTask>();
	// 正在下载的任务列表
	private LinkedList<DownloadTask> downloadTasksRuning = new LinkedList<DownloadTask>();
	// 是否中止所有任务
	private volatile boolean allStop = false;

	private DownloadTaskManager() {
	}

	public static synchronized DownloadTaskManager getInstance() {
		if (downloadTaskManager == null)
			downloadTaskManager = new DownloadTaskManager();
		return downloadTaskManager;
	}

	/**
	 * 任务标识, 由下载路径生成
	 * @param path 下载路径
	 * @return
	 */
	public static String makeTaskId(String path) {
		return MD5.getMD5(path);
	}

	/**
	 * 添加下载任务; 同一路径的任务已在待下载或正在下载时不再添加
	 * @param downloadTask
	 */
	public void addDownloadTask(DownloadTask downloadTask) {
		synchronized (downloadTasks) {
			if (getDownloadingTask(downloadTask.getTaskId()) == null) {
				downloadTasks.addLast(downloadTask);
			}
		}
	}

	/**
	 * 取得一个下载任务, 并把它移到正在下载的列表; 没有任务时返回null
	 * @return
	 */
	public DownloadTask getTask() {
		synchronized (downloadTasks) {
			if (downloadTasks.size() > 0) {
				downloadTasksRuning.add(downloadTasks.getFirst());
				return downloadTasks.removeFirst();
			} else {
				return null;
			}
		}
	}

	/**
	 * 移除任务(待下载或正在下载)
	 * @param downloadTask
	 */
	public void removeDownloadTask(DownloadTask downloadTask) {
		synchronized (downloadTasks) {
			downloadTasks.remove(downloadTask);
			downloadTasksRuning.remove(downloadTask);
		}
	}

	/**
	 * 根据taskId 查找待下载或正在下载的任务, 没有时返回null
	 * @param taskId
	 * @return
	 */
	public DownloadTask getDownloadingTask(String taskId) {
		synchronized (downloadTasks) {
			for (DownloadTask task : downloadTasksRuning) {
				if (task.getTaskId().equals(taskId)) {
					return task;
				}
			}
			for (DownloadTask task : downloadTasks) {
				if (task.getTaskId().equals(taskId)) {
					return task;
				}
			}
			return null;
		}
	}

	public boolean isAllStop() {
		return allStop;
	}

	public void setAllStop(boolean allStop) {
		this.allStop = allStop;
	}
}
