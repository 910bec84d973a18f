/*
 * Runs a dispatcher loop on the same UploadTaskManager singleton as UploadTaskManagerThread:
 * pending tasks go to a fixed pool of five threads, and an empty list means a 500 ms sleep.
 */
package com.renvatia.lanvedor.fycz.service.upload;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 多线程上传管理器
 */
public class UploadTaskManagerThread1 implements Runnable {
	/**
	 * A static flag separate from UploadTaskManagerThread.isStop; once true, the loop ends and the
	 * pool stops taking work after its submitted uploads.
	 */
	public static boolean isStop = false;

	public UploadTaskManager uploadTaskManager;
	// 线程池容量
	private final int POOL_SIZE = 5;
	// 线程池
	private ExecutorService pool;
	// 线程休眠时间
	private final int SLEEP_TIME = 500;

	public UploadTaskManagerThread1(Context context) {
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
