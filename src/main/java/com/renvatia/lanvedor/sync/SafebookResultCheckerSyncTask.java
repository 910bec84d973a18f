/*
 * Reads user ID, pay type and result from a ResultCheckerSyncTaskBean, as ResultCheckerSyncTask
 * does, but sends them to the ApiClient's SafebookresultChecker call instead of resultChecker. The
 * reply, or the caught AppException with a null result, is wrapped in a SyncTaskBackInfo and
 * delivered to the ISyncListener's onSyncEnd on the main thread. Cancellation and progress go to
 * the same listener.
 */
package com.renvatia.lanvedor.sync;

import android.content.Context;
import android.os.AsyncTask;

import com.renvatia.lanvedor.exception.AppException;
import com.renvatia.lanvedor.net.ApiClient;

public class SafebookResultCheckerSyncTask extends
		AsyncTask<SyncTaskInfo, Integer, SyncTaskBackInfo> {

	private ISyncListener mListener;
	private Context mContext;
	private boolean mFullSync = false;

	public SafebookResultCheckerSyncTask(Context context, ISyncListener listener) {
		this.mContext = context;
		this.mListener = listener;
	}

	@Override
	protected SyncTaskBackInfo doInBackground(SyncTaskInfo... params) {
		SyncTaskBackInfo backInfo = null;
		SyncTaskInfo info = params[0];
		ResultCheckerSyncTaskBean resultCheckerSyncTaskBean = (ResultCheckerSyncTaskBean) info
				.getData();
		try {
			backInfo = new SyncTaskBackInfo(ApiClient.getInstance(mContext)
					.SafebookresultChecker(resultCheckerSyncTaskBean.getUserID(),
							resultCheckerSyncTaskBean.getPayType(),
							resultCheckerSyncTaskBean.getResult()), null);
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
		// Expects at least three progress values and forwards them in order to onSyncProgress.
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
