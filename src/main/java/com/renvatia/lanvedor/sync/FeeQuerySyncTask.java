/*
 * Queries fee information for one user in the background and reports the outcome to an
 * ISyncListener. The SyncTaskInfo data must be a FeeQuerySyncTaskBean, and only its user ID is
 * sent. Either the ApiClient reply or the AppException ends up in the SyncTaskBackInfo given to
 * onSyncEnd.
 */
package com.renvatia.lanvedor.sync;

import android.content.Context;
import android.os.AsyncTask;

import com.renvatia.lanvedor.exception.AppException;
import com.renvatia.lanvedor.net.ApiClient;

public class FeeQuerySyncTask extends AsyncTask<SyncTaskInfo, Integer, SyncTaskBackInfo> {

	private Context mContext;
	private ISyncListener mListener;
	private boolean mFullSync = false;

	public FeeQuerySyncTask(Context context, ISyncListener listener) {
		mContext = context;
		mListener = listener;
	}

	@Override
	protected SyncTaskBackInfo doInBackground(SyncTaskInfo... params) {
		SyncTaskInfo stki = params[0];
		FeeQuerySyncTaskBean bean = (FeeQuerySyncTaskBean) stki.getData();
		SyncTaskBackInfo syncResult = null;
		try {
			syncResult = new SyncTaskBackInfo(ApiClient.getInstance(mContext).feeQuery(bean.getUserID()), null);
		} catch (AppException e) {
			e.printStackTrace();
			// Exceptions other than AppException are not caught here and propagate out of the
			// task.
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
