/*
 * Queries system messages through ApiClient.sysMsgQry on a background thread, sending the bean
 * from the first argument together with a start index fixed when the task is built, and reports to
 * an ISyncListener. On success the back info carries the response as data. On an AppException it
 * carries null data and the exception as its result.
 */
package com.renvatia.lanvedor.sync;

import android.content.Context;
import android.os.AsyncTask;

import com.renvatia.lanvedor.exception.AppException;
import com.renvatia.lanvedor.net.ApiClient;

public class SysMsgQrySyncTask extends AsyncTask<SyncTaskInfo, Integer, SyncTaskBackInfo> {

	private Context mContext;
	private ISyncListener mListener;
	
	private boolean mFullSync = false;
	private int startIndex = 0;

	/**
	 * An AsyncTask instance runs only once, so fetching from a different start index needs a new
	 * task.
	 */
	public SysMsgQrySyncTask(Context c,int startIndex, ISyncListener l) {
		mContext = c;
		mListener = l;
		this.startIndex = startIndex;
	}

	@Override
	protected SyncTaskBackInfo doInBackground(SyncTaskInfo... params) {
		
		SyncTaskInfo tmp = params[0];
		
		SysMsgQrySyncTaskBean sysMsgQrySyncTaskBean  = (SysMsgQrySyncTaskBean) tmp.getData();

		SyncTaskBackInfo result = null;
		try {
			result = new SyncTaskBackInfo(
					ApiClient.getInstance(mContext).sysMsgQry(
							sysMsgQrySyncTaskBean,
							startIndex), null);
		} catch (AppException e) {
			e.printStackTrace();
			result = new SyncTaskBackInfo(null, e);
		}
		return result;	
	}
	
	@Override
	protected void onCancelled() {
		mListener.onSyncCancelled();
		super.onCancelled();
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		mListener.onSyncProgress(values[0], values[1], values[2]);
	}

	@Override
	protected void onPostExecute(SyncTaskBackInfo result) {
		mListener.onSyncEnd(result);
	}
	
	public boolean isFullSync() {
		return mFullSync;
	}
	
}
