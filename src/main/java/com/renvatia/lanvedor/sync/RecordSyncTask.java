/*
 * Fetches a user's record list from a given start index in the background and reports the outcome
 * to an ISyncListener. The user ID comes from the RequestNotaryRecordBean in the first
 * SyncTaskInfo, and the start index comes from the constructor. The ApiClient reply, or the caught
 * AppException, travels in a SyncTaskBackInfo to onSyncEnd.
 */
package com.renvatia.lanvedor.sync;

import android.content.Context;
import android.os.AsyncTask;

import com.renvatia.lanvedor.exception.AppException;
import com.renvatia.lanvedor.model.bean.RequestNotaryRecordBean;
import com.renvatia.lanvedor.net.ApiClient;

public class RecordSyncTask extends
		AsyncTask<SyncTaskInfo, Integer, SyncTaskBackInfo> {

	private ISyncListener mListener;
	private Context mContext;
	private boolean mFullSync = false;
    /**
     * Sent with the request and set only in the constructor. Because an AsyncTask executes once,
     * another index needs a new task.
     */
    private int mStartIndex;

	public RecordSyncTask(Context context, ISyncListener listener, int startIndex) {
		this.mContext = context;
		this.mListener = listener;
        mStartIndex =startIndex;
	}

	@Override
	protected SyncTaskBackInfo doInBackground(SyncTaskInfo... params) {
		SyncTaskBackInfo backInfo = null;
		SyncTaskInfo info = params[0];
		RequestNotaryRecordBean reasonBean = (RequestNotaryRecordBean) info.getData();
		try {
			backInfo = new SyncTaskBackInfo(ApiClient.getInstance(mContext)
					.getRequestNotaryRecords(reasonBean.getUserID(), mStartIndex), null);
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
