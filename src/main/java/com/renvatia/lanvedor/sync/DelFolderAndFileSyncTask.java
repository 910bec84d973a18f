/*
 * Calls ApiClient.delFolderAndFile on a background thread, using the user ID, file IDs and folder
 * IDs from a DelFolderAndFileSyncTaskBean. The response, or a caught AppException, is wrapped in a
 * SyncTaskBackInfo and delivered to the listener's onSyncEnd. A cancelled task reports
 * onSyncCancelled instead. Its listener calls match those of the other sync tasks.
 */
package com.renvatia.lanvedor.sync;

import android.content.Context;
import android.os.AsyncTask;

import com.renvatia.lanvedor.exception.AppException;
import com.renvatia.lanvedor.net.ApiClient;

/**
 * 
 * @ClassName: DelFolderAndFileSyncTask
 * @Description: (删除文件与文件夹)
 */
public class DelFolderAndFileSyncTask extends AsyncTask<SyncTaskInfo, Integer, SyncTaskBackInfo> {

    private Context mContext;
    private ISyncListener mListener;
    private boolean mFullSync = false;

    public DelFolderAndFileSyncTask(Context context, ISyncListener listener) {
        mContext = context;
        mListener = listener;
    }

    @Override
    protected SyncTaskBackInfo doInBackground(SyncTaskInfo... params) {
        SyncTaskInfo task = params[0];
        // Only params[0] is read, and its data must be a DelFolderAndFileSyncTaskBean or the cast
        // throws ClassCastException.
        DelFolderAndFileSyncTaskBean bean = (DelFolderAndFileSyncTaskBean) task.getData();

        try {
            return new SyncTaskBackInfo(ApiClient.getInstance(mContext).delFolderAndFile(bean.getUserID(), bean.getFileIDs(), bean.getFolderIDs()), null);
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
