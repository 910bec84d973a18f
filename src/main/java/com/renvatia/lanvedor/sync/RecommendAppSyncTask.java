/*
 * Loads recommended apps from the ApiClient in the background, starting at an index fixed at
 * construction, and reports the outcome to an ISyncListener. The RecommendAppSyncTaskBean from the
 * first SyncTaskInfo is sent whole with that index. A caught AppException comes back as a
 * SyncTaskBackInfo with a null result, so the listener sees both outcomes through onSyncEnd.
 */
package com.renvatia.lanvedor.sync;

import android.content.Context;
import android.os.AsyncTask;

import com.renvatia.lanvedor.exception.AppException;
import com.renvatia.lanvedor.net.ApiClient;

public class RecommendAppSyncTask extends
		AsyncTask<SyncTaskInfo, Integer, SyncTaskBackInfo> {

	private ISyncListener mListener;
	private Context mContext;
	/**
	 * An AsyncTask executes once and startIndex is set only in the constructor, so each different
	 * start index needs a new task.
	 */
	private int startIndex = 0;

	public RecommendAppSyncTask(Context context, ISyncListener listener, int startIndex) {
		this.mContext = context;
		this.mListener = listener;
		this.startIndex = startIndex;
	}

	@Override
	protected SyncTaskBackInfo doInBackground(SyncTaskInfo... params) {
		SyncTaskBackInfo backInfo = null;
		SyncTaskInfo info = params[0];
		RecommendAppSyncTaskBean reasonBean = (RecommendAppSyncTaskBean) info
				.getData();
		try {
			backInfo = new SyncTaskBackInfo(ApiClient.getInstance(mContext)
					.getRecommendApp(reasonBean,startIndex), null);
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
		// Reads three values, so any publishProgress call must pass at least three.
		mListener.onSyncProgress(values[0], values[1], values[2]);
	}

	@Override
	protected void onPostExecute(SyncTaskBackInfo result) {
		mListener.onSyncEnd(result);
	}
}
