/*
 * Holds one shared Context and starts or stops the background download service through Intents.
 * getInstance keeps the first Context it receives, and later calls return that same instance
 * whatever Context they pass. The static start and stop methods need no instance.
 */
package org.lanvedor.niggdownload.core;

import android.content.Context;
import android.content.Intent;

import org.lanvedor.niggdownload.core.service.NiggDownloadService;

public class Consoler {

	private Context context;

	private static Consoler mInstance = null;

	public Consoler(Context context) {
		super();
		setContext(context);
	}
	/**
	 * 获取实例
	 * @param context
	 * @return
	 */
	public static Consoler getInstance(Context context){
		// The lock on the class means concurrent first calls create only one instance.
		synchronized (Consoler.class) {
			if (mInstance == null) {
				mInstance = new Consoler(context);				
			}
		}
		return mInstance;
	}
	
	/**
	 * 停止Nigg下载服务
	 * @param context
	 */
	public static void stopService(Context context){
		Intent intent = new Intent(context,NiggDownloadService.class);
		context.stopService(intent);
	}
	
	/**
	 * 启动Nigg下载服务
	 * @param context
	 */
	public static void startService(Context context){
		Intent intent = new Intent(context,NiggDownloadService.class);
		context.startService(intent);
	}
	
	public Context getContext() {
		return context;
	}
	public void setContext(Context context) {
		this.context = context;
	}
	
	
}
