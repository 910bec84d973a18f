/*
 * Calls ApiClient.valNumQry with the valid type from the first argument's ValNumQrySyncTaskBean on
 * a background thread and hands the outcome to an ISyncListener on the UI thread.
 */
package com.renvatia.lanvedor.sync;

import android.content.Context;
import android.os.AsyncTask;

import com.renvatia.lanvedor.exception.AppException;
import com.renvatia.lanvedor.net.ApiClient;

public class ValNumQrySyncTask extends AsyncTask<SyncTaskInfo, Integer, SyncTaskBackInfo> {

	private Context mContext;
	private ISyncListener mListener;
	
	private boolean mFullSync = false;

	public ValNumQrySyncTask(Context c, ISyncListener l) {
		mContext = c;
		mListener = l;
	}

	@Override
	protected SyncTaskBackInfo doInBackground(SyncTaskInfo... params) {
		
		SyncTaskInfo tmp = params[0];
		
		ValNumQrySyncTaskBean valNumQrySyncTaskBean  = (ValNumQrySyncTaskBean) tmp.getData();

		SyncTaskBackInfo result = null;
		try {
			// Only the valid type is sent. Success puts the response in data with a null result,
			// while an AppException gives null data and the exception as the result.
			result = new SyncTaskBackInfo(
					ApiClient.getInstance(mContext).valNumQry(
							valNumQrySyncTaskBean.getValidType()
							), null);
		} catch (AppException e) {
			e.printStackTrace();
			result = new SyncTaskBackInfo(null, e);
		}
		return result;	
	}
	
	@Override
	protected void onCancelled() {
		// The listener is told first, and then the base class handles the cancellation.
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
