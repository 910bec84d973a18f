/*
 * Lets a user pick files from their folders to submit for notarization, keeping a running price
 * and passing the chosen IDs to a certificate screen. Started without a folder ID, it lists root
 * folders from the local database, dropping some folder types. Started with one, it fetches that
 * folder's contents from the server: the first page through a sync task, later pages through a
 * background thread that runs when the user scrolls to the footer. A static AtomicReference lets
 * only one sync task run at a time, and each listener frees it when its task ends or is cancelled.
 * The ListView's tag holds the paging state.
 */
package com.renvatia.lanvedor.fycz.ui.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.renvatia.lanvedor.app.AppContext;
import com.renvatia.lanvedor.components.synclistview.LoadStateView;
import com.renvatia.lanvedor.db.RootFoldersDB;
import com.renvatia.lanvedor.exception.AppException;
import com.renvatia.lanvedor.fycz.R;
import com.renvatia.lanvedor.model.adapters.ReasonAdapter;
import com.renvatia.lanvedor.model.adapters.RequestNotaryAdapter;
import com.renvatia.lanvedor.model.bean.FoldersAndFilesEve;
import com.renvatia.lanvedor.model.bean.ReasonBean;
import com.renvatia.lanvedor.model.bean.Result;
import com.renvatia.lanvedor.model.bean.User;
import com.renvatia.lanvedor.net.ApiClient;
import com.renvatia.lanvedor.sync.AppLygzSyncTask;
import com.renvatia.lanvedor.sync.CreatefolderSyncTask;
import com.renvatia.lanvedor.sync.CreatefolderSyncTaskBean;
import com.renvatia.lanvedor.sync.EvidenceListSyncTask;
import com.renvatia.lanvedor.sync.EvidenceListSyncTaskBean;
import com.renvatia.lanvedor.sync.ISyncListener;
import com.renvatia.lanvedor.sync.ReasonSyncTask;
import com.renvatia.lanvedor.sync.SyncTaskBackInfo;
import com.renvatia.lanvedor.sync.SyncTaskInfo;
import com.renvatia.lanvedor.utils.StringUtils;
import com.renvatia.lanvedor.utils.Toaster;
import com.renvatia.lanvedor.utils.Utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The activity is its own listener for the next and back buttons, for the dismissal of every
 * progress dialog and for taps on list rows.
 */
public class RequestNotaryActivity extends BaseActivity implements OnClickListener, DialogInterface.OnDismissListener, OnItemClickListener {


	/**
	 * loadMoreData rounds the row count down to a multiple of this size to get the next start
	 * index.
	 */
	public static final int PAGE_SIZE = 10;//每页显示的数量

	/**
	 * 底部“更多”显示LISTVIEW_DATA_MORE，数据已经显示完全显示LISTVIEW_DATA_FULL，
	 * 数据正在加载显示LISTVIEW_DATA_LOADING,数据为空显示LISTVIEW_DATA_EMPTY
	 */
	public static final int LISTVIEW_DATA_MORE = 0x01;
	/**
	 * These values live in the ListView's tag and are read back with StringUtils.toInt. Only MORE
	 * lets a scroll to the footer start a request. LOADING is set while a page is in flight, so
	 * repeated scrolls can't start a second one.
	 */
	public static final int LISTVIEW_DATA_LOADING = 0x02;
	public static final int LISTVIEW_DATA_FULL = 0x03;
	public static final int LISTVIEW_DATA_EMPTY = 0x04;

	/**
	 * Static, so one slot is shared by every instance of this screen. A task runs only if
	 * compareAndSet(null, task) succeeds, and its listener releases the slot only while the slot
	 * still holds that same task.
	 */
	private static final AtomicReference<AsyncTask<SyncTaskInfo, Integer, SyncTaskBackInfo>> mSyncThread = new AtomicReference<AsyncTask<SyncTaskInfo, Integer, SyncTaskBackInfo>>();

	private LinearLayout llTLeft;
	private Button btnTLeft;
	private ProgressBar progBar;
	private ImageView ivTopLogo;
	private ImageView ivRight;

	private LinearLayout llTRightNor;
	private TextView request_text_price;
	private ListView ListView;
	private List<FoldersAndFilesEve> data;
	private RequestNotaryAdapter requestNotaryAdapter;
	private List<FoldersAndFilesEve> rootFolders;
	private Button request_btn_next;
	private String createFolderName = "";
	// 更多
	private View lvRbInformation_footer;
	private TextView lvRbInformation_foot_more;
	private ProgressBar lvRbInformation_foot_progress;
	private View headerNewFolder;
	Dialog addFolderDialog;
	Dialog appLygzDialog;

