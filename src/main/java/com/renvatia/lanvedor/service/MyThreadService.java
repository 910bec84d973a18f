/*
 * Each time this service is started, it launches a guangboTh thread. Every six seconds that thread
 * registers mCloseSystemDialogsReceiver with filter through the context of mWindow. The thread
 * loops until interrupted, and onBind returns null, so clients cannot bind to the service.
 */
package com.renvatia.lanvedor.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.view.Window;

import com.renvatia.lanvedor.fycz.ui.activities.AppStartActivity;

public class MyThreadService extends Service {

	private IntentFilter filter;
	private AppStartActivity.CloseSystemDialogsReceiver mCloseSystemDialogsReceiver;
	private Window mWindow;

	@Override
	public void onStart(Intent intent, int startId) {
		System.out.println("=============================================ffffff");
		// Every onStart launches another thread, so three starts leave three loops registering
		// side by side.
		guangboTh th=new guangboTh();
		th.start();
		super.onStart(intent, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * 继承线程类   重新监听系统的广播按钮
	 */
	public class guangboTh extends Thread {
		@Override
		public void run() {
			System.out.println("==================进来问题就解决了");
			try {
				// An interrupt during sleep leaves this loop through the catch below, which ends
				// the thread.
				while (true) {
					Thread.sleep(6000);// 此处的数值决定要隔多久再执行一次
					System.out.println("====================================================执行了");
					mWindow.getContext().registerReceiver(mCloseSystemDialogsReceiver, filter);
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	};
}
