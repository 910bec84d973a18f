/*
 * Updates the user's record notice setting through ApiClient on a background thread and reports
 * the outcome to an ISyncListener on the UI thread. The bean supplies only the notice value, and
 * the user id comes from AppContext.
 */
package com.renvatia.lanvedor.sync;

import android.content.Context;
import android.os.AsyncTask;

import com.renvatia.lanvedor.app.AppContext;
import com.renvatia.lanvedor.exception.AppException;
import com.renvatia.lanvedor.net.ApiClient;

public class UpdateUserRecordNoticeSyncTask extends AsyncTask<SyncTaskInfo, Integer, SyncTaskBackInfo> {

	private Context mContext;
	private ISyncListener mListener;
	
	private boolean mFullSync = false;

	public UpdateUserRecordNoticeSyncTask(Context c, ISyncListener l) {
		mContext = c;
		mListener = l;
	}

	@Override
	protected SyncTaskBackInfo doInBackground(SyncTaskInfo... params) {
		
		SyncTaskInfo tmp = params[0];
		
		UpdateUserRecordNoticeBean updateUserRecordNoticeBean  = (UpdateUserRecordNoticeBean) tmp.getData();

		SyncTaskBackInfo result = null;
		try {
			// The user id is looked up with the application context rather than the caller's
			// context. A null mContext throws NullPointerException, which is not an AppException
			// and so is not wrapped.
			result = new SyncTaskBackInfo(
					ApiClient.getInstance(mContext).updateUserRecordNotice(
							AppContext.getUserId(mContext.getApplicationContext()),
							updateUserRecordNoticeBean.getIsnotice()), null);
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
