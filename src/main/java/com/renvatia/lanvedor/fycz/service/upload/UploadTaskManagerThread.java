/*
 * Runs a dispatcher loop that takes tasks from the UploadTaskManager singleton and runs them on a
 * fixed pool of five threads, sleeping 500 ms whenever the pending list is empty.
 */
package com.renvatia.lanvedor.fycz.service.upload;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UploadTaskManagerThread implements Runnable {
	/**
	 * Static, so setting it ends every loop of this class; the pool is then shut down, letting
	 * submitted uploads finish while refusing new ones.
	 */
	public static boolean isStop = false;

	public UploadTaskManager uploadTaskManager;
	// 线程池容量
	private final int POOL_SIZE = 5;
	// 线程池
	private ExecutorService pool;
	// 线程休眠时间
	private final int SLEEP_TIME = 500;

	public UploadTaskManagerThread(Context context) {
		// 获取上传任务管理器
		uploadTaskManager = UploadTaskManager.getInstance(context);
		// 创建线程池
		pool = Executors.newFixedThreadPool(POOL_SIZE);
	}

	@Override
	public void run() {
		while (!isStop) {
			// 获取一个任务
			UploadTask uploadTask = uploadTaskManager.getTask();
			// 如果没任务则休眠
			if (uploadTask != null) {
				//向线程池提交一个任务
				pool.execute(uploadTask);
			} else {
				try {
					Thread.sleep(SLEEP_TIME);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		if (isStop) {
			pool.shutdown();
		}
	}
}
