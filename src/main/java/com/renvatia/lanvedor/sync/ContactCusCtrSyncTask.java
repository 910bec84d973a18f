/*
 * Runs ApiClient.contactCusCtr on a background thread, using the user ID, feedback message and
 * action from a ContactCusCtrSyncTaskBean. The response, or the caught AppException, becomes a
 * SyncTaskBackInfo, which onPostExecute passes to the listener's onSyncEnd. A cancelled task calls
 * onSyncCancelled and skips onPostExecute.
 */
package com.renvatia.lanvedor.sync;

import android.content.Context;
import android.os.AsyncTask;

import com.renvatia.lanvedor.exception.AppException;
import com.renvatia.lanvedor.net.ApiClient;

/**
 * 
 * @ClassName: ContactCusCtrSyncTask   
 * @Description: (客户服务)   
 */
public class ContactCusCtrSyncTask extends AsyncTask<SyncTaskInfo, Integer, SyncTaskBackInfo> {

    private Context mContext;
    private ISyncListener mListener;
    private boolean mFullSync = false;

    public ContactCusCtrSyncTask(Context context, ISyncListener listener) {
        mContext = context;
        mListener = listener;
    }

    @Override
    protected SyncTaskBackInfo doInBackground(SyncTaskInfo... params) {
        SyncTaskInfo task = params[0];
        // Only the first SyncTaskInfo is read, and its data must be a ContactCusCtrSyncTaskBean.
        ContactCusCtrSyncTaskBean bean = (ContactCusCtrSyncTaskBean) task.getData();

        try {
            return new SyncTaskBackInfo(ApiClient.getInstance(mContext).contactCusCtr(bean.getUserID(), bean.getFeedbackMsg(), bean.getAction()), null);
        } catch (AppException e) {
            e.printStackTrace();
            // A failed call yields a SyncTaskBackInfo with a null result and the exception, so the
            // listener also sees errors through onSyncEnd.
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
