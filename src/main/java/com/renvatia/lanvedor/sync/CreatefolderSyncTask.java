/*
 * Calls ApiClient.createfolder on a background thread. The CreatefolderSyncTaskBean in the first
 * SyncTaskInfo supplies the user ID, parent folder ID, folder name and root folder ID. The
 * response, or the caught AppException, is wrapped in a SyncTaskBackInfo and given to the
 * listener's onSyncEnd. Cancellation goes to onSyncCancelled instead.
 */
package com.renvatia.lanvedor.sync;

import android.content.Context;
import android.os.AsyncTask;

import com.renvatia.lanvedor.exception.AppException;
import com.renvatia.lanvedor.net.ApiClient;

/**
 * 
 * @ClassName: CreatefolderSyncTask   
 * @Description:(创建文件夹任务)     
 */
public class CreatefolderSyncTask extends AsyncTask<SyncTaskInfo, Integer, SyncTaskBackInfo> {

    private Context mContext;
    private ISyncListener mListener;
    private boolean mFullSync = false;
    
    public CreatefolderSyncTask(Context context, ISyncListener listener) {
        mContext = context;
        mListener = listener;
    }
    
    @Override
    protected SyncTaskBackInfo doInBackground(SyncTaskInfo... params) {
        SyncTaskInfo task = params[0];
        CreatefolderSyncTaskBean bean = (CreatefolderSyncTaskBean) task.getData();

        try {
            // The argument order is user ID, parent folder ID, folder name, root folder ID, which
            // differs from the bean's field order; keep this mapping when changing either side.
            return new SyncTaskBackInfo(ApiClient.getInstance(mContext).createfolder(bean.getUserID(), bean.getParentFolderId(), bean.getFolderName(),bean.getRootFolderID()), null);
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
