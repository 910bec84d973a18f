/*
 * Calls ApiClient.absDelete off the main thread. doInBackground reads an AbsDeleteSyncTaskBean
 * from the first SyncTaskInfo, passes its user, file and folder IDs to the API, and wraps the
 * response or the caught AppException in a SyncTaskBackInfo. onPostExecute hands that result to
 * the listener's onSyncEnd. A cancelled task reports onSyncCancelled instead, and onPostExecute
 * does not run.
 */
package com.renvatia.lanvedor.sync;

import android.content.Context;
import android.os.AsyncTask;

import com.renvatia.lanvedor.exception.AppException;
import com.renvatia.lanvedor.net.ApiClient;

/**
 * 
 * @ClassName: AbsDeleteSyncTask
 * @Description:(绝对删除同步任务)
 */

public class AbsDeleteSyncTask extends AsyncTask<SyncTaskInfo, Integer, SyncTaskBackInfo> {

    private Context mContext;
    private ISyncListener mListener;
    private boolean mFullSync = false;

    public AbsDeleteSyncTask(Context context, ISyncListener listener) {
        mContext = context;
        mListener = listener;
    }

    @Override
    protected SyncTaskBackInfo doInBackground(SyncTaskInfo... params) {
        // Only params[0] is read, and its data must be an AbsDeleteSyncTaskBean or the cast throws
        // ClassCastException.
        SyncTaskInfo task = params[0];
        AbsDeleteSyncTaskBean bean = (AbsDeleteSyncTaskBean) task.getData();

        try {
            return new SyncTaskBackInfo(ApiClient.getInstance(mContext).absDelete(bean.getUserID(), bean.getFileIDs(), bean.getFolderIDs()), null);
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
        // Each progress update must carry at least three values, passed in order as
        // onSyncProgress's three arguments.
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
