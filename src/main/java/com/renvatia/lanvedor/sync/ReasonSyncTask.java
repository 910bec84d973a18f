/*
 * Fetches one user's reasons from the ApiClient on a background thread and reports the outcome to
 * an ISyncListener. doInBackground turns the ReasonBean carried by the first SyncTaskInfo into a
 * server call and wraps the reply or the AppException in a SyncTaskBackInfo. onPostExecute then
 * passes that to onSyncEnd on the main thread.
 */
package com.renvatia.lanvedor.sync;

import android.content.Context;
import android.os.AsyncTask;

import com.renvatia.lanvedor.exception.AppException;
import com.renvatia.lanvedor.model.bean.ReasonBean;
import com.renvatia.lanvedor.net.ApiClient;

public class ReasonSyncTask extends AsyncTask<SyncTaskInfo, Integer, SyncTaskBackInfo> {

    private ISyncListener mListener;
    private Context mContext;
    private boolean mFullSync = false;

    public ReasonSyncTask(Context context, ISyncListener listener) {
        this.mContext = context;
        this.mListener = listener;
    }

    @Override
    protected SyncTaskBackInfo doInBackground(SyncTaskInfo... params) {
        SyncTaskBackInfo backInfo = null;
        // Only the first argument is read, so executing with none throws
        // ArrayIndexOutOfBoundsException. Data that is not a ReasonBean fails the cast below,
        // outside the try.
        SyncTaskInfo info = params[0];
        ReasonBean reasonBean = (ReasonBean) info.getData();
        try {
            backInfo = new SyncTaskBackInfo(ApiClient.getInstance(mContext).getReasons(reasonBean.getUserID()),null);
        } catch (AppException e) {
            e.printStackTrace();
            backInfo = new SyncTaskBackInfo(null, e);
        }
        return backInfo;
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
