package org.lanvedor.niggdownload.core.ThreadExecutorService;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Polls the DownloadTaskManager singleton and hands each task to a pool of 5 threads.
 */
public class DownloadTaskManagerThread implements Runnable {

	private volatile boolean isStop = false;

	private DownloadTaskManager downloadTaskManager;
	// 线程池容量
	private final int POOL_SIZE = 5;
	// 线程池
	private ExecutorService pool;
	// 线程休眠时间
	private final int SLEEP_TIME = 500;

	public DownloadTaskManagerThread() {
		// 获取下载任务管理器
		downloadTaskManager = DownloadTaskManager.getInstance();
		// 创建线程池
		pool = Executors.newFixedThreadPool(POOL_SIZE);
	}

	@Override
	public void run() {
		while (!isStop) {
			// 获取一个任务
			DownloadTask downloadTask = downloadTaskManager.getTask();
			// 如果没任务则休眠
			if (downloadTask != null) {
				// 向线程池提交一个任务
				pool.execute(downloadTask);
			} else {
				try {
					Thread.sleep(SLEEP_TIME);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		// shutdown lets submitted downloads finish but accepts no new ones.
		pool.shutdown();
	}

	public void setStop(boolean isStop) {
		this.isStop = isStop;
	}
}
