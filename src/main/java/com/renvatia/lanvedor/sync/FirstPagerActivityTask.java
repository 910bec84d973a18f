/*
 * Calls ApiClient.firstPagerActivity on a background thread with no per-user input, then passes
 * the resulting SyncTaskBackInfo to the listener's onSyncEnd. Unlike the other sync tasks here, it
 * has no full-sync flag.
 */
package com.renvatia.lanvedor.sync;

import android.content.Context;
import android.os.AsyncTask;

import com.renvatia.lanvedor.exception.AppException;
import com.renvatia.lanvedor.net.ApiClient;

public class FirstPagerActivityTask extends
		AsyncTask<SyncTaskInfo, Integer, SyncTaskBackInfo> {

	private Context mContext;
	private ISyncListener mListener;

	public FirstPagerActivityTask(Context context, ISyncListener listener) {
		mContext = context;
		mListener = listener;
	}

	@Override
	protected SyncTaskBackInfo doInBackground(SyncTaskInfo... params) {
		// execute must still receive at least one SyncTaskInfo, or this read throws
		// ArrayIndexOutOfBoundsException.
		SyncTaskInfo stki = params[0];

		SyncTaskBackInfo syncResult = null;
		try {
			syncResult = new SyncTaskBackInfo(ApiClient.getInstance(mContext)
					.firstPagerActivity(), null);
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

}
