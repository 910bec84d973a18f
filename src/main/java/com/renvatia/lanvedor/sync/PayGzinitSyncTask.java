/*
 * Calls ApiClient.payInitgz on a worker thread with seventeen values read from a
 * PayGzinitSyncTaskBean, covering the user, files, identity details, package, recipient, invoice
 * and payment fields. The SyncTaskBackInfo carries either the response or the AppException and
 * reaches the listener through onSyncEnd.
 */
package com.renvatia.lanvedor.sync;

import android.content.Context;
import android.os.AsyncTask;

import com.renvatia.lanvedor.exception.AppException;
import com.renvatia.lanvedor.net.ApiClient;

public class PayGzinitSyncTask extends AsyncTask<SyncTaskInfo, Integer, SyncTaskBackInfo> {

	private Context mContext;
	private ISyncListener mListener;
	private boolean mFullSync = false;

	public PayGzinitSyncTask(Context context, ISyncListener listener) {
		mContext = context;
		mListener = listener;
	}

	@Override
	protected SyncTaskBackInfo doInBackground(SyncTaskInfo... params) {
		SyncTaskInfo stki = params[0];
		PayGzinitSyncTaskBean bean = (PayGzinitSyncTaskBean) stki.getData();
		SyncTaskBackInfo syncResult = null;
		try {
			// The bean getters are passed by position, so reordering any two of the same type
			// would still compile but send values in the wrong slots.
			syncResult = new SyncTaskBackInfo(ApiClient.getInstance(mContext).payInitgz(bean.getUserID(),
					bean.getType(), bean.getFileIDs(), bean.getCertPath(), bean.getIdcard(), bean.getRealName(),
					bean.getPackId(), bean.getPackName(), bean.getRecipientName(), bean.getRecipientTel(),
					bean.getRecipientAddress(), bean.getInvoiceTitle(), bean.getPayType(), bean.getNotaryMoneyAll(),
					bean.getNum(), bean.getOrderId(), bean.getSrc()), null);
		} catch (AppException e) {
			e.printStackTrace();
			// Callers tell that the call failed by the non-null exception in the result.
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
