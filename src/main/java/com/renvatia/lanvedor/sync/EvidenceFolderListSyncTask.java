/*
 * Requests the contents of one evidence folder off the UI thread and reports back through an
 * ISyncListener. doInBackground builds a SyncTaskBackInfo holding either the ApiClient response or
 * the caught AppException, and onPostExecute hands it to onSyncEnd on the UI thread.
 */
package com.renvatia.lanvedor.sync;

import android.content.Context;
import android.os.AsyncTask;

import com.renvatia.lanvedor.exception.AppException;
import com.renvatia.lanvedor.net.ApiClient;

public class EvidenceFolderListSyncTask extends AsyncTask<SyncTaskInfo, Integer, SyncTaskBackInfo> {

	private Context mContext;
	private ISyncListener mListener;
	private boolean mFullSync = false;

	public EvidenceFolderListSyncTask(Context context, ISyncListener listener) {
		mContext = context;
		mListener = listener;
	}

	@Override
	protected SyncTaskBackInfo doInBackground(SyncTaskInfo... params) {
		SyncTaskInfo stki = params[0];
		// The task data must be an EvidenceFolderListSyncTaskBean, or the cast throws
		// ClassCastException.
		EvidenceFolderListSyncTaskBean bean = (EvidenceFolderListSyncTaskBean) stki.getData();
		SyncTaskBackInfo syncResult = null;
		try {
			syncResult = new SyncTaskBackInfo(ApiClient.getInstance(mContext)
					.evidenceFolderList(bean.getUserID(), bean.getFolderID()), null);
		} catch (AppException e) {
			e.printStackTrace();
			// On failure the result carries a null response and the exception, so listeners test
			// which side is set.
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

	@Override
	protected void onPostExecute(SyncTaskBackInfo result) {
		mListener.onSyncEnd(result);
	}

	public boolean isFullSync() {
		return mFullSync;
	}

}
