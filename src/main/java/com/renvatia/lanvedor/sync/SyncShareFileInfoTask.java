/*
 * Queries file share information with ApiClient.syncGetFileShareInfo, using the bean taken from
 * the first argument, off the UI thread, and reports to an ISyncListener.
 */
package com.renvatia.lanvedor.sync;

import android.content.Context;
import android.os.AsyncTask;

import com.renvatia.lanvedor.net.ApiClient;

/**
 * 同步检查分享文件信息task
 */
public class SyncShareFileInfoTask extends AsyncTask<SyncTaskInfo, Integer, SyncTaskBackInfo> {
	private Context mContext;
	private ISyncListener mListener;

	public SyncShareFileInfoTask(Context c, ISyncListener l) {
		mContext = c;
		mListener = l;
	}

	@Override
	protected SyncTaskBackInfo doInBackground(SyncTaskInfo... params) {
		SyncTaskInfo tmp = params[0];
		SyncShareFileInfoTaskBean shareFileInfoTaskBean  = (SyncShareFileInfoTaskBean) tmp.getData();
		
		SyncTaskBackInfo result = null;
		// The cast above sits outside this try, so a wrong payload type still escapes. Only
		// failures inside the API call are wrapped, whatever their exception type.
		try {			
			result = new SyncTaskBackInfo(ApiClient.getInstance(mContext).syncGetFileShareInfo(shareFileInfoTaskBean),null);
		} catch (Exception e) {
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
		// Called only when the task was not cancelled.
		mListener.onSyncEnd(result);
	}
}
