/*
 * Sends the applygz request on a background thread. The AppLygzSyncTaskBean in the first
 * SyncTaskInfo supplies the user ID, file IDs, pack ID and pack name to ApiClient.applygz. The
 * response, or the caught AppException, is packed into a SyncTaskBackInfo, which the listener
 * receives through onSyncEnd. A cancelled task reports onSyncCancelled instead.
 */
package com.renvatia.lanvedor.sync;

import android.content.Context;
import android.os.AsyncTask;

import com.renvatia.lanvedor.exception.AppException;
import com.renvatia.lanvedor.net.ApiClient;

public class AppLygzSyncTask extends AsyncTask<SyncTaskInfo, Integer, SyncTaskBackInfo> {

    private Context mContext;
    private ISyncListener mListener;
    private boolean mFullSync = false;

    public AppLygzSyncTask(Context context, ISyncListener listener) {
        mContext = context;
        mListener = listener;
    }

    @Override
    protected SyncTaskBackInfo doInBackground(SyncTaskInfo... params) {
        SyncTaskInfo task = params[0];
        AppLygzSyncTaskBean bean = (AppLygzSyncTaskBean) task.getData();

        try {
            return new SyncTaskBackInfo(ApiClient.getInstance(mContext)
                    .applygz(bean.getUserID(), bean.getFileIDs(), bean.getPackId(), bean.getPackName()),
                    null);
        } catch (AppException e) {
            e.printStackTrace();
            // Errors are returned, not thrown: a null result plus the exception, which the
            // listener checks in onSyncEnd.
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
