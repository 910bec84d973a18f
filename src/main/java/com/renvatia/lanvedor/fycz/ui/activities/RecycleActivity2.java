/*
 * Shows the contents of one folder, or the results of a keyword search, in a paged ListView, and
 * lets the user permanently delete or restore one item or everything at once. Every list, delete
 * and restore request is a sync task. A task starts only if it can claim the shared static
 * mSyncThread slot, and its ISyncListener releases that slot when it finishes. The listeners then
 * update `data`, the ArrayList the adapter shows, notify the adapter, and for folder listings
 * write the rows into RootFoldersDB under a lock on that object. Pages after the first come from a
 * plain thread that calls ApiClient and posts the result to a Handler on the UI thread. onCreate
 * has to read the intent extras before it builds views and fetches, because both the title and the
 * choice between search and folder listing depend on them.
 */
package com.renvatia.lanvedor.fycz.ui.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.renvatia.lanvedor.app.AppContext;
import com.renvatia.lanvedor.components.synclistview.LoadStateView;
import com.renvatia.lanvedor.db.RootFoldersDB;
import com.renvatia.lanvedor.db.UploadDb;
import com.renvatia.lanvedor.exception.AppException;
import com.renvatia.lanvedor.fycz.R;
import com.renvatia.lanvedor.model.adapters.UploadAdapter;
import com.renvatia.lanvedor.model.bean.AppLygzResult;
import com.renvatia.lanvedor.model.bean.FindList;
import com.renvatia.lanvedor.model.bean.FoldersAndFilesEve;
import com.renvatia.lanvedor.model.bean.Result;
import com.renvatia.lanvedor.model.bean.ScanBean.FILETYPE;
import com.renvatia.lanvedor.net.ApiClient;
import com.renvatia.lanvedor.sync.AbsDeleteSyncTask;
import com.renvatia.lanvedor.sync.AbsDeleteSyncTaskBean;
import com.renvatia.lanvedor.sync.AppLygzSyncTask;
import com.renvatia.lanvedor.sync.DelFolderAndFileSyncTask;
import com.renvatia.lanvedor.sync.DelFolderAndFileSyncTaskBean;
import com.renvatia.lanvedor.sync.EvidenceListSyncTask;
import com.renvatia.lanvedor.sync.EvidenceListSyncTaskBean;
import com.renvatia.lanvedor.sync.FindSyncTask;
import com.renvatia.lanvedor.sync.FindTaskBean;
import com.renvatia.lanvedor.sync.ISyncListener;
import com.renvatia.lanvedor.sync.RestoreSyncTask;
import com.renvatia.lanvedor.sync.RestoreSyncTaskBean;
import com.renvatia.lanvedor.sync.SyncTaskBackInfo;
import com.renvatia.lanvedor.sync.SyncTaskInfo;
import com.renvatia.lanvedor.ui.components.mmdialog.DialogItem;
import com.renvatia.lanvedor.ui.components.mmdialog.Tools;
import com.renvatia.lanvedor.utils.AppUtils;
import com.renvatia.lanvedor.utils.StringUtils;
import com.renvatia.lanvedor.utils.Toaster;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Handles clicks on the header buttons itself. It is also the adapter's target for choose and
 * delete taps, and the dismiss listener of the progress dialog, so dismissing that dialog during a
 * delete cancels the running task.
 */
