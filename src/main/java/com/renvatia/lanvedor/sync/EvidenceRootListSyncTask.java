/*
 * Fetches a user's top-level evidence listing on a background thread, reading only the user ID
 * from an EvidenceRootListSyncTaskBean. Success and failure both become a SyncTaskBackInfo: the
 * ApiClient result with a null error, or a null result with the AppException. The listener
 * receives it through onSyncEnd on the UI thread.
 */
package com.renvatia.lanvedor.sync;

import android.content.Context;
import android.os.AsyncTask;

import com.renvatia.lanvedor.exception.AppException;
import com.renvatia.lanvedor.net.ApiClient;

public class EvidenceRootListSyncTask extends AsyncTask<SyncTaskInfo, Integer, SyncTaskBackInfo> {

	private Context mContext;
	private ISyncListener mListener;
	private boolean mFullSync = false;

	public EvidenceRootListSyncTask(Context context, ISyncListener listener) {
		mContext = context;
		mListener = listener;
	}

	@Override
	protected SyncTaskBackInfo doInBackground(SyncTaskInfo... params) {
		SyncTaskInfo stki = params[0];
		EvidenceRootListSyncTaskBean bean = (EvidenceRootListSyncTaskBean) stki.getData();
		SyncTaskBackInfo syncResult = null;
		try {
			syncResult = new SyncTaskBackInfo(ApiClient.getInstance(mContext).evidenceRootList(bean.getUserID()), null);
		} catch (AppException e) {
			e.printStackTrace();
			syncResult = new SyncTaskBackInfo(null, e);
		}
		return syncResult;
	}

	@Override
	protected void onCancelled() {
		// The listener is notified before the superclass handler runs.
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

	/**
	 * Stays false, since no code in this class assigns mFullSync.
	 */
	public boolean isFullSync() {
		return mFullSync;
	}

}
