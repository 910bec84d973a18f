/*
 * Fetches the current user's share text in the background and hands it to the system SMS composer.
 * initData starts a ShareSyncTask while a progress dialog shows. The listener's onSyncEnd clears
 * the shared task slot, closes the dialog and posts the text to the handler, which opens an smsto:
 * intent and finishes. A static AtomicReference shared by every instance admits one running task
 * at a time, and closing the dialog while the task runs cancels it.
 */
package com.renvatia.lanvedor.fycz.ui.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.renvatia.lanvedor.app.AppContext;
import com.renvatia.lanvedor.exception.AppException;
import com.renvatia.lanvedor.fycz.R;
import com.renvatia.lanvedor.model.bean.Result;
import com.renvatia.lanvedor.model.bean.Share;
import com.renvatia.lanvedor.sync.ISyncListener;
import com.renvatia.lanvedor.sync.ShareSyncTask;
import com.renvatia.lanvedor.sync.ShareTaskBean;
import com.renvatia.lanvedor.sync.SyncTaskBackInfo;
import com.renvatia.lanvedor.sync.SyncTaskInfo;

import java.util.concurrent.atomic.AtomicReference;

/**
 * 通过SMS短信完成分享
 */
public class ShareSmsActivity extends BaseActivity implements DialogInterface.OnDismissListener {

	private boolean isLogining = false;
	/**
	 * Static, so the slot is shared across activity instances; it holds the running task and is
	 * null when none runs.
	 */
	private final static AtomicReference<AsyncTask<SyncTaskInfo, Integer, SyncTaskBackInfo>> mSyncThread = new AtomicReference<AsyncTask<SyncTaskInfo, Integer, SyncTaskBackInfo>>();
	private ProgressDialog pd;
	private ShareTaskBean shareTaskBean;
	private Share share;
	private ShareSyncTask shareSyncTask;
	private ShareSmsActivity INSTANCE;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		INSTANCE=this;
		// buildComponents must come first, because initData shows pd, which buildComponents
		// creates.
		buildComponents();//相关组件初始化
		initData();
	}

	@Override
	protected void processExtraData() {

	}

	@Override
	protected void initData() {

		final SyncTaskInfo request = new SyncTaskInfo(null);
		shareTaskBean = new ShareTaskBean();
		shareTaskBean.setUserId(AppContext.getUserId(getApplicationContext()));//设置用户id
		request.setData(shareTaskBean);
		shareSyncTask = new ShareSyncTask(this, mSyncLintener);
		// Starts only when the slot is empty; otherwise this instance shows no dialog and sends no
		// request.
		if (mSyncThread.compareAndSet(null, shareSyncTask)) {
			isLogining = true;
			pd.show();
			shareSyncTask.execute(new SyncTaskInfo[] { request });
		}

	}

	@Override
	protected void buildComponents() {
		INSTANCE=this;
		pd = new ProgressDialog(this,R.style.ContentOverlay);
		pd.setMessage("正在获取短信数据");
		pd.setCanceledOnTouchOutside(false);
		pd.setOnDismissListener(this);
	}

	@Override
	protected void getData() {

	}

	@Override
	protected void updateUI(Object commandObject) {

	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// onSyncEnd clears isLogining before dismissing the dialog, so a dismissal after the task
		// has finished does not cancel it.
		if (isLogining && shareSyncTask != null) {
			shareSyncTask.cancel(true);
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Share shareData = (Share) msg.obj;
				String content = shareData.text;
				// Null or empty text shows a toast instead, and the activity finishes in both
				// branches.
				if(content!=null&&!"".equals(content)){
				Uri uri = Uri.parse("smsto:");
				Intent it = new Intent(Intent.ACTION_SENDTO, uri);  
				it.putExtra("sms_body", content);  
				startActivity(it); 
				finish();
				}else{
					Toast.makeText(INSTANCE, "未获取到文本数据，请重试", Toast.LENGTH_SHORT).show();
					finish();
				}
				break;
			}
		}
	};

	private ISyncListener mSyncLintener = new ISyncListener() {

		@Override
		public void onSyncProgress(int step, int progressedBytes, int totalBytes) {
		}

		@Override
		public void onSyncEnd(SyncTaskBackInfo result) {
			// Clears the slot only if it still holds this activity's task, so a task registered by
			// another instance stays in place.
			mSyncThread.compareAndSet(shareSyncTask, null);
			isLogining = false;
			if (pd.isShowing()) {
				pd.dismiss();
			}

			// A non-null result marks failure; only an AppException produces a toast, and other
			// values are ignored.
			if (result.getResult() != null) {
				if (result.getResult() instanceof AppException) {
					((AppException) result.getResult()).makeToast(ShareSmsActivity.this);
				}
			} else if (result.getResult() == null) {
				Result shareResult = (Result) result.getData();
				if (shareResult!= null) {
					// 分享短信
					
					share = new Share();
					share.text = shareResult.getText();
					Message message = handler.obtainMessage();
					message.what = 1;
					message.obj = share;
					handler.sendMessage(message);
				} else {
					// In this case the activity stays open, unlike the handler's empty-text case.
					Toast.makeText(getApplicationContext(), "未获取到文本数据，请重试",
							Toast.LENGTH_SHORT).show();
				}
			}

		}

		@Override
		public void onSyncCancelled() {
			mSyncThread.compareAndSet(shareSyncTask, null);
		}
	};

}
