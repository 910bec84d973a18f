/*
 * Uploads the files and parameters in an UploadFilesSyncTaskBean through ApiClient.uploadTaskFiles
 * on a background thread, after first reporting progress to an ISyncListener on the UI thread. The
 * response becomes the back info's data. An AppException becomes its result, with null data.
 */
package com.renvatia.lanvedor.sync;

import android.content.Context;
import android.os.AsyncTask;

import com.renvatia.lanvedor.exception.AppException;
import com.renvatia.lanvedor.net.ApiClient;

public class UploadFilesSyncTask extends AsyncTask<SyncTaskInfo, Integer, SyncTaskBackInfo> {


	private Context mContext;
	private ISyncListener mListener;
	
	private boolean mFullSync = false;

	public UploadFilesSyncTask(Context c, ISyncListener l) {
		mContext = c;
		mListener = l;
	}

	@Override
	protected void onPreExecute() {
		// Runs on the UI thread before doInBackground, so the listener gets this fixed progress
		// report before any upload work starts.
		mListener.onSyncProgress(1, 2, 3);
	}
	
	
	@Override
	protected SyncTaskBackInfo doInBackground(SyncTaskInfo... params) {
		
		SyncTaskInfo tmp = params[0];
		
		UploadFilesSyncTaskBean uploadFilesSyncTaskBean  = (UploadFilesSyncTaskBean) tmp.getData();

		SyncTaskBackInfo result = null;
		try {
			result = new SyncTaskBackInfo(
					ApiClient.getInstance(mContext).uploadTaskFiles(uploadFilesSyncTaskBean), null);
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
		// Reads three values, so a shorter publish would throw.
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