	ProgressDialog pd = null;
	ProgressDialog pdAddFolder = null;
	ProgressDialog pdGetReasonList = null;
	ProgressDialog appLygzpd = null;

	/**
	 * -1 means no reason row has been tapped yet. isCurrentReasonChecked records whether that row
	 * is checked now, so tapping the same row again flips it.
	 */
	private int currentReason = -1;
	private Boolean isCurrentReasonChecked = true;

	boolean taskRunning = false;
	boolean appLygzTaskRunning = false;
	private String price;
	/**
	 * Count of selected files. It drives both the shown price and the "price" extra sent to the
	 * next screen.
	 */
	private int select_amount = 0;
	LinkedHashMap<String, String> map = null;
	/**
	 * These defaults are replaced in processExtraData by the user's fee strings.
	 */
	private Double basicprice = 1000.0;
	private Double overprice = 500.0;
	private LinearLayout ll_sqsafe_bottom;
	private TextView tvEmp;
	private LoadStateView loadingState;
	private User user;
	private ListView lvReasons;
	private EditText etInput;
	private List<ReasonBean> reasonslist;

	private ReasonAdapter reasonListAdapter = null;

	private EvidenceListSyncTask evidenceListSyncTask;

	private CreatefolderSyncTask createfolderSyncTask;

	private AppLygzSyncTask appLygzSyncTask;

	private ReasonSyncTask reasonSyncTask;
	int nextpage = 1;
	int currentpage = 0;
	int pageCount = 0;
	/**
	 * Null means root mode. It decides whether the footer is added and where getData loads its
	 * list from.
	 */
	private String processFolderId;
	private String processRootFolderId;

