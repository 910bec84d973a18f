/*
 * Calls ApiClient.payInit in the background with the user ID, payment type and price from a
 * PayInitSyncTaskBean, then hands the SyncTaskBackInfo to the listener's onSyncEnd. The result
 * holds the response on success, or a null response plus the AppException on failure.
 */
package com.renvatia.lanvedor.sync;

import android.content.Context;
import android.os.AsyncTask;

import com.renvatia.lanvedor.exception.AppException;
import com.renvatia.lanvedor.net.ApiClient;

public class PayInitSyncTask extends AsyncTask<SyncTaskInfo, Integer, SyncTaskBackInfo> {

	private Context mContext;
	private ISyncListener mListener;
	private boolean mFullSync = false;

	public PayInitSyncTask(Context context, ISyncListener listener) {
		mContext = context;
		mListener = listener;
	}

	@Override
	protected SyncTaskBackInfo doInBackground(SyncTaskInfo... params) {
		SyncTaskInfo stki = params[0];
		// The cast fails with ClassCastException if the SyncTaskInfo carries any other data type.
		PayInitSyncTaskBean bean = (PayInitSyncTaskBean) stki.getData();
		SyncTaskBackInfo syncResult = null;
		try {
			syncResult = new SyncTaskBackInfo(ApiClient.getInstance(mContext).payInit(bean.getUserID(),
					bean.getPayType(), bean.getPrice()), null);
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

	@Override
	protected void onPostExecute(SyncTaskBackInfo result) {
		mListener.onSyncEnd(result);
	}

	/**
	 * mFullSync is set only by its initializer, so this returns false.
	 */
	public boolean isFullSync() {
		return mFullSync;
	}

}
