/*
 * Runs the download scheduler for the lifetime of this Android service. onCreate clears the
 * manager's stop-all flag and starts a DownloadTaskManagerThread on a new thread. That thread is
 * kept in a static field so other code can reach it through getDownloadTaskManagerThread.
 * onDestroy sets that thread's stop flag and then the manager's stop-all flag. onBind returns
 * null, so the service cannot be bound.
 */
package org.lanvedor.niggdownload.core.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.lanvedor.niggdownload.core.ThreadExecutorService.DownloadTaskManager;
import org.lanvedor.niggdownload.core.ThreadExecutorService.DownloadTaskManagerThread;

public class NiggDownloadService extends Service {
	boolean isFinish; // 是否已经下载完
	String fileUrl; // 下载路径
	String tempFile; // 临时文件路径
	File localFile;
	int fileSize; // 文件真实大小
	private static final String TAG = "Test";
	private int percent = 0;
	/**
	 * Static, so it is shared by every instance and reached without a service reference. It stays
	 * null until onCreate first runs, and is replaced on each onCreate.
	 */
	private static DownloadTaskManagerThread downloadTaskManagerThread = null;

	/**
	 * 返回DownloadTaskThread 或者 null
	 * 用于控制继续，暂停下载任务
	 * @return DownloadTaskThread or null
	 */
	public static DownloadTaskManagerThread getDownloadTaskManagerThread(){
		return downloadTaskManagerThread;
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		Log.i(TAG, "Service onBind--->");
		return null;
	}
	
	@Override
	public void onCreate() {
		Log.i(TAG, "Service onCreate--->");
		DownloadTaskManager.getInstance();
		// The flag is cleared here so that a service created again after onDestroy does not start
		// with every task still told to stop.
		DownloadTaskManager.getInstance().setAllStop(false); // 是否中止所有Task，默认为false
		downloadTaskManagerThread = new DownloadTaskManagerThread();
		new Thread(downloadTaskManagerThread).start();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		Log.i(TAG, "Service onStart--->");
	}

	@Override
	public void onDestroy() {
		Log.i(TAG, "Service onDestroy--->");
		if(downloadTaskManagerThread != null){
			downloadTaskManagerThread.setStop(true);
		}
		// Stopping the scheduler thread alone does not reach running tasks; this flag tells the
		// manager to stop all of them as well.
		DownloadTaskManager.getInstance().setAllStop(true);
	}
	
	@Override
	public boolean onUnbind(Intent intent) {
		Log.i(TAG, "Service onUnbind--->");
		return super.onUnbind(intent);
	}

	/**
	 * Opens an HttpURLConnection and returns its getContentLength, which is -1 when the server
	 * sends no usable length. Reading the length makes the connection send the request.
	 */
	public int getFileRealSize(String url) {
		// 返回文件真实大小
		URL u = null;
		try {
			u = new URL(url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		HttpURLConnection connn = null;
		try {
			connn = (HttpURLConnection) u.openConnection();
		} catch (IOException e) {
			e.printStackTrace();
		}

		int tempSize = connn.getContentLength();
		return tempSize;
	}
}
