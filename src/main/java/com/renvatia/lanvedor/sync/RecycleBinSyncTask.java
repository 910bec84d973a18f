/*
 * Retrieves the recycle bin list in the background and reports it to an ISyncListener through
 * onSyncEnd. A caught AppException is carried in the SyncTaskBackInfo in place of a result.
 */
package com.renvatia.lanvedor.sync;

import android.content.Context;
import android.os.AsyncTask;

import com.renvatia.lanvedor.exception.AppException;
import com.renvatia.lanvedor.net.ApiClient;

public class RecycleBinSyncTask extends AsyncTask<SyncTaskInfo, Integer, SyncTaskBackInfo> {

	private ISyncListener mListener;
	private Context mContext;
	private boolean mFullSync = false;

	public RecycleBinSyncTask(Context context, ISyncListener listener) {
		this.mContext = context;
		this.mListener = listener;
	}

	@Override
	protected SyncTaskBackInfo doInBackground(SyncTaskInfo... params) {
		// params is never read, so this task can be executed with no arguments.
		SyncTaskBackInfo backInfo = null;
		try {
			backInfo = new SyncTaskBackInfo(ApiClient.getInstance(mContext).getRecycleBinList(), null);
		} catch (AppException e) {
			e.printStackTrace();
			backInfo = new SyncTaskBackInfo(null, e);
		}
		return backInfo;
	}

	@Override
	protected void onCancelled() {
		mListener.onSyncCancelled();
		super.onCancelled();
	}

	@Override
	protected void onPostExecute(SyncTaskBackInfo result) {
		mListener.onSyncEnd(result);
	}
	
	@Override
	protected void onProgressUpdate(Integer... values) {
		mListener.onSyncProgress(values[0], values[1], values[2]);
		// After notifying the listener it also calls the base AsyncTask method, which does nothing
		// by default.
		super.onProgressUpdate(values);
	}

	public boolean isFullSync() {
		return mFullSync;
	}
}