public class RecycleActivity2 extends BaseActivity implements
		android.view.View.OnClickListener, UploadAdapter.ClickListener,
		DialogInterface.OnDismissListener {

	private Button btnTLeft;
	private TextView tvTopTitle;
	private LinearLayout llTRightNor;
	private LinearLayout llTRightUpload;
	/**
	 * Set to this activity in onCreate. The paging thread, the handlers and the listeners use it
	 * as the Context for toasts and ApiClient.
	 */
	private RecycleActivity2 INSTANCE;
	private Button btnClear;
	/**
	 * Type of the item last sent to delete or restore. "0" routes its ID into the folder-ID field
	 * and "1" into the file-ID field; it is null for bulk actions. The listeners read it
	 * afterwards and decrement the parent folder's count through updateDataNumReduce only when it
	 * is "1".
	 */
	private String adsType = "";
	private Button btnOver;// 还原按钮

	private TextView tvEmp;
	private ImageView ivRight;

	private ListView lvRbInformation;// listview控件
	private TextView lvRbInformation_foot_more;// listview底部状态
	private ProgressBar lvRbInformation_foot_progress;// listview底部加载进度
	private LoadStateView loadingState;

	private MyAdapter adapter;// 适配器

	/**
	 * The same ArrayList instance is handed to MyAdapter, so every change here must be followed by
	 * notifyDataSetChanged on the UI thread.
	 */
	private ArrayList<FoldersAndFilesEve> data = new ArrayList<FoldersAndFilesEve>();
	/**
	 * Read only by the back handler. When isGoSecond is true and this list is non-empty, back
	 * copies it into data instead of finishing.
	 */
	private ArrayList<FoldersAndFilesEve> data2 = new ArrayList<FoldersAndFilesEve>();

	private boolean isEdit = false;
	/**
	 * Adapter position of the row whose choose and delete icons are currently expanded, or -1 when
	 * none is. Both the touch listener and onChooseClicks animate that row closed.
	 */
	private int choosePosition = -1;
	/**
	 * Row index targeted by a single-item delete or restore. -1 marks a bulk operation, and the
	 * listeners then act on every row instead of animating one.
	 */
	private int delPosition = -1;
	/**
	 * Blocks overlapping delete, clear and restore requests. It is set before a task starts and
	 * cleared on end, on cancel, or when the task cannot claim the slot. onDismiss checks it to
	 * decide whether to cancel a task.
	 */
	private boolean isDeling = false;
	/**
	 * One progress dialog shared by delete, clear and restore. Each caller sets its own message
	 * before show(), and dismissing it fires onDismiss.
	 */
	private ProgressDialog pd;
	private Dialog downloadDialog;
	private Dialog appLygzDialog;// 申请公证的Dialog
	private RestoreSyncTask restoreSyncTask;
	private AbsDeleteSyncTask absDeleteSyncTask;
	private RootFoldersDB rootFoldersDB = null;
	private DelFolderAndFileSyncTask delFolderAndFileSyncTask;
	private EvidenceListSyncTask evidenceListSyncTask;
	private FindSyncTask findSyncTask;
	private Dialog restoreDialog;
	private AppLygzSyncTask appLygzSyncTask;

	/**
	 * True while updateFolders' background thread runs. Both the back key and the back button
	 * ignore presses during that time.
	 */
	private boolean isUpdatingDB = false;
	private boolean isGoSecond = false;

	UploadDb uploadDb;
	/**
	 * Items ticked by tapping their row. A second tap removes the item, and contains() keeps
	 * duplicates out.
	 */
	private List<FoldersAndFilesEve> checkedDatas = new ArrayList<FoldersAndFilesEve>();

	private LinearLayout llllll;
	
	private MenuItem delete_all_item;
	
	private MenuItem recever_all_item;

	/**
	 * 当前处理的文件列表的folderid
	 */
	private String processFolderID;

	/**
	 * 当前处理的文件列表名称
	 */
	private String processFolderName;

	/**
	 * 当前处理的文件列表的type
	 */
	private String processFolderType;

	/**
	 * 查找的关键字
	 */
	private String processSearchName;

	/**
	 * 本地定义常量，标示每页大小
	 */
	public static final int PAGE_SIZE = 10;

	/**
	 * 根据ListView绑定的数据状态更改底部状态提示 显示“更多” 即加载更多数据
	 */
	public static final int LISTVIEW_DATA_MORE = 0x01;

	/**
	 * 根据ListView绑定的数据状态更改底部状态提示 显示“加载中” 即正在加载数据
	 */
	public static final int LISTVIEW_DATA_LOADING = 0x02;

	/**
	 * 根据ListView绑定的数据状态更改底部状态提示 显示“加载完毕” 即数据已全部加载完毕，或数据为空时
	 */
	public static final int LISTVIEW_DATA_FULL = 0x03;

	/**
	 * 根据ListView绑定的数据状态更改底部状态提示
	 */
	public static final int LISTVIEW_DATA_EMPTY = 0x04;
	private StringBuilder FolderIDs = new StringBuilder();
	private StringBuilder FileIDs = new StringBuilder();
	private DISPLAYMODE mode = DISPLAYMODE.deleteAll;

	/**
	 * 当前页
	 */
	int nextpage = 1;
	/**
	 * 分页listview需要使用的变量
	 */
	int currentpage = 0;
	/**
	 * pageCount is sent as the start index of the first evidence or search request. The
	 * two-argument _getData and the search path clamp a negative value to 0 first.
	 */
	int pageCount = 0;

	/**
	 * INSTANCE is set first because the loaders toast through it. Then come the extras, the
	 * database singletons, the views (initTopViews reads the folder ID and the search keyword),
	 * and finally the first fetch.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		INSTANCE = this;
		setContentView(R.layout.recycle_bin_acitivity1);
		/** 处理上一个intent传递过来的数据 **/
		this.processExtraData();
		/** 数据初始化 **/
		this.initData();
		/** 修饰所有组件 **/
		this.buildComponents();
		/** 获取网络数据 **/
		this.getData();
	}

	/**
	 * 处理intent传递过来的数据
	 */
	@Override
	protected void processExtraData() {
		// A missing extra becomes null. A null folder ID together with a non-empty search name
		// switches the screen into search mode, in both initTopViews and getData.
		Intent intent = this.getIntent();
		processFolderID = intent.getStringExtra("folderID");
		processFolderName = intent.getStringExtra("folderName");
		processFolderType = intent.getStringExtra("type");
		processSearchName = intent.getStringExtra("searchName");
	}

	/**
	 * 初始化数据
	 */
	@Override
	protected void initData() {
		// rootFoldersDB also serves as the lock object for every database write in this class,
		// including the writes made from background threads.
		rootFoldersDB = RootFoldersDB.getInstance(this);
		this.uploadDb = UploadDb.getInstance(this);
	}

	/**
	 * 初始化控件
	 */
	@Override
	protected void buildComponents() {

		initTopViews();

		pd = new ProgressDialog(this, R.style.ContentOverlay);
		// Default text only; deleteFiles, deleteAbsFiles and restoreFileorFolder each set their
		// own message before showing the dialog.
		pd.setMessage("正在删除文件...");
		// setdialog窗口外不可取消
		pd.setCanceledOnTouchOutside(false);
		// 并设置OnDismissListener监听器
		pd.setOnDismissListener(this);

		// Empty-state label. The listeners show it when a load leaves data empty.
		tvEmp = (TextView) this.findViewById(R.id.tvEmp);

		/**
		 * 初始化主界面控件
		 */
		lvRbInformation = (ListView) findViewById(R.id.lvRbInformation);
		loadingState = (LoadStateView) findViewById(R.id.downloadStatusBox);
		// The footer is inflated and attached but kept GONE until a first page loads or
		// loadMoreData starts. The scroll listener compares its list position to tell when the
		// user has reached the end.
		lvRbInformation_footer = View.inflate(this, R.layout.listview_footer,
				null);
		lvRbInformation_foot_more = (TextView) lvRbInformation_footer
				.findViewById(R.id.listview_foot_more);
		// 为listview首先设置一个加载进度
		lvRbInformation_foot_progress = (ProgressBar) lvRbInformation_footer
				.findViewById(R.id.progressBar1);
		lvRbInformation_footer.setVisibility(View.GONE);

		// 生成适配器，数组===》ListView
		adapter = new MyAdapter(data, this);
		// The footer is added before setAdapter, because older Android releases only accept footer
		// views added before an adapter is set.
		lvRbInformation.addFooterView(lvRbInformation_footer);

		lvRbInformation.setAdapter(adapter);

		// 滚动监听
		lvRbInformation.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// There is nothing to page while the list is empty.
				if (data.isEmpty()) {
					return;
				}

				// 判断是否最后一个item完全显示
				boolean scrollEnd = false;
				try {
					// The footer being the last visible position means it is on screen. Any
					// exception leaves scrollEnd false, so no page is requested.
					if (view.getPositionForView(lvRbInformation_footer) == view
							.getLastVisiblePosition())
						scrollEnd = true;
				} catch (Exception e) {
				}

				// 获取当前显示的item的状态
				int lvDataState = StringUtils.toInt(lvRbInformation.getTag());

				// 如果当前滚动状态是MORE就滚动
				if (scrollEnd && lvDataState == LISTVIEW_DATA_MORE) {

					// Switching the tag to LOADING first means later scroll-state changes fail the
					// MORE check. No second request starts until the handler sets the tag back to
					// MORE or to FULL.
					lvRbInformation.setTag(LISTVIEW_DATA_LOADING);// 修改状态
					// 提示“加载中”
					lvRbInformation_foot_more.setText("加载中···");
					// 进度条可见
					lvRbInformation_foot_progress.setVisibility(View.VISIBLE);

					// 当前pageIndex
					int pageIndex = lvRbInformation.getCount() / PAGE_SIZE
							* PAGE_SIZE;
					// getCount includes the footer, and integer division rounds down to a multiple
					// of PAGE_SIZE. Example: 10 rows plus the footer gives 11/10*10 = 10, so the
					// next request starts at index 10; 20 rows give 21, which becomes 20.
					loadMoreData(pageIndex);
				} else {
					return;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}

		});

		// Always returns false, so the ListView still scrolls and receives clicks. In edit mode a
		// touch-down plays the reverse animations on the expanded row's icons. This happens only
		// while that row is a visible child; choosePosition is reset to -1 only in that case.
		lvRbInformation.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (!isEdit) {

				} else {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						if (choosePosition != -1) {
							// Converts an adapter position to an index among the visible children,
							// which getChildAt expects.
							int childIndex = choosePosition
									- lvRbInformation.getFirstVisiblePosition();

							if (childIndex < 0
									|| childIndex >= lvRbInformation
											.getChildCount()) {

							} else {
								Animation chooseAnimationSecond = AnimationUtils
										.loadAnimation(RecycleActivity2.this,
												R.anim.rotate_second);
								chooseAnimationSecond.setFillAfter(true);

								Animation delAnimationOut = AnimationUtils
										.loadAnimation(RecycleActivity2.this,
												R.anim.del_out);
								delAnimationOut.setFillAfter(true);
								lvRbInformation
										.getChildAt(childIndex)
										.findViewById(R.id.ivChoose)
										.startAnimation(chooseAnimationSecond);

								lvRbInformation.getChildAt(childIndex)
										.findViewById(R.id.ivDel)
										.startAnimation(delAnimationOut);

								choosePosition = -1;

							}
						}
						break;
					}
				}
				return false;
			}
		});

	}

	/**
	 * 加载更多
	 * 
	 * @param pageIndex
	 */
	protected void loadMoreData(int pageIndex) {

		// Created on the calling UI thread, so handleMessage runs there and may touch views. what
		// is 200 with a list on success, or -1 with error text.
		final Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 200:
					List<FoldersAndFilesEve> newList = (List<FoldersAndFilesEve>) msg.obj;
					// A full page means more rows may follow. Example: 10 items set MORE and the
					// footer reads "更多"; 7 items set FULL, and the footer reads "加载完成" and is
					// disabled.
					if (newList.size() > PAGE_SIZE - 1) {
						lvRbInformation.setTag(LISTVIEW_DATA_MORE);
						// 第二页加载出来之后更改view的显示
						lvRbInformation_foot_progress.setVisibility(View.GONE);
						lvRbInformation_foot_more.setText("更多");
					} else {
						lvRbInformation.setTag(LISTVIEW_DATA_FULL);
						// 第二页加载出来之后更改view的显示
						lvRbInformation_foot_progress.setVisibility(View.GONE);
						lvRbInformation_foot_more.setText("加载完成");
						lvRbInformation_foot_more.setEnabled(false);
					}

					for (FoldersAndFilesEve item : newList) {
						data.add(item);
					}
					adapter.notifyDataSetChanged();
					break;
				// On error the state goes back to MORE, so the next scroll to the bottom requests
				// the same page again.
				case -1:
					String strError = (String) msg.obj;
					Toaster.toast(INSTANCE, strError, Toast.LENGTH_SHORT);
					lvRbInformation.setTag(LISTVIEW_DATA_MORE);
					// 第二页加载出来之后更改view的显示
					lvRbInformation_foot_progress.setVisibility(View.GONE);
					lvRbInformation_foot_more.setText("更多");

				}

				super.handleMessage(msg);
			}
		};
		lvRbInformation_footer.setVisibility(View.VISIBLE);
		// The network call runs off the UI thread. pageIndex has to be effectively final to be
		// captured here.
		new Thread() {
			@Override
			public void run() {
				Message msg = handler.obtainMessage();

				try {
					List<FoldersAndFilesEve> list = ApiClient.getInstance(
							INSTANCE).evidenceList(
							AppContext.getUserId(getApplicationContext()),
							processFolderID, "0", pageIndex);

					msg.what = 200;
					msg.obj = list;
				} catch (AppException e) {
					e.printStackTrace();
					msg.what = -1;
					// The error text is built with the activity context and handed to the handler,
					// which shows it as a toast.
					msg.obj = e.getMsgText(INSTANCE);
				}
				handler.sendMessage(msg);
			}

		}.start();
	}

	/**
	 * Must run after processExtraData. With no folder ID and a search keyword it shows the fixed
	 * search title and does not make llTRightNor visible; otherwise the folder name becomes the
	 * title.
	 */
	private void initTopViews() {
		btnTLeft = (Button) findViewById(R.id.btnTLeft);
		tvTopTitle = (TextView) findViewById(R.id.tvTopTitle);
		llTRightNor = (LinearLayout) findViewById(R.id.llTRightNor);
		ivRight = (ImageView) findViewById(R.id.ivRight);
		llllll = (LinearLayout) findViewById(R.id.llllll);

		llTRightUpload = (LinearLayout) findViewById(R.id.llTRightUpload);

		LinearLayout llTRight = (LinearLayout) findViewById(R.id.llTRight);
		btnClear = (Button) findViewById(R.id.btnClear);
		btnOver = (Button) findViewById(R.id.btnOver);
		btnOver.setText("还原");
		btnTLeft.setVisibility(View.VISIBLE);
		btnTLeft.setBackgroundResource(R.drawable.back);

		// 设置标题
		tvTopTitle.setVisibility(View.VISIBLE);
		btnClear.setVisibility(View.VISIBLE);

		if (StringUtils.isEmpty(processFolderID)
				&& !StringUtils.isEmpty(processSearchName)) {
			tvTopTitle.setText("查找结果");
		} else {
			llTRightNor.setVisibility(View.VISIBLE);
			tvTopTitle.setText(processFolderName);
		}

		ivRight.setImageResource(com.renvatia.lanvedor.fycz.R.drawable.btn_more);
		ivRight.setVisibility(View.VISIBLE);

		// llTRight, llTRightNor and ivRight all lead to the same bulk-action dialog in onClick,
		// which opens it only when data is non-empty.
		btnClear.setOnClickListener(this);
		llTRight.setOnClickListener(this);
		ivRight.setOnClickListener(this);
		btnOver.setOnClickListener(this);
		btnTLeft.setOnClickListener(this);
		llTRightNor.setOnClickListener(this);

	}

	@Override
	protected void getData() {
		// Uses the same condition as initTopViews, so the title and the kind of query always
		// agree.
		if (StringUtils.isEmpty(processFolderID)
				&& !StringUtils.isEmpty(processSearchName)) {
			_getDataBySearch1();
		} else {
			_getData(true);
		}
	}

	/**
	 * Starts only when the list is empty or a refresh is requested. mISyncListener then replaces
	 * the list with the returned page. If another task holds the slot, the request is simply not
	 * executed.
	 */
	private void _getData(boolean isRefresh) {
		if (data == null || data.isEmpty() || isRefresh) {
			loadingState.startLoad();

			SyncTaskInfo syncTaskInfo = new SyncTaskInfo(null);
			EvidenceListSyncTaskBean evidenceListSyncTaskBean = new EvidenceListSyncTaskBean();
			evidenceListSyncTaskBean.setUserID(AppContext
					.getUserId(getApplicationContext()));

			evidenceListSyncTaskBean.setFolderID(processFolderID);

			evidenceListSyncTaskBean.setStartIndex(pageCount);
			// The folder type goes into the bean only when it is "0"; for any other type that
			// field is left unset.
			if ("0".equals(processFolderType)) {
				evidenceListSyncTaskBean.setFolderType(processFolderType);
			}

			syncTaskInfo.setData(evidenceListSyncTaskBean);
			evidenceListSyncTask = new EvidenceListSyncTask(
					getApplicationContext(), mISyncListener);
			boolean isStartSucc = mSyncThread.compareAndSet(null,
					evidenceListSyncTask);
			if (isStartSucc) {
				evidenceListSyncTask.execute(syncTaskInfo);
			}
		}
	}

	/**
	 * Differs from the one-argument version in two ways: it clamps pageCount to at least 0, and it
	 * reports to mISyncListener1, which appends to data instead of replacing it. The handler's
	 * message 1 calls it.
	 */
	private void _getData(boolean isRefresh, boolean isAddMore) {
		if (data == null || data.isEmpty() || isRefresh) {
			loadingState.startLoad();

			SyncTaskInfo syncTaskInfo = new SyncTaskInfo(null);
			EvidenceListSyncTaskBean evidenceListSyncTaskBean = new EvidenceListSyncTaskBean();
			evidenceListSyncTaskBean.setUserID(AppContext
					.getUserId(getApplicationContext()));
			evidenceListSyncTaskBean.setFolderID(processFolderID);
			if (pageCount < 0) {
				pageCount = 0;
			}
			evidenceListSyncTaskBean.setStartIndex(pageCount);
			if ("0".equals(processFolderType)) {
				evidenceListSyncTaskBean.setFolderType(processFolderType);
			}

			syncTaskInfo.setData(evidenceListSyncTaskBean);
			evidenceListSyncTask = new EvidenceListSyncTask(
					getApplicationContext(), mISyncListener1);
			boolean isStartSucc = mSyncThread.compareAndSet(null,
					evidenceListSyncTask);
			if (isStartSucc) {
				evidenceListSyncTask.execute(syncTaskInfo);
			}
		}
	}

	/**
	 * Unlike _getData it has no empty-list or refresh guard. mFindISyncListener1 appends the
	 * results, so a repeated search adds them to the rows already shown.
	 */
	private void _getDataBySearch1() {
		loadingState.startLoad();

		SyncTaskInfo syncTaskInfo = new SyncTaskInfo(null);
		FindTaskBean findTaskBean = new FindTaskBean();
		findTaskBean.setUserID(AppContext.getUserId(getApplicationContext()));
		findTaskBean.setSearchStr(processSearchName);

		if (pageCount < 0) {
			pageCount = 0;
		}

		findTaskBean.setStartIndex(pageCount);
		syncTaskInfo.setData(findTaskBean);

		findSyncTask = new FindSyncTask(getApplicationContext(),
				mFindISyncListener1);
		boolean isStartSucc = mSyncThread.compareAndSet(null, findSyncTask);
		if (isStartSucc) {
			findSyncTask.execute(syncTaskInfo);
		}
	}

	@Override
	protected void updateUI(Object commandObject) {
	}

	/**
	 * Listener for the first folder page. On success it clears data, sets the footer state, fills
	 * the list, and writes the page into the database.
	 */
	ISyncListener mISyncListener = new ISyncListener() {

		@Override
		public void onSyncProgress(int process, int done, int total) {
			switch (process) {
			default:
				break;
			}
		}

		@Override
		public void onSyncEnd(SyncTaskBackInfo results) {
			// Clears the slot only if it still holds this task, so a task started by someone else
			// is not released.
			mSyncThread.compareAndSet(evidenceListSyncTask, null);
			ivRight.setEnabled(true);
			loadingState.stopLoad();
			lvRbInformation_footer.setVisibility(View.VISIBLE);
			lvRbInformation_footer.setEnabled(false);
			// A null result means success; an error only stops the spinner. This path assumes
			// getData holds a non-null list.
			if (results.getResult() == null) {
				if (!data.isEmpty()) {
					data.clear();
				}
				loadingState.stopLoad();
				List<FoldersAndFilesEve> newData = (List<FoldersAndFilesEve>) results
						.getData();
				// Uses the same threshold as loadMoreData. Up to 9 rows means FULL; 10 or more
				// means MORE.
				if (newData.size() <= 9) {
					lvRbInformation.setTag(LISTVIEW_DATA_FULL);

					// 第一页加载出来之后更改view的显示
					lvRbInformation_foot_more.setText("加载完成");
					lvRbInformation_foot_more.setEnabled(false);
					lvRbInformation_foot_progress.setVisibility(View.GONE);

				} else {
					lvRbInformation.setTag(LISTVIEW_DATA_MORE);

					// 第一页加载出来之后更改view的显示
					lvRbInformation_foot_more.setText("更多");
					lvRbInformation_foot_progress.setVisibility(View.GONE);
				}

				for (int i = 0; i < newData.size(); i++) {
					data.add(newData.get(i));
				}
				adapter.notifyDataSetChanged();
				// updateFolders writes the whole of data on a background thread, and the block
				// below writes newData on this thread. Both lock rootFoldersDB.
				updateFolders(data);

				// The empty label appears only when the folder type is known, and its text is set
				// only for type "0".
				if ((data).size() == 0
						&& !StringUtils.isEmpty(processFolderType)
						) {
					tvEmp.setVisibility(View.VISIBLE);
					if ("0".equals(processFolderType)) {
						tvEmp.setText("回收站里暂无文件和文件夹");
					} 
				} else {
					tvEmp.setVisibility(View.GONE);
				}

				// 存入Db
				synchronized (rootFoldersDB) {
					// Deletes the cached children of this folder and then adds the fresh page, so
					// the cache reflects this response.
					rootFoldersDB
							.deleteById(processFolderID,
									AppContext
											.getUserId(getApplicationContext()));
					rootFoldersDB.addChilderenFolders(newData, null,
							processFolderID,
							AppContext.getUserId(getApplicationContext()));
				}
			}

		}

		@Override
		public void onSyncCancelled() {
			ivRight.setEnabled(true);
			mSyncThread.compareAndSet(evidenceListSyncTask, null);
		}
	};

	/**
	 * Listener for refreshes started by handler message 1. It appends the page rather than
	 * replacing the list, writes to the database the same way, and toasts when done.
	 */
	ISyncListener mISyncListener1 = new ISyncListener() {

		@Override
		public void onSyncProgress(int process, int done, int total) {
			switch (process) {
			default:
				break;
			}
		}

		@Override
		public void onSyncEnd(SyncTaskBackInfo results) {
			mSyncThread.compareAndSet(evidenceListSyncTask, null);
			ivRight.setEnabled(true);
			loadingState.stopLoad();
			if (results.getResult() == null) {
				loadingState.stopLoad();
				List<FoldersAndFilesEve> newData = (List<FoldersAndFilesEve>) results
						.getData();

				if (newData.size() <= 9) {
					lvRbInformation.setTag(LISTVIEW_DATA_FULL);

					// 第一页加载出来之后更改view的显示
					lvRbInformation_foot_more.setText("加载完成");
					lvRbInformation_foot_more.setEnabled(false);
					lvRbInformation_foot_progress.setVisibility(View.GONE);

				} else {
					lvRbInformation.setTag(LISTVIEW_DATA_MORE);

					// 第一页加载出来之后更改view的显示
					lvRbInformation_foot_more.setText("更多");
					lvRbInformation_foot_progress.setVisibility(View.GONE);
				}
				if (newData.size() >= 0) {
					for (int i = 0; i < newData.size(); i++) {
						data.add(newData.get(i));
					}
					adapter.notifyDataSetChanged();
					updateFolders(data);

					if ((data).size() == 0
							&& !StringUtils.isEmpty(processFolderType)
							) {
						tvEmp.setVisibility(View.VISIBLE);
						if ("0".equals(processFolderType)) {
							tvEmp.setText("回收站里暂无文件和文件夹");
						} 
					} else {
						tvEmp.setVisibility(View.GONE);
					}

					synchronized (rootFoldersDB) {
						// 存入Db
						rootFoldersDB
								.deleteById(
										processFolderID,
										AppContext
												.getUserId(getApplicationContext()));
						rootFoldersDB.addChilderenFolders(newData, null,
								processFolderID,
								AppContext.getUserId(getApplicationContext()));
					}

					// Posts what=2 to the activity handler, which shows the "数据加载完成" toast two
					// seconds later.
					handler.sendEmptyMessageDelayed(2, 2000);
				} else {
					Toaster.toast(INSTANCE, "没有新的数据返回", Toast.LENGTH_SHORT);
				}

			}
		}

		@Override
		public void onSyncCancelled() {
			ivRight.setEnabled(true);
			mSyncThread.compareAndSet(evidenceListSyncTask, null);
		}
	};

	/**
	 * Search listener that clears data and rebuilds it from a FindList, folders first and then
	 * files.
	 */
	ISyncListener mFindISyncListener = new ISyncListener() {

		@Override
		public void onSyncProgress(int process, int done, int total) {
			switch (process) {
			default:
				break;
			}
		}

		@Override
		public void onSyncEnd(SyncTaskBackInfo results) {
			mSyncThread.compareAndSet(findSyncTask, null);
			ivRight.setEnabled(true);
			loadingState.stopLoad();
			if (results.getResult() == null) {
				if (!data.isEmpty()) {
					data.clear();
				}
				loadingState.stopLoad();
				FindList newData = (FindList) results.getData();
				// Folders become type "0" and files type "1", and a file's FILETYPE comes from its
				// extension. The file ID is stored through setFolderID because delete and restore
				// read every row's ID through getFolderID.
				for (FindList.Folder folder : newData.getFolder()) {
					FoldersAndFilesEve item = new FoldersAndFilesEve();
					item.setCreateTime(folder.getCreateTime());
					item.setfName(folder.getFoldername());
					item.setFolderID(folder.getFolderid());
					item.setType("0");

					data.add(item);
				}

				for (FindList.File file : newData.getFiles()) {
					FoldersAndFilesEve item = new FoldersAndFilesEve();

					item.setCreateTime(file.getCreateTime());
					item.setfName(file.getFilename());
					item.setFolderID(file.getFileid());
					item.setSize(file.getSize());
					item.setFileType(setFileType(file.getFilename()));
					item.setType("1");

					data.add(item);
				}
				if ((data).size() == 0) {
					tvEmp.setVisibility(View.VISIBLE);
				} else {
					tvEmp.setVisibility(View.GONE);
				}
				adapter.notifyDataSetChanged();

			}

		}

		@Override
		public void onSyncCancelled() {

			ivRight.setEnabled(true);
			mSyncThread.compareAndSet(findSyncTask, null);
		}
	};
	/**
	 * Same FindList mapping as mFindISyncListener, but it appends to data without clearing it
	 * first.
	 */
	ISyncListener mFindISyncListener1 = new ISyncListener() {

		@Override
		public void onSyncProgress(int process, int done, int total) {
			switch (process) {
			default:
				break;
			}
		}

		@Override
		public void onSyncEnd(SyncTaskBackInfo results) {
			mSyncThread.compareAndSet(findSyncTask, null);
			ivRight.setEnabled(true);
			loadingState.stopLoad();
			if (results.getResult() == null) {
				loadingState.stopLoad();
				FindList newData = (FindList) results.getData();
				for (FindList.Folder folder : newData.getFolder()) {
					FoldersAndFilesEve item = new FoldersAndFilesEve();
					item.setCreateTime(folder.getCreateTime());
					item.setfName(folder.getFoldername());
					item.setFolderID(folder.getFolderid());
					item.setType("0");

					data.add(item);
				}

				for (FindList.File file : newData.getFiles()) {
					FoldersAndFilesEve item = new FoldersAndFilesEve();

					item.setCreateTime(file.getCreateTime());
					item.setfName(file.getFilename());
					item.setFolderID(file.getFileid());
					item.setSize(file.getSize());
					item.setFileType(setFileType(file.getFilename()));
					item.setType("1");

					data.add(item);
				}
				if ((data).size() == 0) {
					tvEmp.setVisibility(View.VISIBLE);
				} else {
					tvEmp.setVisibility(View.GONE);
				}
				adapter.notifyDataSetChanged();
			}

		}

		@Override
		public void onSyncCancelled() {
			ivRight.setEnabled(true);
			mSyncThread.compareAndSet(findSyncTask, null);
		}
	};

	/**
	 * Listener for the notarisation request. Code 0 shows the success toast; any other code shows
	 * the server's codeInfo.
	 */
	ISyncListener mApplygzISyncListener = new ISyncListener() {

		@Override
		public void onSyncProgress(int process, int done, int total) {
			switch (process) {
			default:
				break;
			}
		}

		@Override
		public void onSyncEnd(SyncTaskBackInfo results) {
			loadingState.stopLoad();
			mSyncThread.compareAndSet(appLygzSyncTask, null);
			if ((results.getResult() == null)) {
				AppLygzResult result = (AppLygzResult) results.getData();
				if (result.getCode() == 0) {
					Toaster.toast(RecycleActivity2.this, "该文件已成功申请公证",
							Toast.LENGTH_SHORT);
				} else {
					Toaster.toast(RecycleActivity2.this, result.getCodeInfo(),
							Toast.LENGTH_SHORT);
				}

			}

		}

		@Override
		public void onSyncCancelled() {
			loadingState.stopLoad();
			ivRight.setEnabled(true);
			mSyncThread.compareAndSet(appLygzSyncTask, null);
		}
	};

	/**
	 * 将字符串文件名后缀名设置类型
	 * 
	 * @param absolutePath
	 * @return
	 */
	private FILETYPE setFileType(String absolutePath) {
		// The extension is the text after the last dot, lowercased. With no dot, lastIndexOf
		// returns -1, so the whole name is compared. Examples: "Photo.JPG" gives "jpg", which is
		// IMAGE; "readme" stays OTHER. A null name throws NullPointerException.
		FILETYPE res = FILETYPE.OTHER;

		// 获取后缀名
		String ss = absolutePath
				.substring(absolutePath.lastIndexOf(".") + 1)
				.toLowerCase();

		if ("apk".equals(ss)) {
			res = FILETYPE.APK;
		} else if ("txt".equals(ss)) {
			res = FILETYPE.OTHER;
		} else if ("jpeg".equals(ss) || "bmp".equals(ss) || "jpg".equals(ss)
				|| "png".equals(ss)) {
			res = FILETYPE.IMAGE;
		} else if ("mp3".equals(ss) || "acc".equals(ss) || "amr".equals(ss)
				|| "ogg".equals(ss) || "pcm".equals(ss)) {
			res = FILETYPE.AUDIO;
		} else if ("3gp".equals(ss) || "mp4".equals(ss) || "rmvb".equals(ss)
				|| "flv".equals(ss) || "avi".equals(ss)) {
			res = FILETYPE.VIDEO;
		}

		return res;
	}

	/**
	 * 适配器
	 */
	private class MyAdapter extends BaseAdapter {

		/**
		 * 数据
		 */
		private ArrayList<FoldersAndFilesEve> list;
		/**
		 * The activity itself, passed in by buildComponents. It receives choose and delete taps as
		 * adapter positions.
		 */
		private UploadAdapter.ClickListener clickListener;

		/**
		 * 构造函数
		 */
		public MyAdapter(ArrayList<FoldersAndFilesEve> list,
				UploadAdapter.ClickListener clickListener) {
			this.list = list;
			this.clickListener = clickListener;
		}

		/**
		 * 获取数据总数
		 */
		@Override
		public int getCount() {
			return list.size();
		}

		/**
		 * 根据下标获取数据
		 */
		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		/**
		 * 根据下标获取item的id
		 */
		@Override
		public long getItemId(int position) {
			// The position doubles as the ID, so IDs are not stable across inserts or removals.
			return position;
		}

		/**
		 * 获取View
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses recycled rows through the ViewHolder stored in the view's tag. Every field
			// set for one item must be reset for the next, or stale values show through.
			ViewHolder holder;
			if (convertView == null) {
				convertView = View
						.inflate(getApplicationContext(),
								R.layout.recycle_bin_activity_item, null);

				holder = new ViewHolder();

				holder.ivChoose = (ImageView) convertView
						.findViewById(R.id.ivChoose);
				holder.ivDel = (ImageView) convertView.findViewById(R.id.ivDel);

				holder.ivRbaRecycleImage = (ImageView) convertView
						.findViewById(R.id.ivRbaRecycleImage);

				holder.tvRbaRecycleName = (TextView) convertView
						.findViewById(R.id.tvRbaRecycleName);
				holder.tvRbaRecycleSize = (TextView) convertView
						.findViewById(R.id.tvRbaRecycleSize);
				holder.tvRbaRecycleTime = (TextView) convertView
						.findViewById(R.id.tvRbaRecycleTime);
				holder.cbChecked = (CheckBox) convertView
						.findViewById(R.id.cbChecked);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final FoldersAndFilesEve foldersAndFilesEve = list.get(position);
			// Folder types "1" and "2" show the raw name. Otherwise a name longer than
			// AppUtils.getCurrentTime() goes through changeFilename2, except in search mode, where
			// the raw name is kept.
			if ("1".equals(processFolderType)
					|| "2".equals(processFolderType)) {
				holder.tvRbaRecycleName.setText(foldersAndFilesEve.getfName());
			} else {
				if (foldersAndFilesEve.getfName().length() <= AppUtils
						.getCurrentTime().length()) {
					holder.tvRbaRecycleName.setText(foldersAndFilesEve
							.getfName());
				} else {
					if (StringUtils.isEmpty(processSearchName)) {
						holder.tvRbaRecycleName.setText(AppUtils
								.changeFilename2(foldersAndFilesEve.getfName()));
					} else {
						holder.tvRbaRecycleName.setText(foldersAndFilesEve
								.getfName());
					}
				}

			}

			// A file row ("1") shows its size. getSize must hold a decimal number, or parseLong
			// throws NumberFormatException. Other rows hide the size and get m_other, which the
			// icon logic below may replace.
			if ("1".equals(foldersAndFilesEve.getType())) {
				holder.tvRbaRecycleSize.setVisibility(View.VISIBLE);
				holder.tvRbaRecycleSize
						.setText(formatFileSize(Long
								.valueOf(Long.parseLong(
										foldersAndFilesEve.getSize()))));
			} else {
				holder.tvRbaRecycleSize.setVisibility(View.GONE);
				holder.ivRbaRecycleImage.setImageResource(R.drawable.m_other);
			}

			holder.tvRbaRecycleTime.setText(foldersAndFilesEve.getCreateTime());
			// 将类型附上相应的图片
			String getfName = foldersAndFilesEve.getfName();
			// A non-empty name picks the icon by name. IMAGE extensions get def_pic. Names
			// containing "mp4" or "MP4" get audio_icon when the extension maps to AUDIO, otherwise
			// video_icon. Everything else, folders included, gets other_icon. Example: "a.mp4" is
			// VIDEO and shows video_icon.
			if (!StringUtils.isEmpty(getfName)) {
				if (FILETYPE.IMAGE == setFileType(foldersAndFilesEve.getfName())) {
					holder.ivRbaRecycleImage.setImageResource(R.drawable.def_pic);
				} else if (getfName.contains("mp4") || getfName.contains("MP4")) {
					if (FILETYPE.AUDIO == setFileType(foldersAndFilesEve.getfName())) {
						holder.ivRbaRecycleImage.setImageResource(R.drawable.audio_icon);
					} else {
						holder.ivRbaRecycleImage.setImageResource(R.drawable.video_icon);
					}
				} else {
					holder.ivRbaRecycleImage.setImageResource(R.drawable.other_icon);
				}
			} else {
				// With an empty name, the stored FILETYPE decides the icon. Type "0" rows fall
				// back to m_other, and everything else to other_icon.
				if (foldersAndFilesEve.getFileType() == FILETYPE.IMAGE) {
					holder.ivRbaRecycleImage.setImageResource(R.drawable.def_pic);
				} else if (foldersAndFilesEve.getFileType() == FILETYPE.AUDIO) {
					holder.ivRbaRecycleImage.setImageResource(R.drawable.audio_icon);
				} else if (foldersAndFilesEve.getFileType() == FILETYPE.VIDEO) {
					holder.ivRbaRecycleImage.setImageResource(R.drawable.video_icon);
				} else if ("0".equals(foldersAndFilesEve.getType())) {
					holder.ivRbaRecycleImage.setImageResource(R.drawable.m_other);
				} else {
					holder.ivRbaRecycleImage.setImageResource(R.drawable.other_icon);
				}
			}

			// The item's own isEdit and isShowDel flags decide whether the choose and delete icons
			// appear.
			if (foldersAndFilesEve.isEdit()) {
				holder.ivChoose.setVisibility(View.VISIBLE);
			} else {
				holder.ivChoose.setVisibility(View.GONE);
			}

			// Clears animations left on a recycled row; a fill-after rotation would otherwise stay
			// applied to the new item.
			holder.ivChoose.setAnimation(null);
			holder.ivDel.setAnimation(null);

			// Each icon is tagged with its item, so clickListener1 looks up the item's current
			// position at click time rather than keeping a stale one.
			holder.ivChoose.setTag(foldersAndFilesEve);
			holder.ivChoose.setOnClickListener(clickListener1);
			holder.ivDel.setTag(foldersAndFilesEve);
			holder.ivDel.setOnClickListener(clickListener1);

			if (foldersAndFilesEve.isShowDel()) {
				holder.ivDel.setVisibility(View.VISIBLE);
			} else {
				holder.ivDel.setVisibility(View.GONE);
			}

			holder.cbChecked.setVisibility(View.VISIBLE);

			final ViewHolder clickHolder = holder;
			// A row tap toggles the checked flag stored on the item, so it survives recycling,
			// together with the checkbox and checkedDatas.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (foldersAndFilesEve.isChecked()) {

						foldersAndFilesEve.setChecked(false);
						clickHolder.cbChecked.setChecked(false);

						checkedDatas.remove(foldersAndFilesEve);

					} else {
						foldersAndFilesEve.setChecked(true);
						clickHolder.cbChecked.setChecked(true);
						if (!checkedDatas.contains(foldersAndFilesEve)) {
							checkedDatas.add(foldersAndFilesEve);
						}
					}

				}
			});

			// Sets the checkbox from the item after the listener is attached, so a recycled row
			// shows this item's state.
			holder.cbChecked.setChecked(foldersAndFilesEve.isChecked());

			return convertView;
		}

		class ViewHolder {
			public ImageView ivRbaRecycleImage;
			public TextView tvRbaRecycleName;
			public TextView tvRbaRecycleSize;
			public TextView tvRbaRecycleTime;
			public ImageView ivChoose;
			public ImageView ivDel;
			public CheckBox cbChecked;
		}

		/**
		 * Finds the position with indexOf, which depends on FoldersAndFilesEve's equals, and
		 * dispatches by view ID to onChooseClicks or onDelClicks.
		 */
		View.OnClickListener clickListener1 = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FoldersAndFilesEve item = (FoldersAndFilesEve) v.getTag();
				int position = list.indexOf(item);

				switch (v.getId()) {
				case R.id.ivChoose:
					clickListener.onChooseClicks(position);
					break;
				case R.id.ivDel:
					clickListener.onDelClicks(position);
					break;
				}

			}
		};

		/**
		 * Values of 1048576 bytes and up use MB, and values of 1024 and up use KB, with two
		 * decimals from "#.00". Examples: 3145728 gives "3.00MB", 1536 gives "1.50KB", and 500
		 * gives "500B".
		 */
		private String formatFileSize(Long length) {
			String res;

			if (length >= 1048576) {
				float size = (float) (length / (float) 1048576);
				DecimalFormat df = new DecimalFormat("#.00");
				res = (df.format(size) + "MB");

			} else if (length >= 1024) {
				float size = (float) (length / (float) 1024);
				DecimalFormat df = new DecimalFormat("#.00");
				res = (df.format(size) + "KB");

			} else {
				res = (length + "B");

			}
			return res;
		}

	}

	/**
	 * Built at field initialisation on the main thread. Message 1 reloads the folder by appending,
	 * 2 toasts that loading finished, and 3 repeats the search.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				_getData(true, false);
				break;
			case 2:
				Toaster.toast(INSTANCE, "数据加载完成", Toast.LENGTH_SHORT);
				break;
			case 3:
				_getDataBySearch1();
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * 用线程去更新本地存的文件夹信息
	 * 
	 * @param data2
	 *            更新的数据集
	 */
	private void updateFolders(final List<FoldersAndFilesEve> data2) {
		if (!isUpdatingDB) {
			isUpdatingDB = true;
			new Thread(new Runnable() {
				@Override
				public void run() {

					if (data2.size() > 0) {
						synchronized (rootFoldersDB) {
							rootFoldersDB.deleteById(processFolderID,
									AppContext
											.getUserId(getApplicationContext()));
							rootFoldersDB.addChilderenFolders(data2, null,
									processFolderID,
									AppContext
											.getUserId(getApplicationContext()));
						}
					}

					isUpdatingDB = false;
				}
			}).start();
		}
	}

	/**
	 * The back button does nothing while a database write runs. Otherwise it either copies data2
	 * back into data, when isGoSecond and data2 allow it, or finishes the activity.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnTLeft:
			if (isUpdatingDB) {
				break;
			}
			if (isGoSecond && data2 != null && data2.size() > 0) {
				data.clear();
				for (int i = 0; i < data2.size(); i++) {
					data.add(data2.get(i));
				}

				isGoSecond = false;
				adapter.notifyDataSetChanged();
			} else {
				this.finish();
			}
			break;

		case R.id.llTRight:
			if (data.size() != 0) {
				showRightDialog();
			}
			break;

		case R.id.llTRightNor:
			if (data.size() != 0) {
				showRightDialog();
			}
			break;
		case R.id.ivRight:
			if (data.size() != 0) {
				showRightDialog();
			}
			break;

		}
	}

	/**
	 * Builds a title item, "clear all" (deleteAbsFiles with nulls, which starts immediately),
	 * "restore all" (shown through a confirmation dialog first) and cancel.
	 */
	public void showRightDialog() {
		ArrayList<DialogItem> mItems = new ArrayList<DialogItem>();
		mItems.add(new DialogItem(R.string.choose_operate,
				R.layout.custom_dialog_title));

		mItems.add(new DialogItem(R.string.deleteAll,
				R.layout.custom_dialog_normal) {
			@Override
			public void onClick() {
				deleteAbsFiles(null, null);
			}
		});
		mItems.add(new DialogItem(R.string.receverAll,
				R.layout.custom_dialog_normal) {
			@Override
			public void onClick() {
				showRestoreDialog(null, null);
			}
		});
		mItems.add(new DialogItem(R.string.app_cancel,
				R.layout.custom_dialog_cancel));
		Tools.createCustomDialog(RecycleActivity2.this, mItems,
				R.style.CustomDialogOld);
	}

	/**
	 * 删除文件夹或者文件
	 * 
	 * @param fileIDs
	 *            要删除的id
	 * @param type
	 * 
	 */
	protected void deleteFiles(final String fileIDs, String type) {
		loadingState.startLoad();
		loadingState.stopLoad();
		adsType = type;
		if (!isDeling) {
			isDeling = true;
			pd.setMessage("正在删除文件...");
			pd.show();
			SyncTaskInfo syncTaskInfo = new SyncTaskInfo(null);
			DelFolderAndFileSyncTaskBean delFolderAndFileSyncTaskBean = new DelFolderAndFileSyncTaskBean();
			delFolderAndFileSyncTaskBean.setUserID(AppContext.getUserId(INSTANCE));
			// "0" routes the ID to the folder-ID field and "1" to the file-ID field. Any other
			// type leaves both fields unset.
			if ("0".equals(type)) {
				delFolderAndFileSyncTaskBean.setFolderIDs(fileIDs);
			} else if ("1".equals(type)) {
				delFolderAndFileSyncTaskBean.setFileIDs(fileIDs);
			}

			syncTaskInfo.setData(delFolderAndFileSyncTaskBean);
			delFolderAndFileSyncTask = new DelFolderAndFileSyncTask(
					getApplicationContext(), mNorDeletISyncListener);
			boolean isStartSucc = mSyncThread.compareAndSet(null,
					delFolderAndFileSyncTask);
			if (isStartSucc) {
				delFolderAndFileSyncTask.execute(syncTaskInfo);
			} else {
				// isDeling is cleared before dismiss, so the onDismiss this triggers finds no
				// delete in progress and cancels nothing.
				isDeling = false;
				pd.dismiss();
			}
		}
	}

	/**
	 * Permanent delete. With null IDs it sends empty folder and file ID strings and resets
	 * delPosition to -1, so mDeletISyncListener takes the all-rows path.
	 */
	protected void deleteAbsFiles(String fileIDs, String type) {
		loadingState.startLoad();

		adsType = type;
		if (!isDeling) {
			isDeling = true;
			pd.setMessage("正在清空文件...");
			pd.show();
			SyncTaskInfo syncTaskInfo = new SyncTaskInfo(null);
			AbsDeleteSyncTaskBean absDeleteSyncTaskBean = new AbsDeleteSyncTaskBean();
			absDeleteSyncTaskBean.setUserID(AppContext
					.getUserId(getApplicationContext()));
			if (fileIDs != null) {
				if ("0".equals(type)) {
					absDeleteSyncTaskBean.setFolderIDs(fileIDs);
				} else if ("1".equals(type)) {
					absDeleteSyncTaskBean.setFileIDs(fileIDs);
				}
			} else {
				delPosition = -1;
				absDeleteSyncTaskBean.setFolderIDs("");
				absDeleteSyncTaskBean.setFileIDs("");
			}
			syncTaskInfo.setData(absDeleteSyncTaskBean);
			absDeleteSyncTask = new AbsDeleteSyncTask(getApplicationContext(),
					mDeletISyncListener);
			boolean isStartSucc = mSyncThread.compareAndSet(null,
					absDeleteSyncTask);
			if (isStartSucc) {
				absDeleteSyncTask.execute(syncTaskInfo);
			} else {
				// The slot is busy. Clearing isDeling before dismiss keeps onDismiss from
				// cancelling the other task that holds the slot.
				isDeling = false;
				pd.dismiss();
				loadingState.stopLoad();
			}
		}
	}

	/**
	 * 网络数据监听
	 */
	ISyncListener mDeletISyncListener = new ISyncListener() {

		@Override
		public void onSyncProgress(int process, int done, int total) {
			switch (process) {
			default:
				break;
			}
		}

		@Override
		public void onSyncEnd(SyncTaskBackInfo results) {
			// Releases the slot, clears the guard and closes the dialog before looking at the
			// result, so the next request can run whatever the outcome.
			mSyncThread.compareAndSet(absDeleteSyncTask, null);
			isDeling = false;
			if (pd.isShowing()) {
				pd.dismiss();
			}
			if (results.getResult() == null) {
				Result result = (Result) results.getData();
				if (result.getCode() == 0) {
					// Single-item case. The item's cache row is deleted, plus a parent count
					// decrement for files, and then the row plays item_delete; the item leaves
					// data only when that animation ends.
					if (delPosition != -1) {

						try {
							synchronized (rootFoldersDB) {
								rootFoldersDB
										.delete(data.get(delPosition)
												.getFolderID(),
												AppContext
														.getUserId(getApplicationContext()));
								if ("1".equals(adsType)) {
									rootFoldersDB
											.updateDataNumReduce(
													processFolderID,
													AppContext
															.getUserId(getApplicationContext()));
								}
							}
						} catch (Exception e) {
						}

						// Animation runs only if the deleted row is one of the visible children.
						int childIndex = delPosition
								- lvRbInformation.getFirstVisiblePosition();

						if (childIndex < 0
								|| childIndex >= lvRbInformation
										.getChildCount()) {
						} else {
							Animation itemDeleteAnimation = AnimationUtils
									.loadAnimation(RecycleActivity2.this,
											R.anim.item_delete);

							itemDeleteAnimation
									.setAnimationListener(new Animation.AnimationListener() {

										@Override
										public void onAnimationStart(
												Animation animation) {

										}

										@Override
										public void onAnimationRepeat(
												Animation animation) {
										}

										@Override
										public void onAnimationEnd(
												Animation animation) {
											try {
												// Reads delPosition when the animation ends, so the
												// index must still point at the same row at that
												// time.
												data.remove(delPosition);
												adapter.notifyDataSetChanged();

												choosePosition = -1;
											} catch (Exception e) {
												e.printStackTrace();
											}
										}
									});

							lvRbInformation
									.getChildAt(childIndex)
									.startAnimation(itemDeleteAnimation);
						}

					} else {
						// Bulk case. For every row in data it decrements the parent folder's count
						// and deletes the cached row, and then it clears the list.
						try {
							synchronized (rootFoldersDB) {
								for (FoldersAndFilesEve data2 : data) {
									rootFoldersDB
											.updateDataNumReduce(
													processFolderID,
													AppContext
															.getUserId(getApplicationContext()));
									rootFoldersDB
											.delete(data2.getFolderID(),
													AppContext
															.getUserId(getApplicationContext()));
								}

							}
						} catch (Exception e) {
						}
						AppContext.isOnResuseFragementManager = true;
						data.clear();
						adapter.notifyDataSetChanged();
					}
				} else {
					Toaster.toast(RecycleActivity2.this, result.getCodeInfo(),
							Toast.LENGTH_SHORT);
				}
			} else if (results.getResult() instanceof AppException) {
				// A failed task reports through AppException.makeToast; a result of any other type
				// is ignored.
				AppException e = (AppException) results.getResult();
				e.makeToast(RecycleActivity2.this);
			}
			loadingState.stopLoad();
		}

		@Override
		public void onSyncCancelled() {
			// Releases the slot and the guard without touching the dialog.
			mSyncThread.compareAndSet(absDeleteSyncTask, null);
			isDeling = false;
		}
	};

	/**
	 * 网络数据监听
	 */
	ISyncListener mRestoreISyncListener = new ISyncListener() {

		@Override
		public void onSyncProgress(int process, int done, int total) {
			switch (process) {
			default:
				break;
			}
		}

		// On success it decrements the parent count for files only. It then removes the single row
		// at delPosition without animation, or clears every row when delPosition is -1.
		@Override
		public void onSyncEnd(SyncTaskBackInfo results) {
			mSyncThread.compareAndSet(restoreSyncTask, null);
			ivRight.setEnabled(true);
			isDeling = false;
			if (pd.isShowing()) {
				pd.dismiss();
			}
			if (results.getResult() == null) {
				Result result = (Result) results.getData();
				if (result.getCode() == 0) {

					synchronized (rootFoldersDB) {
						try {
							if ("1".equals(adsType)) {
								rootFoldersDB
										.updateDataNumReduce(
												processFolderID,
												AppContext
														.getUserId(getApplicationContext()));
							}
						} catch (Exception e) {
						}
					}

					if (delPosition != -1) {
						data.remove(delPosition);
						adapter.notifyDataSetChanged();
					} else {
						data.clear();
						adapter.notifyDataSetChanged();
					}
					AppContext.isOnResuseFragementManager = true;

				} else {
					Toaster.toast(RecycleActivity2.this, result.getCodeInfo(),
							Toast.LENGTH_SHORT);
				}
			} else if (results.getResult() instanceof AppException) {
				AppException e = (AppException) results.getResult();
				e.makeToast(RecycleActivity2.this);
			}
		}

		@Override
		public void onSyncCancelled() {
			mSyncThread.compareAndSet(restoreSyncTask, null);
			isDeling = false;
			ivRight.setEnabled(true);
		}
	};
	/**
	 * Inflated in buildComponents. The scroll listener and the first-page listener show it and
	 * compare its position.
	 */
	private View lvRbInformation_footer;

	/**
	 * NormalDelet移除数据
	 */
	ISyncListener mNorDeletISyncListener = new ISyncListener() {
		@Override
		public void onSyncProgress(int process, int done, int total) {
			switch (process) {
			default:
				break;
			}
		}

		// Result of deleteFiles. A single-item success always decrements the parent count before
		// deleting the cached row. The row itself is removed after the item_delete animation, as
		// in mDeletISyncListener.
		@Override
		public void onSyncEnd(SyncTaskBackInfo results) {
			mSyncThread.compareAndSet(delFolderAndFileSyncTask, null);
			isDeling = false;
			if (pd.isShowing()) {
				pd.dismiss();
			}
			if (results.getResult() == null) {
				Result result = (Result) results.getData();
				if (result.getCode() == 0) {
					if (delPosition != -1) {

						try {
							synchronized (rootFoldersDB) {
								rootFoldersDB.updateDataNumReduce(processFolderID,
										AppContext
										.getUserId(getApplicationContext()));
								rootFoldersDB
										.delete(data.get(delPosition)
												.getFolderID(),
												AppContext
														.getUserId(getApplicationContext()));

							}
						} catch (Exception e) {
						}

						int childIndex = delPosition
								- lvRbInformation.getFirstVisiblePosition();

						if (childIndex < 0
								|| childIndex >= lvRbInformation
										.getChildCount()) {
						} else {
							Animation itemDeleteAnimation = AnimationUtils
									.loadAnimation(RecycleActivity2.this,
											R.anim.item_delete);

							itemDeleteAnimation
									.setAnimationListener(new Animation.AnimationListener() {

										@Override
										public void onAnimationStart(
												Animation animation) {
										}

										@Override
										public void onAnimationRepeat(
												Animation animation) {
										}

										@Override
										public void onAnimationEnd(
												Animation animation) {
											data.remove(delPosition);
											adapter.notifyDataSetChanged();

											choosePosition = -1;
										}
									});
							AppContext.isOnResuseFragementManager = true;

							lvRbInformation
									.getChildAt(childIndex)
									.startAnimation(itemDeleteAnimation);
						}

					}
				} else {
					Toaster.toast(RecycleActivity2.this, result.getCodeInfo(),
							Toast.LENGTH_SHORT);
				}
			} else if (results.getResult() instanceof AppException) {
				AppException e = (AppException) results.getResult();
				e.makeToast(RecycleActivity2.this);
			}

			loadingState.stopLoad();
		}

		@Override
		public void onSyncCancelled() {
			mSyncThread.compareAndSet(delFolderAndFileSyncTask, null);
			isDeling = false;
		}
	};

	/**
	 * First collapses the previously chosen row, if it is visible. Then it opens the tapped row by
	 * rotating its choose icon and sliding in its delete icon. choosePosition moves only when the
	 * tapped row is a visible child.
	 */
	@Override
	public void onChooseClicks(int position) {

		Animation chooseAnimationFirst = AnimationUtils.loadAnimation(this,
				R.anim.rotate_first);
		chooseAnimationFirst.setFillAfter(true);

		Animation chooseAnimationSecond = AnimationUtils.loadAnimation(this,
				R.anim.rotate_second);
		chooseAnimationSecond.setFillAfter(true);

		Animation delAnimationIn = AnimationUtils.loadAnimation(this,
				R.anim.del_in);

		Animation delAnimationOut = AnimationUtils.loadAnimation(this,
				R.anim.del_out);
		delAnimationOut.setFillAfter(true);

		int childIndex1 = choosePosition - lvRbInformation.getFirstVisiblePosition();
		if (childIndex1 < 0 || childIndex1 >= lvRbInformation.getChildCount()) {
		} else {
			lvRbInformation.getChildAt(childIndex1)
					.findViewById(R.id.ivChoose)
					.startAnimation(chooseAnimationSecond);
			lvRbInformation.getChildAt(childIndex1)
					.findViewById(R.id.ivDel)
					.startAnimation(delAnimationOut);
		}

		int childIndex = position - lvRbInformation.getFirstVisiblePosition();

		if (childIndex < 0 || childIndex >= lvRbInformation.getChildCount()) {
		} else {
			choosePosition = position;

			lvRbInformation
					.getChildAt(childIndex)
					.findViewById(R.id.ivChoose)
					.startAnimation(chooseAnimationFirst);
			lvRbInformation
					.getChildAt(childIndex)
					.findViewById(R.id.ivDel)
					.setVisibility(View.VISIBLE);
			lvRbInformation
					.getChildAt(childIndex)
					.findViewById(R.id.ivDel)
					.startAnimation(delAnimationIn);
		}

	}

	/**
	 * Static, so one slot is shared by every instance of this screen: a task starts only if
	 * compareAndSet(null, task) succeeds, and each listener clears it with compareAndSet(its task,
	 * null). A request made while any other task holds the slot is not executed; a delete or
	 * restore refused this way clears isDeling and closes its progress dialog again.
	 */
	private static final AtomicReference<AsyncTask<SyncTaskInfo, Integer, SyncTaskBackInfo>> mSyncThread = new AtomicReference<AsyncTask<SyncTaskInfo, Integer, SyncTaskBackInfo>>();

	/**
	 * delPosition is taken only when no delete is running, so an operation in flight keeps its
	 * target index. Folder type "0" deletes permanently through deleteAbsFiles; anything else uses
	 * deleteFiles.
	 */
	@Override
	public void onDelClicks(int position) {
		String folderID = data.get(position).getFolderID();
		String folderType = data.get(position).getType();
		if (!isDeling) {
			delPosition = position;
		}
		if ("0".equals(processFolderType)) {
			deleteAbsFiles(folderID, folderType);
		} else {
			deleteFiles(folderID, folderType);
		}
	}

	/**
	 * While a delete runs, it cancels the last AbsDeleteSyncTask created, or the last
	 * DelFolderAndFileSyncTask if no AbsDeleteSyncTask was ever created. A restore in progress is
	 * not cancelled here.
	 */
	@Override
	public void onDismiss(DialogInterface dialog) {
		if (isDeling) {
			if (absDeleteSyncTask != null) {
				absDeleteSyncTask.cancel(true);
			} else if (delFolderAndFileSyncTask != null) {
				delFolderAndFileSyncTask.cancel(true);
			}

		}
	}

	/**
	 * Confirmation dialog. OK dismisses it and then calls restoreFileorFolder with the same
	 * arguments; nulls mean restore everything.
	 */
	private void showRestoreDialog(final String folderID, final String type) {

		restoreDialog = new Dialog(this, R.style.myDialog);
		restoreDialog.setContentView(R.layout.restore_one_file_dialog);
		restoreDialog.show();

		restoreDialog.findViewById(R.id.btnCancle).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						restoreDialog.dismiss();
					}
				});

		restoreDialog.findViewById(R.id.btnOk).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						restoreDialog.dismiss();
						restoreFileorFolder(folderID, type);
					}
				});
	}

	/**
	 * Unlike the delete methods, a type of "0" routes the IDs to the folder-ID field and any other
	 * type to the file-ID field. ivRight stays disabled until the restore listener ends or the
	 * task fails to start.
	 */
	public void restoreFileorFolder(String ids, String type) {
		adsType = type;
		if (!isDeling) {
			isDeling = true;
			ivRight.setEnabled(false);
			pd.setMessage("正在还原文件...");
			pd.show();
			SyncTaskInfo syncTaskInfo = new SyncTaskInfo(null);
			RestoreSyncTaskBean restoreSyncTaskBean = new RestoreSyncTaskBean();
			restoreSyncTaskBean.setUserID(AppContext
					.getUserId(getApplicationContext()));

			if (ids != null) {
				if ("0".equals(type)) {
					restoreSyncTaskBean.setFolderIDs(ids);
				} else {
					restoreSyncTaskBean.setFileIDs(ids);
				}
			} else {
				delPosition = -1;
				restoreSyncTaskBean.setFolderIDs("");
				restoreSyncTaskBean.setFileIDs("");
			}
			syncTaskInfo.setData(restoreSyncTaskBean);

			restoreSyncTask = new RestoreSyncTask(getApplicationContext(),
					mRestoreISyncListener);
			boolean isStartSucc = mSyncThread.compareAndSet(null,
					restoreSyncTask);
			if (isStartSucc) {
				restoreSyncTask.execute(syncTaskInfo);
			} else {
				isDeling = false;
				pd.dismiss();
				ivRight.setEnabled(true);
			}
		}
	}

	/**
	 * Back is always consumed, since res stays true. While a database write runs it is ignored;
	 * otherwise it simulates a click on the header back button.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean res = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (this.isUpdatingDB) {
				break;
			} else {
				btnTLeft.performClick();
			}
			break;
		default:
			res = super.onKeyDown(keyCode, event);
			break;
		}
		return res;
	}

	/**
	 * Offers delete or restore for one row. The ID and type are read from data at click time, and
	 * the only guard is a non-empty list.
	 */
	private void showFileLongClickDialog(final int position, final String fileId,
			final String fileName) {
		ArrayList<DialogItem> mItems = new ArrayList<DialogItem>();
		mItems.add(new DialogItem(R.string.choose_operate,
				R.layout.custom_dialog_title));
		mItems.add(new DialogItem(R.string.dialog_del,
				R.layout.custom_dialog_normal) {
			@Override
			public void onClick() {
				if (data.size() != 0) {
					onDelClicks(position);
				}
			}
		});
		mItems.add(new DialogItem(R.string.recever,
				R.layout.custom_dialog_normal) {
			@Override
			public void onClick() {
				if (data.size() != 0) {
					restoreFileorFolder(data.get(position).getFolderID(), data
							.get(position).getType());
				}
			}
		});
		mItems.add(new DialogItem(R.string.app_cancel,
				R.layout.custom_dialog_cancel));
		Tools.createCustomDialog(this, mItems, R.style.CustomDialogOld);
	}

	/**
	 * Same choices and lookups as showFileLongClickDialog.
	 */
	private void showFolderLongClickDialog(final int position, final String fileId) {
		ArrayList<DialogItem> mItems = new ArrayList<DialogItem>();
		mItems.add(new DialogItem(R.string.choose_operate,
				R.layout.custom_dialog_title));
		mItems.add(new DialogItem(R.string.dialog_del,
				R.layout.custom_dialog_normal) {
			@Override
			public void onClick() {
				if (data.size() != 0) {
					onDelClicks(position);
				}
			}
		});
		mItems.add(new DialogItem(R.string.recever,
				R.layout.custom_dialog_normal) {
			@Override
			public void onClick() {
				if (data.size() != 0) {
					restoreFileorFolder(data.get(position).getFolderID(), data
							.get(position).getType());
				}
			}
		});
		mItems.add(new DialogItem(R.string.app_cancel,
				R.layout.custom_dialog_cancel));
		Tools.createCustomDialog(this, mItems, R.style.CustomDialogOld);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * MENU_SEARCH_ID is the clear-all item and MENU_DELETE_ID the restore-all item, as
	 * onMenuItemSelected dispatches them.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu){
		
		delete_all_item = menu.add(0,MENU_SEARCH_ID,0,R.string.deleteAll);
		recever_all_item = menu.add(0,MENU_DELETE_ID,0,R.string.receverAll);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu){
		mode = DISPLAYMODE.deleteAll;
		return super.onPrepareOptionsMenu(menu);
	}
	
	/**
	 * Menu selections call the same actions as the bulk dialog. The superclass is still called
	 * afterwards.
	 */
	@Override
	public boolean onMenuItemSelected(int featureId,MenuItem item){
		switch (item.getItemId()){
			case MENU_SEARCH_ID:
				deleteAbsFiles(null, null);
				break;
			case MENU_DELETE_ID:
				showRestoreDialog(null, null);
				break;
		}
		return super.onMenuItemSelected(featureId, item);
	}
	
	/**
	 * 删除和搜索的菜单ID
	 */
	private static final int MENU_SEARCH_ID = Menu.FIRST;
	/**
	 * Both IDs are built from Menu.FIRST, so they are distinct within group 0.
	 */
	private static final int MENU_DELETE_ID = Menu.FIRST + 1;
	
	enum DISPLAYMODE{
		deleteAll,
		receverAll
	}

}
