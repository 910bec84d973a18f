/*
 * Follows the same AsyncTask layout as the other sync tasks and forwards progress, cancellation
 * and its result to an ISyncListener. Its background step, however, produces no result.
 */
package com.renvatia.lanvedor.sync;

import android.content.Context;
import android.os.AsyncTask;

public class BeginStartNumSyncTask extends AsyncTask<SyncTaskInfo, Integer, SyncTaskBackInfo> {

    private ISyncListener mListener;
    private Context mContext;
    private boolean mFullSync = false;

    public BeginStartNumSyncTask(Context context, ISyncListener listener) {
        mContext = context;
        mListener = listener;
    }

    @Override
    protected SyncTaskBackInfo doInBackground(SyncTaskInfo... params) {
        SyncTaskInfo task = params[0];
        // The cast still runs, so a payload that is not a BeginStartNumSyncTaskBean throws
        // ClassCastException.
        BeginStartNumSyncTaskBean bean = (BeginStartNumSyncTaskBean) task.getData();
        // Because null is returned here, onPostExecute calls onSyncEnd with null rather than with
        // a SyncTaskBackInfo.
        return null;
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
