/*
 * Shows the signed-in user's notary request records in a paged list and handles cancelling or
 * reapplying a request. onCreate builds the views, then getData runs a RecordSyncTask whose
 * listener fills the shared data list with the first page. Scrolling to the footer while the
 * list's tag holds LISTVIEW_DATA_MORE calls loadMoreData, whose background thread posts the next
 * page to handler. The handler, also given to the adapter, receives page results, cancel and
 * reapply progress codes and their results, and updates data, the footer and the dialogs on the
 * main thread.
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
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.renvatia.lanvedor.app.AppContext;
import com.renvatia.lanvedor.db.UploadDb;
import com.renvatia.lanvedor.exception.AppException;
import com.renvatia.lanvedor.fycz.R;
import com.renvatia.lanvedor.model.adapters.RequestNotaryRecordAdapter;
import com.renvatia.lanvedor.model.bean.RequestNotaryRecordBean;
import com.renvatia.lanvedor.net.ApiClient;
import com.renvatia.lanvedor.sync.ISyncListener;
import com.renvatia.lanvedor.sync.RecordSyncTask;
import com.renvatia.lanvedor.sync.SyncTaskBackInfo;
import com.renvatia.lanvedor.sync.SyncTaskInfo;
import com.renvatia.lanvedor.utils.StringUtils;
import com.renvatia.lanvedor.utils.Toaster;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * 申请公证记录
 */
