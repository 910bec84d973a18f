/*
 * Runs ApiClient.comment for one user on a background thread. Its payload is a SignSyncTaskBean,
 * of which only the user ID is used. The response, or the caught AppException, is wrapped in a
 * SyncTaskBackInfo and passed to onSyncEnd. Cancellation is reported through onSyncCancelled
 * instead.
 */
package com.renvatia.lanvedor.sync;

import android.content.Context;
import android.os.AsyncTask;

import com.renvatia.lanvedor.exception.AppException;
import com.renvatia.lanvedor.net.ApiClient;

public class CommentSyncTask extends AsyncTask<SyncTaskInfo, Integer, SyncTaskBackInfo> {

	 private Context mContext;
	 private ISyncListener mListener;
	    private boolean mFullSync = false;
	    
	    public CommentSyncTask(Context context, ISyncListener listener) {
	        mContext = context;
	        mListener = listener;
	    }
	    
	    @Override
	    protected SyncTaskBackInfo doInBackground(SyncTaskInfo... params) {
	        SyncTaskInfo task = params[0];
	        // The SyncTaskInfo data must be a SignSyncTaskBean; any other type makes this cast
	        // throw ClassCastException.
	        SignSyncTaskBean bean = (SignSyncTaskBean) task.getData();

	        try {
	        	return new SyncTaskBackInfo(ApiClient.getInstance(mContext).comment(bean.getUserID()), null);
	        } catch (AppException e) {
	            e.printStackTrace();
	            return new SyncTaskBackInfo(null, e);
	        }
	    }

	    @Override
	    protected void onCancelled() {
	        mListener.onSyncCancelled();
	        super.onCancelled();
	    }

	    @Override
	    protected void onProgressUpdate(Integer... values) {
	        // Each progress update must supply three values, or the array access throws.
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
