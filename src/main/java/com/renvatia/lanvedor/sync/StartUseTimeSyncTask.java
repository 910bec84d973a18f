/*
 * Uses the same listener wiring as the other sync tasks. The background step casts the first
 * argument's payload to StartUseTimeSyncTaskBean and returns null, so onSyncEnd receives null.
 */
package com.renvatia.lanvedor.sync;

import android.content.Context;
import android.os.AsyncTask;

public class StartUseTimeSyncTask extends AsyncTask<SyncTaskInfo, Integer, SyncTaskBackInfo> {

	private Context mContext;
	private ISyncListener mListener;
	
	private boolean mFullSync = false;

	public StartUseTimeSyncTask(Context c, ISyncListener l) {
		mContext = c;
		mListener = l;
	}

	@Override
	protected SyncTaskBackInfo doInBackground(SyncTaskInfo... params) {
		
		// An empty argument list throws ArrayIndexOutOfBoundsException here.
		SyncTaskInfo tmp = params[0];
		
		StartUseTimeSyncTaskBean startUseTimeSyncTaskBean  = (StartUseTimeSyncTaskBean) tmp.getData();

		return null;
	}
	
	@Override
	protected void onCancelled() {
		mListener.onSyncCancelled();
		super.onCancelled();
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		// A publish with fewer than three values would throw when they are read here.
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
