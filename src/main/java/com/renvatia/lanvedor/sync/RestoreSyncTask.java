/*
 * Asks the ApiClient to restore files and folders for a user in the background and reports the
 * outcome to an ISyncListener. The user ID, file IDs and folder IDs come from the
 * RestoreSyncTaskBean in the first SyncTaskInfo and are passed to restore in that order. The
 * reply, or the caught AppException, reaches onSyncEnd wrapped in a SyncTaskBackInfo.
 */
package com.renvatia.lanvedor.sync;

import android.content.Context;
import android.os.AsyncTask;

import com.renvatia.lanvedor.exception.AppException;
import com.renvatia.lanvedor.net.ApiClient;

public class RestoreSyncTask extends
		AsyncTask<SyncTaskInfo, Integer, SyncTaskBackInfo> {

	private ISyncListener mListener;
	private Context mContext;
	private boolean mFullSync = false;

	public RestoreSyncTask(Context context, ISyncListener listener) {
		this.mContext = context;
		this.mListener = listener;
	}

	@Override
	protected SyncTaskBackInfo doInBackground(SyncTaskInfo... params) {
		SyncTaskBackInfo backInfo = null;
		SyncTaskInfo info = params[0];
		RestoreSyncTaskBean absDeleteSyncTaskBean = (RestoreSyncTaskBean) info
				.getData();
		try {
			// The file IDs and folder IDs are each passed as one string, exactly as stored in the
			// bean.
			backInfo = new SyncTaskBackInfo(
					ApiClient.getInstance(mContext).restore(
							absDeleteSyncTaskBean.getUserID(),
							absDeleteSyncTaskBean.getFileIDs(),
							absDeleteSyncTaskBean.getFolderIDs()), null);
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
