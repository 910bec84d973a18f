/*
 * Loads one page of evidence entries in the background for a user, folder and folder type,
 * starting at the bean's start index. The ApiClient reply or its AppException is packed into a
 * SyncTaskBackInfo and delivered to the listener's onSyncEnd once the task completes, or
 * onSyncCancelled runs instead if the task was cancelled.
 */
package com.renvatia.lanvedor.sync;

import android.content.Context;
import android.os.AsyncTask;

import com.renvatia.lanvedor.exception.AppException;
import com.renvatia.lanvedor.net.ApiClient;

public class EvidenceListSyncTask extends AsyncTask<SyncTaskInfo, Integer, SyncTaskBackInfo> {

	private Context mContext;
	private ISyncListener mListener;
	private boolean mFullSync = false;

	public EvidenceListSyncTask(Context context, ISyncListener listener) {
		mContext = context;
		mListener = listener;
	}

	@Override
	protected SyncTaskBackInfo doInBackground(SyncTaskInfo... params) {
		// Only params[0] is read; any further SyncTaskInfo arguments are ignored.
		SyncTaskInfo stki = params[0];
		EvidenceListSyncTaskBean bean = (EvidenceListSyncTaskBean) stki.getData();
		SyncTaskBackInfo syncResult = null;
		try {
			syncResult = new SyncTaskBackInfo(ApiClient.getInstance(mContext)
					.evidenceList(bean.getUserID(), bean.getFolderID(), bean.getFolderType(), bean.getStartIndex()),
					null);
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
		// Expects at least three progress values, mapped in order to mod, index and count.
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