	/**
	 * Builds the folder or file list. Any exception from these three steps is logged, a message is
	 * shown and the screen is closed, since the steps after it cannot run.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_expandable);
		// The order matters. buildComponents reads processFolderId to decide on the footer, and
		// getData uses the adapter and dialogs that buildComponents creates.
		try {
			processExtraData();        //读取上个界面传递过来的数据
			buildComponents();         //组件
			getData();                //获取数据
		}catch (Exception e){           //捕获错误
			Log.e("RequestNotaryActivity", "onCreate failed", e);
			Toaster.toast(this, "加载失败，请稍后重试", Toast.LENGTH_SHORT);
			finish();
		}
	}

	@Override
	protected void processExtraData() {
		// 1.获取Intent
		Intent intent1 = getIntent();
		processFolderId = intent1.getStringExtra("folderId");
		processRootFolderId = intent1.getStringExtra("rootFolderId");
		// Falls back to AppContext.getCurrentUser when the cached user is null, so the fee fields
		// below have a user to read from.
		user = AppContext.user1;
		// 缓存错误处理
		if (user == null) {
			user = AppContext.getCurrentUser(this);
		}
		// The fees arrive as strings. A non-numeric value throws here, and the exception is
		// handled in onCreate.
		String bprice = user.gz_apply_basic_fee;
		basicprice = Double.parseDouble(bprice);
		String oprice = user.gz_apply_overlie_fee;
		overprice = Double.parseDouble(oprice);
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void buildComponents() {
		initTopViews();
		request_text_price = (TextView) findViewById(R.id.request_text_price);
		data = new ArrayList<FoldersAndFilesEve>();
		requestNotaryAdapter = new RequestNotaryAdapter(this, data, R.layout.request_listview_item_layout);
		ListView = (ListView)findViewById(R.id.listviewId);
		ListView.setOnItemClickListener(this);

		ll_sqsafe_bottom = (LinearLayout) findViewById(R.id.ll_sqsafe_bottom);
		tvEmp = (TextView) findViewById(R.id.tvEmp);

		request_btn_next = (Button) findViewById(R.id.request_btn_next);
		request_btn_next.setOnClickListener(this);
		// 查看更多
		lvRbInformation_footer = getLayoutInflater().inflate(R.layout.listview_footer, null);
		lvRbInformation_foot_more = (TextView) lvRbInformation_footer.findViewById(R.id.listview_foot_more);
		lvRbInformation_foot_progress = (ProgressBar) lvRbInformation_footer.findViewById(R.id.progressBar1);
		lvRbInformation_footer.setVisibility(View.GONE);
		// Only folder mode pages from the server. The root list is read from the database in one
		// go, so it gets no footer.
		if (processFolderId != null) { // 不是根目录需要添加底部的加载更多

			ListView.addFooterView(lvRbInformation_footer);
		}

		headerNewFolder = this.getLayoutInflater().inflate(R.layout.request_new_folder_header, null);
		// Tapping this header opens the new-folder dialog.
		headerNewFolder.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				showAddFolderDialog();
			}
		});
		ListView.setAdapter(requestNotaryAdapter);
		ListView.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// With no rows, no further page is requested.
				if (data.isEmpty()) {
					return;
				}
				// 判断是否滚动到底部
				boolean scrollEnd = false;
				// The list counts as scrolled to the end when the footer's position equals the
				// last visible position. Any exception here is treated as not being at the end.
				try {
					if (view.getPositionForView(lvRbInformation_footer) == view.getLastVisiblePosition())
						scrollEnd = true;
				} catch (Exception e) {
					scrollEnd = false;
				}

				// The request starts only when the end is reached and the tag is MORE. Switching
				// to LOADING first stops duplicate requests.
				int lvDataState = StringUtils.toInt(ListView.getTag());
				if (scrollEnd && lvDataState == LISTVIEW_DATA_MORE) {
					ListView.setTag(LISTVIEW_DATA_LOADING);
					lvRbInformation_foot_more.setText("加载中···");
					lvRbInformation_foot_progress.setVisibility(View.VISIBLE);
					// getCount includes the footer row, and integer division rounds down. For
					// example, 10 rows plus the footer give 11/10*10 = 10 as the next start index.
					int pageIndex = ListView.getCount() / PAGE_SIZE*PAGE_SIZE;
					loadMoreData(pageIndex);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});

		// All four progress dialogs send their dismissal to onDismiss. Only appLygzpd can be
		// cancelled, so it is the only one the back key can close.
		pd = new ProgressDialog(this, R.style.ContentOverlay);
		pd.setCanceledOnTouchOutside(false);
		pd.setMessage("正在获取文件列表...");
		pd.setCancelable(false);
		pd.setOnDismissListener(this);

		pdAddFolder = new ProgressDialog(this, R.style.ContentOverlay);
		pdAddFolder.setCanceledOnTouchOutside(false);
		pdAddFolder.setMessage("正在添加文件夹...");
		pdAddFolder.setCancelable(false);
		pdAddFolder.setOnDismissListener(this);

		pdGetReasonList = new ProgressDialog(this, R.style.ContentOverlay);
		pdGetReasonList.setCanceledOnTouchOutside(false);
		pdGetReasonList.setMessage("正在获取公证事由列表...");
		pdGetReasonList.setCancelable(false);
		pdGetReasonList.setOnDismissListener(this);

		appLygzpd = new ProgressDialog(this, R.style.ContentOverlay);
		appLygzpd.setCanceledOnTouchOutside(false);
		appLygzpd.setMessage("正在申请公证...");
		appLygzpd.setCancelable(true);
		appLygzpd.setOnDismissListener(this);
	}

	private void initTopViews() {
		llTLeft = (LinearLayout) findViewById(R.id.llTLeft);
		btnTLeft = (Button) findViewById(R.id.btnTLeft);
		progBar = (ProgressBar) findViewById(R.id.progBar);
		ivTopLogo = (ImageView) findViewById(R.id.ivTopLogo);
		llTRightNor = (LinearLayout) findViewById(R.id.llTRightNor);
		ivRight = (ImageView) findViewById(R.id.ivRight);
		llTLeft.setVisibility(View.VISIBLE);
		btnTLeft.setVisibility(View.VISIBLE);
		btnTLeft.setBackgroundResource(R.drawable.back);
		ivTopLogo.setVisibility(View.VISIBLE);
		llTRightNor.setVisibility(View.GONE);
		ivRight.setVisibility(View.VISIBLE);
		ivRight.setImageResource(R.drawable.btn_queding_d);
		btnTLeft.setOnClickListener(this);
		llTRightNor.setOnClickListener(this);
	}

	@Override
	protected void getData() {
		// Root mode: the list is built straight from the local database, with no server call and
		// no paging.
		if(processFolderId==null){
			rootFolders = RootFoldersDB.getInstance(this)
					.getFolders(AppContext.user1.userID);
			Log.i("TAG1",  "======><>>>>>"+rootFolders);
			for(FoldersAndFilesEve f : rootFolders){
				// Keeps an entry only if its folder type is not "6", "10" or "0".
				if(!("6".equals(f.getFolderType()))    && !("10".equals(f.getFolderType())))     
				{ if(!("0".equals(f.getFolderType())) ){

					Log.i("TAG1",  "=getFolderType=====><>>>>>"+f.getFolderType());
					data.add(f);
				}}	 
			}
			requestNotaryAdapter.notifyDataSetChanged();         
		}else{
			ll_sqsafe_bottom.setVisibility(View.VISIBLE);
			// Folder mode: requests the first page from start index pageCount. The progress dialog
			// is shown and the task started only if the shared slot is free; otherwise nothing is
			// requested.
			SyncTaskInfo syncTaskInfo = new SyncTaskInfo(null);
			EvidenceListSyncTaskBean evidenceListSyncTaskBean = new EvidenceListSyncTaskBean();
			evidenceListSyncTaskBean.setUserID(AppContext.getUserId(getApplicationContext()));
			evidenceListSyncTaskBean.setFolderID(processFolderId);
			evidenceListSyncTaskBean.setStartIndex(pageCount);
			syncTaskInfo.setData(evidenceListSyncTaskBean);
			evidenceListSyncTask = new EvidenceListSyncTask(getApplicationContext(), mISyncListener);
			if (mSyncThread.compareAndSet(null, evidenceListSyncTask)) {
				pd.show();
				evidenceListSyncTask.execute(syncTaskInfo);
			}
		}
	}

	@Override
	protected void updateUI(Object commandObject) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.request_btn_next:
				Intent intent = new Intent(this, Activity_safebook_certificate.class);
				// The price is taken from the label exactly as shown, for example "2000.0".
				price = request_text_price.getText().toString();//选中文件的总价
				// 获取要公证的文件id列表

				String fileIds = getFileIds();
				// Stops here when getFileIds returns an empty string, meaning no file is selected.
				if(StringUtils.isEmpty(fileIds)){
					Toaster.toast(this, "未选中任何文件，请选择需要公证的文件", Toast.LENGTH_SHORT);
					return;
				}
				// putExtra = 保存一种既定类型的键值对
				intent.putExtra("safebook_userid", AppContext.getUserId(getApplicationContext()));
				intent.putExtra("priceall", price);
				intent.putExtra("safebook_fileid", fileIds);
				// "-1" is sent as a literal package id.
				intent.putExtra("safebook_packageid","-1");


				// For example, 3 selected files send 300.
				intent.putExtra("price", (select_amount*100));
				startActivity(intent);
				break;
			case R.id.btnTLeft:
				finish();
				break;
			default:
				break;
		}
	}



	/**
	 * Builds the reason dialog and sets lvReasons, which reasonISyncListener later fills. Its rows
	 * allow at most one checked reason, and typing in the input box clears them all.
	 */
	private void showAppLygzDialog() {

		appLygzDialog = new Dialog(this, R.style.myDialog);
		appLygzDialog.setContentView(R.layout.add_reason_dialog);
		appLygzDialog.setCanceledOnTouchOutside(false);
		lvReasons = (ListView) appLygzDialog.findViewById(R.id.lvReasons);
		etInput = (EditText) appLygzDialog.findViewById(R.id.etInput);
		lvReasons.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
				// Clearing the input runs the TextWatcher below, which unchecks every reason. The
				// branches that follow then re-check the tapped row.
				etInput.setText("");
				// Example: tap row 2 first and the last branch checks it. Tap row 2 again and,
				// because it is checked, it is unchecked. Tap row 4 and row 2 is unchecked while
				// row 4 is checked.
				if (currentReason != -1 && currentReason != position) {
					reasonslist.get(currentReason).setChecked(false);
					reasonslist.get(position).setChecked(true);
					reasonListAdapter.notifyDataSetChanged();
					setListViewHeightBasedOnChildren(lvReasons);
					isCurrentReasonChecked = true;
				} else if (currentReason != -1 && currentReason == position) {
					if (isCurrentReasonChecked) {
						reasonslist.get(position).setChecked(false);
						reasonListAdapter.notifyDataSetChanged();
						setListViewHeightBasedOnChildren(lvReasons);
						isCurrentReasonChecked = false;
					} else {
						reasonslist.get(position).setChecked(true);
						reasonListAdapter.notifyDataSetChanged();
						setListViewHeightBasedOnChildren(lvReasons);
						isCurrentReasonChecked = true;
					}
				} else {
					reasonslist.get(position).setChecked(true);
					reasonListAdapter.notifyDataSetChanged();
					setListViewHeightBasedOnChildren(lvReasons);
					isCurrentReasonChecked = true;
				}

				currentReason = position;
			}
		});
		etInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {

				// Any edit to the typed reason unchecks every listed reason, so a typed reason and
				// a picked one can't both be active.
				for (ReasonBean reason : reasonslist) {
					reason.setChecked(false);
					reasonListAdapter.notifyDataSetChanged();
					setListViewHeightBasedOnChildren(lvReasons);
				}

			}
		});



		appLygzDialog.show();
		appLygzDialog.findViewById(R.id.btnCancle).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Setting the adapter to null makes the next reason load create a new adapter
				// bound to the next dialog's list. Resetting currentReason makes the next opening
				// start with nothing selected.
				reasonListAdapter = null;
				appLygzDialog.dismiss();
				currentReason = -1;// 还原
			}
		});
		appLygzDialog.findViewById(R.id.btnOk).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The OK button only hides the keyboard here.
				collapseSoftInputMethod();

			}
		});
	}

	/**
	 * Fixes the list height so at most three rows show without scrolling. The height is the sum of
	 * the measured row heights plus the dividers between them. For example, two 40px rows with a
	 * 1px divider give 81; with five rows, only the first three and two dividers are counted.
	 */
	public void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;
		if (listAdapter.getCount() < 3) {
			for (int i = 0; i < listAdapter.getCount(); i++) { // listAdapter.getCount()返回数据项的数目
				View listItem = listAdapter.getView(i, null, listView);
				// measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural height.
				listItem.measure(0, 0); // 计算子项View 的宽高
				totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
			}

			ViewGroup.LayoutParams params = listView.getLayoutParams();
			// listView.getDividerHeight()获取子项间分隔符占用的高度，最后得到整个ListView完整显示需要的高度
			params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
			listView.setLayoutParams(params);
		} else {
			for (int i = 0; i < 3; i++) { // 最多只计算前3项
				View listItem = listAdapter.getView(i, null, listView);
				listItem.measure(0, 0); // 计算子项View 的宽高
				totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
			}

			ViewGroup.LayoutParams params = listView.getLayoutParams();
			// listView.getDividerHeight()获取子项间分隔符占用的高度，最后得到ListView显示3项需要的高度
			params.height = totalHeight + (listView.getDividerHeight() * (2));
			listView.setLayoutParams(params);

		}

	}

	/**
	 * Joins the folderID of every selected entry with commas. Selected IDs 12 and 15 build
	 * ",12,15", which the substring trims to "12,15". With nothing selected the result is "".
	 */
	private String getFileIds() {
		String res = "";
		for (int i = 0; i < data.size(); i++) {
			if (data.get(i).isEdit()) {
				res = res + "," + data.get(i).folderID;
			}
		}
		if (res.length() > 0) {
			res = res.substring(1); // 去掉最前面的，
		}

		return res;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {

		// Dismissing any of the progress dialogs cancels the apply task if its running flag is
		// set.
		if (appLygzSyncTask != null && appLygzTaskRunning) {
			appLygzSyncTask.cancel(true);
		}

	}

	/**
	 * The Handler is created on the calling thread, the UI thread when called from the scroll
	 * listener, so handleMessage updates views there. The worker thread only fetches and posts one
	 * message: 200 with the list, or -1 with an error text.
	 */
	protected void loadMoreData(final int pageIndex) {
		final Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case 200:
						List<FoldersAndFilesEve> list = (List<FoldersAndFilesEve>) msg.obj;
						// More than nine items means a full page of PAGE_SIZE came back, so more
						// may follow. Nine or fewer means the folder is fully loaded.
						if (list.size() > 9) {
							ListView.setTag(LISTVIEW_DATA_MORE);
							lvRbInformation_foot_progress.setVisibility(View.GONE);
							lvRbInformation_foot_more.setText("更多");
						} else {
							ListView.setTag(LISTVIEW_DATA_FULL);
							lvRbInformation_foot_progress.setVisibility(View.GONE);
							lvRbInformation_foot_more.setText("加载完成");
						}


						// Later pages are appended. The first page, in mISyncListener, replaces
						// the list instead.
						for (FoldersAndFilesEve eve : list) {
							data.add(eve);
						}
						requestNotaryAdapter.notifyDataSetChanged();
						break;
					case -1:
						String text = (String) msg.obj;
						Toaster.toast(RequestNotaryActivity.this, text, Toast.LENGTH_SHORT);
						// After a failure the state goes back to MORE, so the next scroll to the
						// footer tries again.
						ListView.setTag(LISTVIEW_DATA_MORE);
						lvRbInformation_foot_progress.setVisibility(View.GONE);
						lvRbInformation_foot_more.setText("更多");
						break;
				}
				super.handleMessage(msg);
			}
		};
		lvRbInformation_footer.setVisibility(View.VISIBLE);
		new Thread() {
			@Override
			public void run() {
				Message msg = handler.obtainMessage();
				try {
					List<FoldersAndFilesEve> list = ApiClient.getInstance(RequestNotaryActivity.this).evidenceList(
							AppContext.getUserId(getApplicationContext()), processFolderId, "", pageIndex);
					msg.what = 200;
					msg.obj = list;
				} catch (AppException e) {
					e.printStackTrace();
					msg.what = -1;
					msg.obj = e.getMsgText(RequestNotaryActivity.this);
				}

				handler.sendMessage(msg);

			}

		}.start();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// 只有可选中的文件才计入选中数量
		if (arg2 < data.size() && "1".equals(data.get(arg2).getType())
				&& !"true".equals(data.get(arg2).getIsAlreadySubmit())) {
			// This reads the selection before the toggle further down flips it, so an unselected
			// file adds one and a selected file removes one.
			if (!data.get(arg2).isEdit()) {
				select_amount += 1;
			} else {
				select_amount -= 1;
			}

			if (select_amount >= 1) {

				// Price = basic + (count - 1) * extra. With fees of 1000 and 500, three files give
				// 1000 + 2*500 = 2000.0.
				request_text_price.setText(basicprice + (select_amount - 1) * overprice + "");
			} else {

				request_text_price.setText("0");
			}
		}

		// The bound skips the footer row, whose position equals data.size().
		if (arg2 < data.size()) {
			// A folder entry opens a new instance of this screen for that folder, which then runs
			// in folder mode.
			if (data.get(arg2).getType().equals("0")) {
				Intent intent = new Intent(this, RequestNotaryActivity.class);
				// 要跳转的目录folderId
				intent.putExtra("folderId", data.get(arg2).getFolderID());
				intent.putExtra("folderName", data.get(arg2).getfName());
				startActivity(intent);
			} else if (data.get(arg2).getType().equals("1") && !"true".equals(data.get(arg2).getIsAlreadySubmit())) {
				// Flips the selection of a file that has not been submitted. Files already
				// submitted only show a toast.
				data.get(arg2).setEdit(!data.get(arg2).isEdit());//ckbCheck
				requestNotaryAdapter.notifyDataSetChanged();
			}else if(data.get(arg2).getType().equals("1") && "true".equals(data.get(arg2).getIsAlreadySubmit())){
				Toaster.toast(this, "该文件已经申请过公证了，请不要重复提交申请", Toast.LENGTH_SHORT);
			}
		}

	}

	/**
	 * Checks the typed name, then creates the folder on the server through addFolder.
	 */
	private void showAddFolderDialog() {
		addFolderDialog = new Dialog(this, R.style.myDialog);
		addFolderDialog.setContentView(R.layout.add_folder_dialog);
		addFolderDialog.show();
		// 取消
		addFolderDialog.findViewById(R.id.btnCancle).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				addFolderDialog.dismiss();
			}
		});
		// 确定
		addFolderDialog.findViewById(R.id.btnOk).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				EditText etInput = (EditText) addFolderDialog.findViewById(R.id.etInput);
				String input = etInput.getText().toString().trim();
				if (StringUtils.isEmpty(input)) {
					Toaster.toast(RequestNotaryActivity.this, "文件夹名不能为空", Toast.LENGTH_SHORT);
				} else {
					// The name is limited to 40 characters after trimming.
					if (input.trim().length() > 40) {
						Toaster.toast(RequestNotaryActivity.this, "文件夹名过长，不能超过40个字符", Toast.LENGTH_SHORT);
						return;
					}

					boolean flag = false;

					// A name counts as a duplicate only if it matches, case-sensitively, a type
					// "0" entry already loaded in this list.
					for (int i = 0; i < data.size(); i++) {

						if ("0".equals(data.get(i).getType()) && data.get(i).getfName().equals(input)) {
							flag = true;
							break;
						}

					}
					// 提示文件夹：xx已存在
					if (flag) {
						Toaster.toast(RequestNotaryActivity.this, "文件夹：" + input + "已存在", Toast.LENGTH_SHORT);
					} else {

						Toaster.toast(RequestNotaryActivity.this, "添加文件夹：" + input, Toast.LENGTH_SHORT);
						addFolderDialog.dismiss();

						addFolder(input);
					}

				}
			}
		});
	}

	/**
	 * Stores the name because the listener builds the new entry from it; the server result only
	 * supplies the ID. The back button stays hidden and the progress bar shown until
	 * mAddFolderISyncListener puts them back.
	 */
	protected void addFolder(String input) {
		createFolderName = input;
		// 提交创建文件夹任务
		pdAddFolder.show();
		btnTLeft.setVisibility(View.GONE);
		progBar.setVisibility(View.VISIBLE);

		SyncTaskInfo syncTaskInfo = new SyncTaskInfo(null);

		CreatefolderSyncTaskBean createfolderSyncTaskBean = new CreatefolderSyncTaskBean();
		createfolderSyncTaskBean.setFolderName(input);
		createfolderSyncTaskBean.setParentFolderId(processFolderId);
		createfolderSyncTaskBean.setRootFolderID(processRootFolderId);
		createfolderSyncTaskBean.setUserID(AppContext.getUserId(getApplicationContext()));
		syncTaskInfo.setData(createfolderSyncTaskBean);

		createfolderSyncTask = new CreatefolderSyncTask(getApplicationContext(), mAddFolderISyncListener);
		// If another task holds the shared slot, the folder is not created.
		if (mSyncThread.compareAndSet(null, createfolderSyncTask)) {

			createfolderSyncTask.execute(syncTaskInfo);

		}
	}

	/**
	 * Shows a focusable popup over a window dimmed to half alpha. OK opens RechargeActivity1, and
	 * any dismissal restores full alpha through poponDismissListener.
	 */
	private void buySuccessDialog(String message) {
		View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_buy_space_hite, null);
		final PopupWindow downloadDialog = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, true);
		downloadDialog.setOnDismissListener(new poponDismissListener());
		backgroundAlpha(0.5f);
		Button mCancel = (Button) downloadDialog.getContentView().findViewById(R.id.btnCancel);
		mCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				downloadDialog.dismiss();
			}
		});
		Button tvHigh = (Button) downloadDialog.getContentView().findViewById(R.id.btnOk);
		tvHigh.setText("确定");
		tvHigh.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RequestNotaryActivity.this, RechargeActivity1.class);
				startActivity(intent);
				downloadDialog.dismiss();
			}
		});
		TextView mTitle = (TextView) downloadDialog.getContentView().findViewById(R.id.tvTitle);
		mTitle.setText("提示");
		TextView mContent = (TextView) downloadDialog.getContentView().findViewById(R.id.tvContent);
		mContent.setText(message);
		downloadDialog.showAtLocation(contentView, Gravity.CENTER_VERTICAL, 0, 0);
	}

	/**
	 * Restores full window alpha whenever either popup closes, whether through a button or outside
	 * the popup.
	 */
	class poponDismissListener implements PopupWindow.OnDismissListener {
		@Override
		public void onDismiss() {
			backgroundAlpha(1f);
		}
	}

	/**
	 * Sets the whole window's alpha, from 0 to 1. The popups use 0.5 to dim the screen behind
	 * them.
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();

		lp.alpha = bgAlpha;

		getWindow().setAttributes(lp);
	}

	/**
	 * Same dimmed popup as buySuccessDialog, but with a single OK button that only closes it.
	 */
	private void showDialog(String message) {
		View contentView = LayoutInflater.from(this).inflate(R.layout.share_success_activity, null);
		final PopupWindow downloadDialog = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, true);
		downloadDialog.setOnDismissListener(new poponDismissListener());
		backgroundAlpha(0.5f);
		Button tvHigh = (Button) downloadDialog.getContentView().findViewById(R.id.btnOk);
		tvHigh.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				downloadDialog.dismiss();
			}
		});
		tvHigh.setText("确定");
		TextView mTitle = (TextView) downloadDialog.getContentView().findViewById(R.id.tv_title);
		mTitle.setText("提示");
		TextView tvInfo = (TextView) downloadDialog.getContentView().findViewById(R.id.tvInfo);
		tvInfo.setText(message);
		downloadDialog.showAtLocation(contentView, Gravity.CENTER_VERTICAL, 0, 0);
	}

	ISyncListener mISyncListener = new ISyncListener() {

		@Override
		public void onSyncProgress(int step, int current, int max) {

			switch (step) {
			default:
				return;
			}
		}

		@Override
		public void onSyncEnd(SyncTaskBackInfo result) {
			// Frees the slot only if it still holds evidenceListSyncTask, so another task's claim
			// is left alone.
			mSyncThread.compareAndSet(evidenceListSyncTask, null);
			ivRight.setEnabled(true);

			lvRbInformation_footer.setVisibility(View.VISIBLE);

			pd.dismiss();
			// A null result means success. On failure the dialog closes and the current rows stay
			// as they are.
			if (result.getResult() == null) {

				if (!data.isEmpty()) {
					data.clear();
				}
				@SuppressWarnings("unchecked")
				List<FoldersAndFilesEve> list = (List<FoldersAndFilesEve>) result.getData();
				// The page-size test uses the raw server list, before entries named "本地文件" are
				// removed below.
				if (list.size() > 9) {
					ListView.setTag(LISTVIEW_DATA_MORE);
					lvRbInformation_foot_more.setText("更多");
					lvRbInformation_foot_progress.setVisibility(View.GONE);
				} else {
					ListView.setTag(LISTVIEW_DATA_FULL);
					lvRbInformation_foot_more.setText("加载完成");
					lvRbInformation_foot_progress.setVisibility(View.GONE);
				}
				for (FoldersAndFilesEve eve : list) {
					if (!eve.getfName().equals("本地文件")){
						data.add(eve);
					}

				}
				// tvEmp shows when no rows are left after filtering.
				if (data.size() == 0) {
					tvEmp.setVisibility(View.VISIBLE);
				} else {
					tvEmp.setVisibility(View.GONE);
					requestNotaryAdapter.notifyDataSetChanged();

				}
			}
		}

		@Override
		public void onSyncCancelled() {
			ivRight.setEnabled(true);
			mSyncThread.compareAndSet(evidenceListSyncTask, null);
		}
	};

	ISyncListener reasonISyncListener = new ISyncListener() {

		@Override
		public void onSyncProgress(int step, int current, int max) {

			switch (step) {
			default:
				return;
			}
		}

		@Override
		public void onSyncEnd(SyncTaskBackInfo result) {
			// Frees the slot, then fills the reason list that showAppLygzDialog set up.
			mSyncThread.compareAndSet(reasonSyncTask, null);
			pdGetReasonList.dismiss();
			if (result.getResult() == null) {

				reasonslist = (List<ReasonBean>) result.getData();
				Log.i("TAG","reasonslist====>>>>"+String.valueOf(reasonslist));

				// The adapter is created once per dialog. After Cancel sets it to null, the next
				// load binds a new adapter to the new lvReasons.
				if (reasonListAdapter == null) {
					reasonListAdapter = new ReasonAdapter(RequestNotaryActivity.this, reasonslist);
					lvReasons.setAdapter(reasonListAdapter);
				}
				reasonListAdapter.notifyDataSetChanged();
				setListViewHeightBasedOnChildren(lvReasons);
			}
		}

		@Override
		public void onSyncCancelled() {
			mSyncThread.compareAndSet(reasonSyncTask, null);
		}
	};

	ISyncListener mAddFolderISyncListener = new ISyncListener() {

		@Override
		public void onSyncProgress(int step, int current, int max) {

			switch (step) {
			default:
				return;
			}
		}

		@Override
		public void onSyncEnd(SyncTaskBackInfo result) {

			mSyncThread.compareAndSet(createfolderSyncTask, null);
			// Puts back the back button and hides the progress bar that addFolder changed, on
			// success and on failure alike.
			if (progBar.getVisibility() != View.GONE) {
				progBar.setVisibility(View.GONE);
			}
			if (btnTLeft.getVisibility() != View.VISIBLE) {
				btnTLeft.setVisibility(View.VISIBLE);
			}
			pdAddFolder.dismiss();
			// A non-null result is a failure. It is shown as a toast only when it is an
			// AppException.
			if (result.getResult() != null) {
				if (result.getResult() instanceof AppException) {
					((AppException) result.getResult()).makeToast(RequestNotaryActivity.this);
				}
			} else {

				Result res = (Result) result.getData();

				// Code 0 means the folder was created. It is then added at the end of the current
				// list without reloading from the server.
				if (res.getCode() == 0) {

					FoldersAndFilesEve eve = new FoldersAndFilesEve();
					String folderID = res.getFolderID();
					int folderId = 0;

					// A non-numeric ID shows a debug toast and leaves folderId at 0, so the new
					// entry gets the ID "0".
					try {
						folderId = Integer.parseInt(folderID);
					} catch (Exception e) {

						Toaster.debugToast(RequestNotaryActivity.this, "新建文件夹后，返回的文件夹id不是数字", Toast.LENGTH_SHORT);

					}
					eve.setFolderID(folderId + "");
					eve.setfName(createFolderName);
					eve.setEdit(false);
					eve.setCreateTime(StringUtils.getCurrentFormatTime());
					eve.setHaschild("false");
					eve.setType("0");

					data.add(eve);
					requestNotaryAdapter.notifyDataSetChanged();
				} else {
					Toaster.toast(getApplicationContext(), res.getCodeInfo(), Toast.LENGTH_SHORT);
				}

			}
		}

		@Override
		public void onSyncCancelled() {
			mSyncThread.compareAndSet(createfolderSyncTask, null);
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		Utils.goGesture(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		Utils.returnFW(this);
	}

	/**
	 * 隐藏软键盘
	 */
	public void collapseSoftInputMethod(){
		// toggleSoftInput switches the keyboard's current state, and HIDE_NOT_ALWAYS asks it to
		// stay open if the user opened it explicitly.
		InputMethodManager inputMethodManager=(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

}
