/*
 * Sends the ShareSucessyncTaskBean from the first SyncTaskInfo, whole, to the ApiClient's
 * shareSuccess call in the background and reports the outcome to an ISyncListener. The reply, or
 * the caught AppException with a null result, is wrapped in a SyncTaskBackInfo and handed to
 * onSyncEnd on the main thread. Cancellation reaches onSyncCancelled instead.
 */
package com.renvatia.lanvedor.sync;

import android.content.Context;
import android.os.AsyncTask;

import com.renvatia.lanvedor.exception.AppException;
import com.renvatia.lanvedor.net.ApiClient;

public class ShareSuccessSyncTask extends AsyncTask<SyncTaskInfo, Integer, SyncTaskBackInfo> {

	private ISyncListener mListener;
	private Context mContext;
	private boolean mFullSync = false;

	public ShareSuccessSyncTask(Context context, ISyncListener listener) {
		this.mContext = context;
		this.mListener = listener;
	}

	@Override
	protected SyncTaskBackInfo doInBackground(SyncTaskInfo... arg0) {
		SyncTaskInfo info = arg0[0];
		ShareSucessyncTaskBean beginStartNumSyncTaskBean =(ShareSucessyncTaskBean) info.getData();
		SyncTaskBackInfo backInfo = null;
		try {
			backInfo = new SyncTaskBackInfo(ApiClient.getInstance(mContext).shareSuccess(beginStartNumSyncTaskBean),null);
		} catch (AppException e) {
			e.printStackTrace();
			backInfo = new SyncTaskBackInfo(null, e);
		}
		return backInfo;
	}

	@Override
	protected void onCancelled() {
		// AsyncTask calls this in place of onPostExecute after cancel, so the listener gets
		// onSyncCancelled but no onSyncEnd.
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
