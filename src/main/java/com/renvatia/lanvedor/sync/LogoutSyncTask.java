/*
 * Logs a user out through ApiClient on a worker thread, taking the user ID from a
 * LogoutSyncTaskBean. The listener gets onSyncEnd with a SyncTaskBackInfo holding the response or
 * the AppException, or onSyncCancelled if the task was cancelled.
 */
package com.renvatia.lanvedor.sync;

import android.content.Context;
import android.os.AsyncTask;

import com.renvatia.lanvedor.exception.AppException;
import com.renvatia.lanvedor.net.ApiClient;

public class LogoutSyncTask extends AsyncTask<SyncTaskInfo, Integer, SyncTaskBackInfo> {

	private Context mContext;
	private ISyncListener mListener;
	private boolean mFullSync = false;

	public LogoutSyncTask(Context context, ISyncListener listener) {
		mContext = context;
		mListener = listener;
	}

	@Override
	protected SyncTaskBackInfo doInBackground(SyncTaskInfo... params) {
		SyncTaskInfo stki = params[0];
		LogoutSyncTaskBean bean = (LogoutSyncTaskBean) stki.getData();
		SyncTaskBackInfo syncResult = null;
		try {
			syncResult = new SyncTaskBackInfo(ApiClient.getInstance(mContext).logout(bean.getUserID()), null);
		} catch (AppException e) {
			e.printStackTrace();
			syncResult = new SyncTaskBackInfo(null, e);
		}
		return syncResult;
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

	/**
	 * Not called when the task was cancelled; onCancelled runs in its place.
	 */
	@Override
	protected void onPostExecute(SyncTaskBackInfo result) {
		mListener.onSyncEnd(result);
	}

	/**
	 * Always false as written, since mFullSync is only initialized.
	 */
	public boolean isFullSync() {
		return mFullSync;
	}

}
