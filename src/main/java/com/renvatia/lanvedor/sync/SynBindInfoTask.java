/*
 * Sends the bind-info bean from the first argument to ApiClient on a background thread and passes
 * the result to an ISyncListener on the UI thread. Unlike the tasks that catch only AppException,
 * it catches every Exception. A failure of any kind thrown by the API call therefore reaches
 * onSyncEnd as back info with null data and the exception as its result.
 */
package com.renvatia.lanvedor.sync;

import android.content.Context;
import android.os.AsyncTask;

import com.renvatia.lanvedor.net.ApiClient;

/**
 * 绑定注册
 */
public class SynBindInfoTask extends AsyncTask<SyncTaskInfo, Integer, SyncTaskBackInfo> {

	private Context mContext;
	private ISyncListener mListener;

	public SynBindInfoTask(Context c, ISyncListener l) {
		mContext = c;
		mListener = l;
	}

	@Override
	protected SyncTaskBackInfo doInBackground(SyncTaskInfo... params) {
		SyncTaskInfo tmp = params[0];
		SynBindInfoTaskBean synBindInfoTaskBean  = (SynBindInfoTaskBean) tmp.getData();
		
		SyncTaskBackInfo result = null;
		try {
			
			result = new SyncTaskBackInfo(ApiClient.getInstance(mContext).synSendBindInfo(synBindInfoTaskBean),null);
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
		mListener.onSyncEnd(result);
	}
}
