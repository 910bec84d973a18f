/*
 * Sends a password change for one user in the background via ApiClient.pwdmodify, passing the user
 * ID, old password and password from a PwdmodifySyncTaskBean. Whatever comes back, or the
 * AppException thrown, is wrapped in a SyncTaskBackInfo for the listener's onSyncEnd.
 */
package com.renvatia.lanvedor.sync;

import android.content.Context;
import android.os.AsyncTask;

import com.renvatia.lanvedor.exception.AppException;
import com.renvatia.lanvedor.net.ApiClient;

public class PwdmodifySyncTask extends AsyncTask<SyncTaskInfo, Integer, SyncTaskBackInfo> {

	private Context mContext;
	private ISyncListener mListener;
	private boolean mFullSync = false;

	public PwdmodifySyncTask(Context context, ISyncListener listener) {
		mContext = context;
		mListener = listener;
	}

	@Override
	protected SyncTaskBackInfo doInBackground(SyncTaskInfo... params) {
		SyncTaskInfo stki = params[0];
		PwdmodifySyncTaskBean bean = (PwdmodifySyncTaskBean) stki.getData();
		SyncTaskBackInfo syncResult = null;
		try {
			syncResult = new SyncTaskBackInfo(ApiClient.getInstance(mContext).pwdmodify(bean.getUserID(),
					bean.getOldpwd(), bean.getPassword()), null);
		} catch (AppException e) {
			// Printing the trace does not stop delivery, and the listener still receives a result.
			e.printStackTrace();
			syncResult = new SyncTaskBackInfo(null, e);
		}
		return syncResult;
	}

	@Override
	protected void onCancelled() {
		// Called on the UI thread once cancel takes effect, in place of onPostExecute.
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
