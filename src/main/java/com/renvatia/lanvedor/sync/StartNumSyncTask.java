/*
 * An AsyncTask with the same listener wiring as the other sync tasks. It reads a
 * StartNumSyncTaskBean from the first argument's payload and completes with a null back info,
 * which onPostExecute passes to the listener as it is.
 */
package com.renvatia.lanvedor.sync;

import android.content.Context;
import android.os.AsyncTask;

public class StartNumSyncTask extends AsyncTask<SyncTaskInfo, Integer, SyncTaskBackInfo> {

	private Context mContext;
	private ISyncListener mListener;
	
	private boolean mFullSync = false;

	public StartNumSyncTask(Context c, ISyncListener l) {
		mContext = c;
		mListener = l;
	}

	@Override
	protected SyncTaskBackInfo doInBackground(SyncTaskInfo... params) {
		
		SyncTaskInfo tmp = params[0];
		
		// A payload of any other type throws ClassCastException on the background thread.
		StartNumSyncTaskBean startNumSyncTaskBean  = (StartNumSyncTaskBean) tmp.getData();

		return null;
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
