/*
 * Requests record details for a user ID and pack ID in the background and reports them to an
 * ISyncListener. The first SyncTaskInfo must carry a RequestNotaryRecordDetailsBean, whose two IDs
 * go to getRequestNotaryRecordDetails. Either the reply or a caught AppException is wrapped in a
 * SyncTaskBackInfo and delivered through onSyncEnd on the main thread.
 */
package com.renvatia.lanvedor.sync;

import android.content.Context;
import android.os.AsyncTask;

import com.renvatia.lanvedor.exception.AppException;
import com.renvatia.lanvedor.model.bean.RequestNotaryRecordDetailsBean;
import com.renvatia.lanvedor.net.ApiClient;

public class RecordDetailsSyncTask extends
		AsyncTask<SyncTaskInfo, Integer, SyncTaskBackInfo> {

	private ISyncListener mListener;
	private Context mContext;
	private boolean mFullSync = false;

	public RecordDetailsSyncTask(Context context, ISyncListener listener) {
		this.mContext = context;
		this.mListener = listener;
	}

	@Override
	protected SyncTaskBackInfo doInBackground(SyncTaskInfo... params) {
		SyncTaskBackInfo backInfo = null;
		SyncTaskInfo info = params[0];
		RequestNotaryRecordDetailsBean requestNotaryRecordDetailsBean = (RequestNotaryRecordDetailsBean) info
				.getData();
		try {
			backInfo = new SyncTaskBackInfo(ApiClient.getInstance(mContext)
					.getRequestNotaryRecordDetails(requestNotaryRecordDetailsBean.getUserID(), requestNotaryRecordDetailsBean.getPackId()), null);
		} catch (AppException e) {
			// The stack trace is printed, and the exception still reaches the listener inside the
			// SyncTaskBackInfo, paired with a null result.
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