public class RequestNotaryRecordActivity extends BaseActivity 
	implements DialogInterface.OnDismissListener, AdapterView.OnItemClickListener,
	AdapterView.OnItemLongClickListener, View.OnClickListener{
	/**
	 * Static slot for the running first-page task, shared by every instance of this screen;
	 * getData fills it only when it is empty, and the listener clears it on end or cancel, so at
	 * most one such task runs at a time.
	 */
	private static final AtomicReference<AsyncTask<SyncTaskInfo, Integer, SyncTaskBackInfo>> mSyncThread = new AtomicReference<AsyncTask<SyncTaskInfo, Integer, SyncTaskBackInfo>>();
	/**
	 * Assigned in onCreate before buildComponents, which passes it to the adapter; it is also the
	 * context for API calls, toasts and intents.
	 */
	private RequestNotaryRecordActivity INSTANCE;
	private LinearLayout llRequestNotaryRecord;
	private ListView lvRequestNotaryRecord;
	/**
	 * Passed to RecordSyncTask; nothing here changes it, so every getData starts from the same
	 * offset.
	 */
	private int startIndex = 0;//开始记录编号
	/**
	 * Threshold for the first page: at most 9 records marks the list as fully loaded.
	 */
	private int NUM = 9;//记录数
	private RequestNotaryRecordAdapter requestNotaryRecordAdapter;
	/**
	 * Backing list shared with the adapter; the sync listener and the handler add to it, and
	 * handler results change row statuses by index.
	 */
	private List<RequestNotaryRecordBean> data = new ArrayList<RequestNotaryRecordBean>();
	private View lvRbInformation_footer;
	private TextView lvRbInformation_foot_more;
	private ProgressBar lvRbInformation_foot_progress;
	/**
	 * Used to derive the next page offset. ListView.getCount includes the footer, so 10 records
	 * plus the footer gives 11 / 10 * 10 = 10, and 21 gives 20.
	 */
	public static final int PAGE_SIZE = 10;// 默认分页大小
	/** 记录为空 */
	public final static int LISTVIEW_DATA_EMPTY = 0x04;
	/** 全部记录 */
	public final static int LISTVIEW_DATA_FULL = 0x03;
	/** 数据正在加载时的ListView状态 */
	public final static int LISTVIEW_DATA_LOADING = 0x02;
	/** 有更多数据时的ListView状态 */
	public final static int LISTVIEW_DATA_MORE = 0x01;
	/**
	 * pd covers the first load, cancilPd a cancel request and reapplyPd a reapply request.
	 */
	private ProgressDialog pd, cancilPd, reapplyPd;
	private RecordSyncTask recordSyncTask;
	UploadDb uploadDb;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Layout must be set before buildComponents looks up views, and buildComponents must run
		// before getData, which shows pd.
		setContentView(R.layout.request_notary_record);
		processExtraData();
		INSTANCE = this;
		buildComponents();
		getData();
	}
	@Override
	protected void buildComponents() {
		initTopBarViews();
		pd = new ProgressDialog(this, R.style.ContentOverlay);
		pd.setMessage("正在获取最新信息...");
		pd.setCanceledOnTouchOutside(false);
		pd.setOnDismissListener(this);
		cancilPd = new ProgressDialog(this, R.style.ContentOverlay);
		cancilPd.setMessage("正在取消申请...");
		cancilPd.setCanceledOnTouchOutside(false);
		cancilPd.setOnDismissListener(this);
		reapplyPd = new ProgressDialog(this, R.style.ContentOverlay);
		reapplyPd.setMessage("正在重新申请...");
		reapplyPd.setCanceledOnTouchOutside(false);
		reapplyPd.setOnDismissListener(this);
		 
		// Lookups here rely on setContentView having run in onCreate.
		lvRequestNotaryRecord = (ListView)this.findViewById(R.id.lvRequestNotaryRecord);
		
		// 底部加载更多条件
		lvRbInformation_footer = getLayoutInflater().inflate(
				R.layout.listview_footer, null);
		lvRbInformation_foot_more = (TextView) lvRbInformation_footer
				.findViewById(R.id.listview_foot_more);
		lvRbInformation_foot_progress = (ProgressBar) lvRbInformation_footer
				.findViewById(R.id.progressBar1);
		
		requestNotaryRecordAdapter = new RequestNotaryRecordAdapter(INSTANCE, data, handler);
		// The footer is added before setAdapter, which older Android versions require.
		lvRequestNotaryRecord.addFooterView(lvRbInformation_footer);
		lvRequestNotaryRecord.setAdapter(requestNotaryRecordAdapter);
		// List, empty layout and footer all start hidden; onSyncEnd chooses which one to show.
		lvRequestNotaryRecord.setVisibility(View.GONE);
		
		llRequestNotaryRecord = (LinearLayout)this.findViewById(R.id.llRequestNotaryRecord);
		llRequestNotaryRecord.setVisibility(View.GONE);
		
		lvRbInformation_footer.setVisibility(View.GONE);
		lvRequestNotaryRecord.setOnItemClickListener(this);
		lvRequestNotaryRecord.setOnItemLongClickListener(this);
		//滚动到底部时加载更多数据
				lvRequestNotaryRecord.setOnScrollListener(new AbsListView.OnScrollListener() {
					@Override
					public void onScrollStateChanged(AbsListView view, int scrollState) {
						// 没有数据时不处理
						if (data.isEmpty()) {
							return;
						}
						// 判断是否滚动到底部
						boolean scrollEnd = false;
						// A failure to resolve the footer's position counts as not scrolled to the
						// end.
						try {
							if (view.getPositionForView(lvRbInformation_footer) == view
									.getLastVisiblePosition()) {
								scrollEnd = true;
							}
						} catch (Exception e) {
							scrollEnd = false;
						}

						int lvDataState = StringUtils.toInt(lvRequestNotaryRecord
								.getTag());
						// Only the MORE state triggers a load; setting LOADING at once stops
						// repeated scroll events from starting a second request, and FULL stops
						// loading entirely.
						if (scrollEnd && lvDataState == LISTVIEW_DATA_MORE) {
							lvRequestNotaryRecord.setTag(LISTVIEW_DATA_LOADING);
							lvRbInformation_foot_more.setText("加载中···");
							lvRbInformation_foot_progress.setVisibility(View.VISIBLE);
							// 当前pageIndex
		                    int pageIndex = lvRequestNotaryRecord.getCount() / PAGE_SIZE *PAGE_SIZE;
							loadMoreData(pageIndex);
						}
					}
					public void onScroll(AbsListView view, int firstVisibleItem,
							int visibleItemCount, int totalItemCount) {
					}
				});
	}
	
	/**
	 * 私有方法初始化标题栏组件
	 */
	private void initTopBarViews() {
		Button btnTLeft= (Button)this.findViewById(R.id.btnTLeft);
		btnTLeft.setVisibility(View.VISIBLE);
		ImageView ivRight =  (ImageView)this.findViewById(R.id.ivRight);
		ivRight.setVisibility(View.GONE);
		
		btnTLeft.setBackgroundResource(R.drawable.back);
		btnTLeft.setOnClickListener(this);
		TextView tvTopTitle = (TextView)this.findViewById(R.id.tvTopTitle);
		tvTopTitle.setVisibility(View.VISIBLE);
		tvTopTitle.setText("申请公证记录");
	}
	
	@Override
	protected void processExtraData() {
		
	}

	@Override
	protected void initData() {
		
	}

	@Override
	protected void getData() {
		// The request carries only a bean holding the user ID.
		SyncTaskInfo syncTaskInfo = new SyncTaskInfo(null);
		RequestNotaryRecordBean record = new RequestNotaryRecordBean();
		record.setUserID(AppContext.getUserId(getApplicationContext()));
		syncTaskInfo.setData(record);
		RecordSyncTask newTask = new RecordSyncTask(getApplicationContext(), reasonISyncListener, startIndex);
		// A task left by an earlier instance of this screen (e.g. before a rotation) is cancelled;
		// this instance's own running task is kept.
		AsyncTask<SyncTaskInfo, Integer, SyncTaskBackInfo> previous = mSyncThread.get();
		if (previous != null && previous != recordSyncTask && mSyncThread.compareAndSet(previous, null)) {
			previous.cancel(true);
		}
		// If the slot is still taken, for example by this instance's own running task, no new task
		// starts and pd is not shown.
		if(mSyncThread.compareAndSet(null, newTask)) {
			recordSyncTask = newTask;
			pd.show();
			recordSyncTask.execute(syncTaskInfo);
		}
	}
	
	@SuppressLint("HandlerLeak")
	protected void loadMoreData(final int pageIndex){
		lvRbInformation_footer.setVisibility(View.VISIBLE);
		// The network call runs off the main thread; the result goes back through handler as what
		// 200 with the list, or -1 with the error text.
		new Thread() {
			public void run() {
				Message msg = handler.obtainMessage();
				try { 
					List<RequestNotaryRecordBean>requestNotaries = ApiClient.getInstance(INSTANCE).getRequestNotaryRecords(AppContext.getUserId(getApplicationContext()),pageIndex);
					msg.what = 200;
					msg.obj = requestNotaries;
				} catch (AppException e) {
					e.printStackTrace();
					msg.what = -1;
					msg.obj = e.getMsgText(INSTANCE);
				}
				handler.sendMessage(msg);
			}
		}.start();
	}

	@Override
	protected void updateUI(Object commandObject) {
		
	}

	ISyncListener reasonISyncListener = new ISyncListener() {
		
		@Override
		public void onSyncProgress(int step, int done, int total) {
			switch(step) {
			}
		}
		
		@Override
		public void onSyncEnd(SyncTaskBackInfo result) {
			// Clears the slot only if it still holds this instance's task, leaving a newer task's
			// entry in place.
			mSyncThread.compareAndSet(recordSyncTask, null);
			lvRbInformation_footer.setVisibility(View.VISIBLE);
			pd.dismiss();
			
			// A null result marks success; only then is data cleared and refilled, so a reload
			// replaces the rows instead of appending. Otherwise only pd is dismissed and the list
			// stays hidden.
			if (result.getResult() == null) {
				if(!data.isEmpty()){
					data.clear();
				}
				List<RequestNotaryRecordBean> list = (List<RequestNotaryRecordBean>) result.getData();
					//记录不超过NUM条时标记为全部加载完成，否则可以继续加载
					if (list.size() <= NUM) {
						lvRequestNotaryRecord.setTag(LISTVIEW_DATA_FULL);
						lvRbInformation_foot_more.setText("加载完成");
						lvRbInformation_foot_progress.setVisibility(View.GONE);
					} else {
						lvRequestNotaryRecord.setTag(LISTVIEW_DATA_MORE);
						lvRbInformation_foot_more.setText("更多");
						lvRbInformation_foot_progress.setVisibility(View.GONE);
					}
					for (int i = 0; i < list.size(); i++) {
						data.add((RequestNotaryRecordBean) list.get(i));	

					} 
						
					// With no records the empty-state layout is shown instead of the list.
					if(data.size() ==0){
						llRequestNotaryRecord.setVisibility(View.VISIBLE);
					}else{
						lvRequestNotaryRecord.setVisibility(View.VISIBLE);
					}
				
				requestNotaryRecordAdapter.notifyDataSetChanged();
			}
			
		}
		
		@Override
		public void onSyncCancelled() {
			mSyncThread.compareAndSet(recordSyncTask, null);
		}
	};
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 200:
				List<RequestNotaryRecordBean> list = (List<RequestNotaryRecordBean>) msg.obj;
				// Same threshold as NUM: 10 or more records leave the list in the MORE state.
				if (list.size() > 9) {
					lvRequestNotaryRecord.setTag(LISTVIEW_DATA_MORE);
					lvRbInformation_foot_progress.setVisibility(View.GONE);
					lvRbInformation_foot_more.setText("更多");
				} else {
					lvRequestNotaryRecord.setTag(LISTVIEW_DATA_FULL);
					lvRbInformation_foot_progress.setVisibility(View.GONE);
					lvRbInformation_foot_more.setText("加载完成");
				}
				for (RequestNotaryRecordBean bean : list) {
					data.add(bean);
				}
				requestNotaryRecordAdapter.notifyDataSetChanged();
				break;
			case -1:
				String msgText = (String) msg.obj;
				Toaster.toast(INSTANCE, msgText, Toast.LENGTH_SHORT);
				// After a failed page load the state returns to MORE, so the next scroll to the
				// footer tries again.
				lvRequestNotaryRecord.setTag(LISTVIEW_DATA_MORE);
				lvRbInformation_foot_progress.setVisibility(View.GONE);
				lvRbInformation_foot_more.setText("更多");
				break;
			// Codes 300 and 301 only show progress dialogs; the outcomes arrive later as 201 or -2
			// for cancel and 202 or -3 for reapply, with arg1 as the row index in data.
			case 300:
				cancilPd.show();
				break;
			case 301:
				reapplyPd.show();
			break;
			case 201:
				//取消申请的结果
				cancilPd.dismiss();
				RequestNotaryRecordBean cancilRequestNotary = (RequestNotaryRecordBean) msg.obj;
				int position1 = msg.arg1;
				String cancilRequestNotaryStatus = cancilRequestNotary.getStatus();
				// A reply status of "0" means success, and the row's local status becomes "3"; any
				// other status, or an empty one, only shows the failure toast.
				if(!StringUtils.isEmpty(cancilRequestNotaryStatus)&&cancilRequestNotaryStatus.equals("0")){
					Toaster.toast(INSTANCE, "取消申请成功", Toast.LENGTH_SHORT);
					data.get(position1).setStatus("3");
					requestNotaryRecordAdapter.notifyDataSetChanged();
				}else{
					Toaster.toast(INSTANCE, "取消申请失败", Toast.LENGTH_SHORT);
				}
				break;
			case -2:
				cancilPd.dismiss();
				String cancilRequestNotaryText = (String) msg.obj;
				Toaster.toast(INSTANCE, cancilRequestNotaryText, Toast.LENGTH_SHORT);
				break;
			case 202:
				//重新申请
				reapplyPd.dismiss();
				RequestNotaryRecordBean reapplyRequestNotary = (RequestNotaryRecordBean) msg.obj;
				int position = msg.arg1;
				// A null reply counts as a failed reapply and returns before super.handleMessage
				// is called.
				if (reapplyRequestNotary == null) {
					Toaster.toast(INSTANCE, "重新申请失败", Toast.LENGTH_SHORT);
					return;
				}
				String reapplyRequestNotaryStatus = reapplyRequestNotary.getStatus();
				if(!StringUtils.isEmpty(reapplyRequestNotaryStatus)&&reapplyRequestNotaryStatus.equals("0")){
					Toaster.toast(INSTANCE, "重新申请成功", Toast.LENGTH_SHORT);
					// On success the row's status is set to "0" locally and the list is redrawn.
					data.get(position).setStatus("0");
					requestNotaryRecordAdapter.notifyDataSetChanged();
				}else{
					Toaster.toast(INSTANCE, "重新申请失败", Toast.LENGTH_SHORT);
				}
				break;
			case -3:
				reapplyPd.dismiss();
				String reapplyRequestNotaryText = (String) msg.obj;
				Toaster.toast(INSTANCE, reapplyRequestNotaryText, Toast.LENGTH_SHORT);
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions at or past data.size() belong to the footer row, so tapping it opens nothing.
		if (position < data.size()) {
			Intent intent = new Intent(INSTANCE, RequestNotaryRecordDetailsActivity.class);
			RequestNotaryRecordBean requestNotaryRecordBean = data.get(position);
			// The selected bean is passed to the details screen under the key
			// "requestNotaryRecordBean".
			intent.putExtra("requestNotaryRecordBean",requestNotaryRecordBean);
			startActivity(intent);
		}
	} 

	@Override 
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Returning false leaves long clicks unhandled.
		return false;
	}

	@Override
	public void onClick(View v) {
		 switch (v.getId()) {
		 case R.id.btnTLeft:
			 this.finish();
			 break;
		 }
	}
	
	@Override
	protected void onRestart() {
		// When the screen comes back, the views are hidden again, a new adapter is set over the
		// same list, data is cleared, and getData reloads the first page; if the earlier task
		// still holds the static slot, nothing is fetched.
		lvRequestNotaryRecord.setVisibility(View.GONE);
		llRequestNotaryRecord.setVisibility(View.GONE);
		lvRbInformation_footer.setVisibility(View.GONE);
		 requestNotaryRecordAdapter =  new RequestNotaryRecordAdapter(INSTANCE, data, handler);
		lvRequestNotaryRecord.setAdapter(requestNotaryRecordAdapter);
		data.clear();
		getData();
		requestNotaryRecordAdapter.notifyDataSetChanged();
		super.onRestart();
	}
}
