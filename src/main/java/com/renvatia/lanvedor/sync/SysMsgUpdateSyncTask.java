/*
 * Sends one system message update, identified by the bean's user id and message id, through
 * ApiClient on a background thread and passes the outcome to an ISyncListener on the UI thread.
 */
package com.renvatia.lanvedor.sync;

import android.content.Context;
import android.os.AsyncTask;

import com.renvatia.lanvedor.exception.AppException;
import com.renvatia.lanvedor.net.ApiClient;

public class SysMsgUpdateSyncTask extends AsyncTask<SyncTaskInfo, Integer, SyncTaskBackInfo> {

	private Context mContext;
	private ISyncListener mListener;
	
	private boolean mFullSync = false;
	
	public SysMsgUpdateSyncTask(Context c, ISyncListener l) {
		mContext = c;
		mListener = l;
	}
	
	@Override
	protected SyncTaskBackInfo doInBackground(SyncTaskInfo... params) {
		SyncTaskInfo tmp = params[0];
		SysMsgUpdateSyncTaskBean sysMsgUpdateSyncTaskBean  = (SysMsgUpdateSyncTaskBean) tmp.getData();

		SyncTaskBackInfo result = null;
		try {
			// The user id goes first and the message id second. A null bean throws
			// NullPointerException here, which the AppException handler does not catch.
			result = new SyncTaskBackInfo(
					ApiClient.getInstance(mContext).sysMsgUpdate(sysMsgUpdateSyncTaskBean.getUserID(),sysMsgUpdateSyncTaskBean.getSysmsgId()),
					null);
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
		// Three values are read, so every publish must supply at least three.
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
