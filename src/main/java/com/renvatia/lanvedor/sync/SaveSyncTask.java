/*
 * Saves a user's details through the ApiClient in the background and reports the outcome to an
 * ISyncListener. The whole SaveSyncTaskUserBean from the first SyncTaskInfo is passed to saveUser.
 * The reply, or the caught AppException with a null result, travels in a SyncTaskBackInfo to
 * onSyncEnd on the main thread.
 */
package com.renvatia.lanvedor.sync;

import android.content.Context;
import android.os.AsyncTask;

import com.renvatia.lanvedor.exception.AppException;
import com.renvatia.lanvedor.net.ApiClient;

public class SaveSyncTask extends AsyncTask<SyncTaskInfo, Integer, SyncTaskBackInfo> {

	private ISyncListener mListener;
	private Context mContext;
	private boolean mFullSync = false;

	public SaveSyncTask(Context context, ISyncListener listener) {
		this.mContext = context;
		this.mListener = listener;
	}

	@Override
	protected SyncTaskBackInfo doInBackground(SyncTaskInfo... arg0) {
		SyncTaskInfo info = arg0[0];
		// The cast happens outside the try, so data of another type throws ClassCastException
		// instead of reaching the listener.
		SaveSyncTaskUserBean signSyncTaskBean = (SaveSyncTaskUserBean) info.getData();
		SyncTaskBackInfo backInfo = null;
		try {
			backInfo = new SyncTaskBackInfo(
					ApiClient.getInstance(mContext).saveUser(signSyncTaskBean),
					null);
		} catch (AppException e) {
			e.printStackTrace();
			backInfo = new SyncTaskBackInfo(null, e);
		}
		return backInfo;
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
