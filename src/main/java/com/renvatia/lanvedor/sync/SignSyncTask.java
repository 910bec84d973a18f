/*
 * Makes a sign call for one user id through ApiClient off the UI thread and relays the outcome to
 * an ISyncListener. On success the back info's data is the API response and its result is null. On
 * an AppException the data is null and the exception is the result, which is how listeners can
 * tell the two apart.
 */
package com.renvatia.lanvedor.sync;

import android.content.Context;
import android.os.AsyncTask;

import com.renvatia.lanvedor.exception.AppException;
import com.renvatia.lanvedor.net.ApiClient;

public class SignSyncTask extends AsyncTask<SyncTaskInfo, Integer, SyncTaskBackInfo> {

	private Context mContext;
	private ISyncListener mListener;
	
	private boolean mFullSync = false;

	public SignSyncTask(Context c, ISyncListener l) {
		mContext = c;
		mListener = l;
	}

	@Override
	protected SyncTaskBackInfo doInBackground(SyncTaskInfo... params) {
		
		SyncTaskInfo tmp = params[0];
		
		SignSyncTaskBean signSyncTaskBean  = (SignSyncTaskBean) tmp.getData();

		SyncTaskBackInfo result = null;
		try {
			result = new SyncTaskBackInfo(
					ApiClient.getInstance(mContext).sign(
							signSyncTaskBean.getUserID()), null);
		} catch (AppException e) {
			e.printStackTrace();
			result = new SyncTaskBackInfo(null, e);
		}
		return result;	
	}
	
	@Override
	protected void onCancelled() {
		// The listener hears of the cancellation before the base class runs, and onPostExecute is
		// not called for a cancelled task.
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
