/*
 * Sends the device's push channel id and user id to the server through SynBindInfoTask, but only
 * while AppContext.user1 is set. Each upload call wraps a SynBindInfoTaskBean with device type "3"
 * in a SyncTaskInfo and starts a new task whose callbacks go to bindListener. The listener
 * releases mSyncThread when it still refers to the latest task, and on success logs the returned
 * Base.
 */
package com.renvatia.lanvedor.baidu;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.renvatia.lanvedor.app.AppContext;
import com.renvatia.lanvedor.exception.AppException;
import com.renvatia.lanvedor.model.bean.Base;
import com.renvatia.lanvedor.sync.ISyncListener;
import com.renvatia.lanvedor.sync.SynBindInfoTask;
import com.renvatia.lanvedor.sync.SynBindInfoTaskBean;
import com.renvatia.lanvedor.sync.SyncTaskBackInfo;
import com.renvatia.lanvedor.sync.SyncTaskInfo;

import java.util.concurrent.atomic.AtomicReference;

public class UploadBindBaiduPushInfo {
	private static UploadBindBaiduPushInfo INSTANCE= null;

	/**
	 * Created on the first call; later calls return the same object.
	 */
	public static UploadBindBaiduPushInfo getInstance() {
		if (INSTANCE == null) {
			synchronized (UploadBindBaiduPushInfo.class) {
				if (INSTANCE == null) {
					INSTANCE = new UploadBindBaiduPushInfo();
				}
			}
		}
		return INSTANCE;
	}
	
	/**
	 * Takes the channel id and user id from a FyczBindInfo built on the given context, and logs
	 * both before sending.
	 */
	public void upload(Context mContext){
		if(AppContext.user1!=null){
			FyczBindInfo bindInfo=new FyczBindInfo(mContext);
			SyncTaskInfo taskInfo=new SyncTaskInfo(null);
			SynBindInfoTaskBean bean=new SynBindInfoTaskBean();
			bean.setDeviceType("3");
			bean.setChannelId(bindInfo.getChannelId());
			bean.setUserId(bindInfo.getUserId());
			Log.i("TAG", "--------->ChannelId:"+bindInfo.getChannelId());
			Log.i("TAG", "--------->UserId:"+bindInfo.getUserId());
			taskInfo.setData(bean);
			
			synBindInfoTask=new SynBindInfoTask(mContext, bindListener);
			synBindInfoTask.execute(taskInfo);
		}
	} 
	/**
	 * Same request as the single-argument form, but the caller supplies the ids; note the order is
	 * user id, then channel id.
	 */
	public void upload(Context mContext,String userId,String channelId){
		if(AppContext.user1!=null){
			SyncTaskInfo taskInfo=new SyncTaskInfo(null);
			SynBindInfoTaskBean bean=new SynBindInfoTaskBean();
			bean.setDeviceType("3");
			bean.setChannelId(channelId);
			bean.setUserId(userId);
			taskInfo.setData(bean);
			
			synBindInfoTask=new SynBindInfoTask(mContext, bindListener);
			synBindInfoTask.execute(taskInfo);
		}
	} 
	private AtomicReference<AsyncTask<SyncTaskInfo, Integer, SyncTaskBackInfo>> mSyncThread = new AtomicReference<AsyncTask<SyncTaskInfo, Integer, SyncTaskBackInfo>>();
	/**
	 * Replaced on every upload, so the listener's compareAndSet calls always compare against the
	 * most recently started task.
	 */
	private SynBindInfoTask synBindInfoTask;
	ISyncListener bindListener = new ISyncListener() {
		
		@Override
		public void onSyncProgress(int code, int type, int position) {
			mSyncThread.compareAndSet(synBindInfoTask, null);
			
		}
		
		@Override
		public void onSyncEnd(SyncTaskBackInfo paramSyncTaskBackInfo) {
			mSyncThread.compareAndSet(synBindInfoTask, null);
			// A null result means the request succeeded, and the task's data is then read as a
			// Base.
			if(paramSyncTaskBackInfo.getResult()==null){
				Base base=(Base) paramSyncTaskBackInfo.getData();
				Log.i("TAG", "------------->result:"+base);
			}else{
				if (paramSyncTaskBackInfo.getResult() instanceof AppException) {
					
				} else {
					
				}
			}
			
		}
		
		@Override
		public void onSyncCancelled() {
			mSyncThread.compareAndSet(synBindInfoTask, null);
			
		}
	};
	
	
	
	
}
