/*
 * Shows the detail entries of one notary record pack, which arrives as the
 * "requestNotaryRecordBean" intent extra, and lets entries be opened or cancelled. onCreate reads
 * that extra, builds the views, then starts a RecordDetailsSyncTask with the user ID and pack ID.
 * The task's listener fills the shared data list and shows either the list or the empty layout.
 * The adapter gets the Handler below: message 300 shows the cancel dialog, 200 carries a
 * cancellation result plus a row position, and -1 carries text to toast. Tapping a row opens
 * RequestNotaryRecordFileDetailsActivity with that entry as the "file" extra.
 */
package com.renvatia.lanvedor.fycz.ui.activities;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvatia.lanvedor.app.AppContext;
import com.renvatia.lanvedor.fycz.R;
import com.renvatia.lanvedor.model.adapters.RequestNotaryRecordDetailsAdapter;
import com.renvatia.lanvedor.model.bean.RequestNotaryRecordBean;
import com.renvatia.lanvedor.model.bean.RequestNotaryRecordDetailsBean;
import com.renvatia.lanvedor.sync.ISyncListener;
import com.renvatia.lanvedor.sync.RecordDetailsSyncTask;
import com.renvatia.lanvedor.sync.SyncTaskBackInfo;
import com.renvatia.lanvedor.sync.SyncTaskInfo;
import com.renvatia.lanvedor.utils.StringUtils;
import com.renvatia.lanvedor.utils.Toaster;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class RequestNotaryRecordDetailsActivity extends BaseActivity implements DialogInterface.OnDismissListener,View.OnClickListener {

	// Shared across instances so only one details request runs at a time
	private static final AtomicReference<AsyncTask<SyncTaskInfo, Integer, SyncTaskBackInfo>> syncThread = new AtomicReference<AsyncTask<SyncTaskInfo, Integer, SyncTaskBackInfo>>();

	/**
	 * Set to this in onCreate before buildComponents, because the adapter and the handler's toasts
	 * use it as their context.
	 */
	private RequestNotaryRecordDetailsActivity INSTANCE;

	/**
	 * The task this instance started last; the listener compares it against syncThread so that
	 * only this task's own registration is cleared.
	 */
	private RecordDetailsSyncTask recordDetailsSyncTask;

	private ProgressDialog pd, cancilPd;

	private LinearLayout llRequestNotaryRecordDetail;
	private ListView lvRequestNotaryRecordDetails;

	private RequestNotaryRecordDetailsAdapter requestNotaryRecordDetailsAdapter;

	/**
	 * Backing list shared with the adapter and indexed directly by row clicks, so it is changed in
	 * place and never replaced.
	 */
	private List<RequestNotaryRecordDetailsBean> data = new ArrayList<RequestNotaryRecordDetailsBean>();

	private RequestNotaryRecordBean requestNotaryRecordBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.request_notary_record_details);
		// Must run before buildComponents, because the title and the adapter both read
		// requestNotaryRecordBean.
		processExtraData();
		INSTANCE = this;
		buildComponents();
		getData();
	}

	@Override
	protected void buildComponents() {

		initTopBarViews();

		// Shown by getData before the request starts and dismissed in onSyncEnd; onDismiss does
		// nothing with either dialog.
		pd = new ProgressDialog(this, R.style.ContentOverlay);
		pd.setMessage("正在获取最新信息...");
		pd.setCanceledOnTouchOutside(false);
		pd.setOnDismissListener(this);

		cancilPd = new ProgressDialog(this, R.style.ContentOverlay);
		cancilPd.setMessage("正在取消申请...");
		cancilPd.setCanceledOnTouchOutside(false);
		cancilPd.setOnDismissListener(this);

		llRequestNotaryRecordDetail = (LinearLayout) findViewById(R.id.llRequestNotaryRecordDetail);
		lvRequestNotaryRecordDetails = (ListView) findViewById(R.id.lvRequestNotaryRecordDetails);
		// The handler passed here is the one whose cases 300, 200 and -1 are handled at the end of
		// this class.
		requestNotaryRecordDetailsAdapter = new RequestNotaryRecordDetailsAdapter(INSTANCE, data, handler,requestNotaryRecordBean);
		lvRequestNotaryRecordDetails.setAdapter(requestNotaryRecordDetailsAdapter);

		// Both views start hidden; the first successful result decides which one becomes visible.
		lvRequestNotaryRecordDetails.setVisibility(View.GONE);
		llRequestNotaryRecordDetail.setVisibility(View.GONE);
		
		lvRequestNotaryRecordDetails.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent i = new Intent(RequestNotaryRecordDetailsActivity.this,RequestNotaryRecordFileDetailsActivity.class);
				// The row position indexes data directly, which works because the adapter shows
				// that same list.
				i.putExtra("file", (Serializable)data.get(position));
				startActivity(i);
			}
		});

	}

	private void initTopBarViews() {
		Button btnTLeft = (Button) findViewById(R.id.btnTLeft);
		btnTLeft.setVisibility(View.VISIBLE);
		btnTLeft.setBackgroundResource(R.drawable.back);
		btnTLeft.setOnClickListener(this);
		TextView tvTopTitle = (TextView) findViewById(R.id.tvTopTitle);
		tvTopTitle.setVisibility(View.VISIBLE);
		tvTopTitle.setText(requestNotaryRecordBean.getPackName());

	}

	@Override
	protected void processExtraData() {
		requestNotaryRecordBean = (RequestNotaryRecordBean) this.getIntent().getSerializableExtra("requestNotaryRecordBean");
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void getData() {
		SyncTaskInfo syncTaskInfo = new SyncTaskInfo(null);
		RequestNotaryRecordDetailsBean bean = new RequestNotaryRecordDetailsBean();
		bean.setUserID(AppContext.getUserId(getApplicationContext()));
		bean.setPackId(requestNotaryRecordBean.getPackId());

		syncTaskInfo.setData(bean);

		recordDetailsSyncTask = new RecordDetailsSyncTask(getApplicationContext(), reasonDetailsISyncListener);
		// syncThread is static, so a task still held by an earlier instance is cancelled and
		// replaced here, keeping a single details request running at a time.
		AsyncTask<SyncTaskInfo, Integer, SyncTaskBackInfo> previous = syncThread.getAndSet(recordDetailsSyncTask);
		if (previous != null) {
			previous.cancel(true);
		}
		// Shown before execute so that it covers the whole request.
		pd.show();
		recordDetailsSyncTask.execute(new SyncTaskInfo[] { syncTaskInfo });

	}

	@Override
	protected void updateUI(Object commandObject) {

	}

	@Override
	public void onDismiss(DialogInterface dialog) {
	}

	ISyncListener reasonDetailsISyncListener = new ISyncListener() {

		@Override
		public void onSyncProgress(int taskCode, int progress, int total) {
			switch (taskCode) {

			}
		}

		@Override
		public void onSyncEnd(SyncTaskBackInfo result) {
			// Clears the shared slot only if it still holds this instance's task, so a newer task
			// registered by another instance is left in place.
			syncThread.compareAndSet(recordDetailsSyncTask, null);
			pd.dismiss();
			// On a non-null result only the dialog is dismissed, and both views stay hidden.
			if (result.getResult() == null) {// 成功

				// Cleared and refilled rather than reassigned, because the adapter holds a
				// reference to this list object.
				if (!data.isEmpty()) {
					data.clear();
				}
				List<RequestNotaryRecordDetailsBean> list = (List<RequestNotaryRecordDetailsBean>) result.getData();
				for (int i = 0; i < list.size(); i++) {
					data.add(list.get(i));
				}

				// An empty reply shows the empty layout; otherwise the list is shown and
				// refreshed.
				if (data.size() == 0) {
					llRequestNotaryRecordDetail.setVisibility(View.VISIBLE);
				} else {
					lvRequestNotaryRecordDetails.setVisibility(View.VISIBLE);
					requestNotaryRecordDetailsAdapter.notifyDataSetChanged();
				}

			}
		}

		@Override
		public void onSyncCancelled() {
			// A cancelled task only releases its slot, and pd stays as it is.
			syncThread.compareAndSet(recordDetailsSyncTask, null);
		}
	};


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnTLeft:
			finish();
			break;
		}
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 200:
				cancilPd.dismiss();
				RequestNotaryRecordDetailsBean bean = (RequestNotaryRecordDetailsBean) msg.obj;
				int position = msg.arg1;
				String status = bean.getStatus();
				// Status "0" removes the row at msg.arg1. With 3 rows and position 1, two rows
				// remain and the adapter is refreshed. Cancelling the last remaining row hides the
				// list and shows the empty layout instead.
				if (!StringUtils.isEmpty(status) && status.equals("0")) {
					Toaster.toast(INSTANCE, "取消申请成功", Toast.LENGTH_SHORT);
					data.remove(position);
					if (data.size() == 0) {
						lvRequestNotaryRecordDetails.setVisibility(View.GONE);
						llRequestNotaryRecordDetail.setVisibility(View.VISIBLE);
					} else {
						requestNotaryRecordDetailsAdapter.notifyDataSetChanged();
					}
				} else {
					cancilPd.dismiss();
					// On failure the bean's codeInfo text is shown as the toast.
					String codeInfo = bean.getCodeInfo();
					Toaster.toast(INSTANCE, codeInfo, Toast.LENGTH_SHORT);
				}
				break;
			case 300:
				// Shows the cancel dialog; the matching dismiss happens in case 200.
				cancilPd.show();
				break;
			case -1:
				// Case -1 only toasts the string carried in msg.obj.
				String msg1 = (String) msg.obj;
				Toaster.toast(INSTANCE, msg1, Toast.LENGTH_SHORT);
				break;
			}
			super.handleMessage(msg);
		}
	};

}
