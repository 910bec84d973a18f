/*
 * Passes a user ID and vCalleeNbr to the ApiClient's SendCall in the background and reports the
 * outcome to an ISyncListener. Both values come from the SendCalleeSyncTaskBean in the first
 * SyncTaskInfo. The reply goes into a SyncTaskBackInfo, a caught AppException goes into one with a
 * null result, and onPostExecute hands it to onSyncEnd on the main thread.
 */
package com.renvatia.lanvedor.sync;

import android.content.Context;
import android.os.AsyncTask;

import com.renvatia.lanvedor.exception.AppException;
import com.renvatia.lanvedor.net.ApiClient;

public class SendCalleeSyncTask extends AsyncTask<SyncTaskInfo, Integer, SyncTaskBackInfo> {

	private ISyncListener mListener;
	private Context mContext;
	private boolean mFullSync = false;

	public SendCalleeSyncTask(Context context, ISyncListener listener) {
		this.mContext = context;
		this.mListener = listener;
	}

	@Override
	protected SyncTaskBackInfo doInBackground(SyncTaskInfo... params) {
		SyncTaskBackInfo backInfo = null;
		SyncTaskInfo info = params[0];
		SendCalleeSyncTaskBean sendCalleeSyncTaskBean = (SendCalleeSyncTaskBean) info.getData();
		try {
			// The success case uses the one-argument SyncTaskBackInfo constructor, while the error
			// case passes the exception as the second argument.
			backInfo = new SyncTaskBackInfo(ApiClient.getInstance(mContext)
					.SendCall(sendCalleeSyncTaskBean.getUserID(), sendCalleeSyncTaskBean.getvCalleeNbr()));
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
