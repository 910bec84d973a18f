/*
 * Calls ApiClient.callerLogin on a background thread and takes no data from its SyncTaskInfo. It
 * delivers a SyncTaskBackInfo, holding either the response or the caught AppException, to the
 * listener's onSyncEnd. Cancellation is reported through onSyncCancelled. Unlike the other tasks,
 * this one has no full-sync flag.
 */
package com.renvatia.lanvedor.sync;

import android.content.Context;
import android.os.AsyncTask;

import com.renvatia.lanvedor.exception.AppException;
import com.renvatia.lanvedor.net.ApiClient;

public class CallerLoginTask extends AsyncTask<SyncTaskInfo, Integer, SyncTaskBackInfo> {

    private Context mContext;
    private ISyncListener mListener;

    public CallerLoginTask(Context context, ISyncListener listener) {
        mContext = context;
        mListener = listener;
    }

    @Override
    protected SyncTaskBackInfo doInBackground(SyncTaskInfo... params) {
        // The argument's contents are ignored, but params[0] is still read, so executing with no
        // arguments throws.
        SyncTaskInfo task = params[0];
        SyncTaskBackInfo result;
        try {
            result = new SyncTaskBackInfo(ApiClient.getInstance(mContext).callerLogin(), null);
            System.out.println("=================result" + result);
            return result;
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


}
