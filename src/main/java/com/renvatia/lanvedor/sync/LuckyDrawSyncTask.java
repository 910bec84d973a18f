/*
 * Calls ApiClient.LuckyDraw for one user on a background thread and reports the outcome to an
 * ISyncListener. The user ID comes from a SignSyncTaskBean, so callers must pass that bean type as
 * the task data. The response or the AppException is wrapped in a SyncTaskBackInfo and delivered
 * through onSyncEnd.
 */
package com.renvatia.lanvedor.sync;

import android.content.Context;
import android.os.AsyncTask;

import com.renvatia.lanvedor.exception.AppException;
import com.renvatia.lanvedor.net.ApiClient;

public class LuckyDrawSyncTask extends AsyncTask<SyncTaskInfo, Integer, SyncTaskBackInfo> {

	private Context mContext;
	private ISyncListener mListener;
	private boolean mFullSync = false;

	public LuckyDrawSyncTask(Context context, ISyncListener listener) {
		mContext = context;
		mListener = listener;
	}

	@Override
	protected SyncTaskBackInfo doInBackground(SyncTaskInfo... params) {
		SyncTaskInfo stki = params[0];
		SignSyncTaskBean bean = (SignSyncTaskBean) stki.getData();
		SyncTaskBackInfo syncResult = null;
		try {
			syncResult = new SyncTaskBackInfo(ApiClient.getInstance(mContext).LuckyDraw(bean.getUserID()), null);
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
		// Reads values[0] to values[2], so any publishProgress call here must pass three integers.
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
