/*
 * A progress dialog bound to one AsyncTask: however the dialog is dismissed, the task is cancelled
 * with interruption unless it is already cancelled.
 */
package com.renvatia.lanvedor.ui.components;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.renvatia.lanvedor.fycz.R;
import com.renvatia.lanvedor.sync.SyncTaskBackInfo;
import com.renvatia.lanvedor.sync.SyncTaskInfo;

public class MyProgressDialog extends ProgressDialog implements DialogInterface.OnDismissListener {

	private AsyncTask<SyncTaskInfo, Integer, SyncTaskBackInfo> asyncTask;

	
	public MyProgressDialog(Context context,  AsyncTask<SyncTaskInfo, Integer, SyncTaskBackInfo> asyncTask) {
		super(context,R.style.ContentOverlay);
		this.asyncTask = asyncTask;
		// The dialog registers itself as dismiss listener; a later call to setOnDismissListener
		// would replace this hook.
		this.setOnDismissListener(this);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (!asyncTask.isCancelled()) {
			asyncTask.cancel(true);
		}
		
	}
}
