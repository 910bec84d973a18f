/*
 * Sends one share request for a user id through ApiClient on a background thread and hands the
 * outcome to an ISyncListener on the UI thread. The response becomes the back info's data. An
 * AppException becomes its result, with null data.
 */
package com.renvatia.lanvedor.sync;

import android.content.Context;
import android.os.AsyncTask;

import com.renvatia.lanvedor.exception.AppException;
import com.renvatia.lanvedor.net.ApiClient;

public class ShareSyncTask extends AsyncTask<SyncTaskInfo, Integer, SyncTaskBackInfo> {

	private Context mContext;
	private ISyncListener mListener;
	
	private boolean mFullSync = false;

	public ShareSyncTask(Context c, ISyncListener l) {
		mContext = c;
		mListener = l;
	}

	@Override
	protected SyncTaskBackInfo doInBackground(SyncTaskInfo... params) {
		
		// Only the first argument is read, so execute must be given at least one SyncTaskInfo.
		SyncTaskInfo tmp = params[0];
		ShareTaskBean list = (ShareTaskBean) tmp.getData();
		SyncTaskBackInfo result = null;
		try {
			result = new SyncTaskBackInfo(
					ApiClient.getInstance(mContext).share(list.getUserId()));
		} catch (AppException e) {
			e.printStackTrace();
			result = new SyncTaskBackInfo(null, e);
		}
		return result;	
	}
	
	@Override
	protected void onCancelled() {
		mListener.onSyncCancelled();
		super.onCancelled();
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		// At least three progress values must be present each time this runs.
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
