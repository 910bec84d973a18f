/*
 * Shows the recycle bin, one of its folders, or a search result as a paged list, and lets the user
 * restore or permanently delete one entry or everything. Loading, searching, deleting and
 * restoring each build a SyncTaskInfo that carries a bean, start an AsyncTask subclass, and get
 * the outcome in a matching ISyncListener. That listener updates the shared data list, the adapter
 * and the local RootFoldersDB cache. A static AtomicReference acts as a one-slot lock, so a new
 * task starts only when no other task is registered, and every listener releases the slot when its
 * task ends or is cancelled. Row positions chosen by clicks are kept in fields (delPosition,
 * choosePosition) and read later by the listeners and animations, so the click must come before
 * the operation it targets.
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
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
import com.renvatia.lanvedor.model.bean.ScanBean;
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
 * 回收站
 */
public class RecycleActivity1 extends BaseActivity implements View.OnClickListener,
		UploadAdapter.ClickListener, DialogInterface.OnDismissListener, AdapterView.OnItemClickListener {

	/** 开启菜单分组的唯一ID */
	private static final int MENU_SEARCH_ID = 0x01;
	/**
	 * onMenuItemSelected maps MENU_SEARCH_ID to clearing the whole bin and this ID to the
	 * restore-all dialog.
	 */
	private static final int MENU_DELETE_ID = 0x02;
	/**
	 * Type of the entry being deleted or restored, "0" for a folder and "1" for a file.
	 * deleteFiles, deleteAbsFiles and restoreFileorFolder set it, and the success listeners read
	 * it to decide whether the parent folder's count in RootFoldersDB is reduced.
	 */
	private String adsType = "";// 文件夹type

	private Button btnTLeft;
	private TextView tvTopTitle;
	private LinearLayout llTRightNor;
	private ImageView ivRight;
	private TextView tvEmp;

	private LinearLayout llTRightUpload;
	private LinearLayout llllll;
	/**
	 * Backing list for the adapter. MyAdapter keeps this same reference, so every change here must
	 * be followed by notifyDataSetChanged on the UI thread. Entries with type "0" are folders and
	 * entries with type "1" are files.
	 */
	private ArrayList<FoldersAndFilesEve> data = new ArrayList<FoldersAndFilesEve>();
	/** 存储上一次加载的数据 */
	private ArrayList<FoldersAndFilesEve> data2 = new ArrayList<FoldersAndFilesEve>();
	private MyAdapter adapter;
	/**
	 * While true, item clicks open no dialog, and a touch-down collapses the chosen row's
	 * animations.
	 */
	private boolean isEdit = false;
	/**
	 * Adapter position of the row whose choose and delete icons are animated open, or -1 when
	 * there is none.
	 */
	private int choosePosition = -1;
	/**
	 * Row targeted by a single delete or restore, set by onItemClick. A value of -1 selects the
	 * whole-bin path in the delete and restore listeners.
	 */
	private int delPosition = -1;
	private Button btnClear;
	private Button btnOver;
	private LoadStateView loadingState;
	private ListView lvRbInformation;
	/**
	 * Blocking progress dialog for delete and restore. Dismissing it calls onDismiss, which
	 * cancels the running delete task while isDeling is still true.
	 */
	private ProgressDialog pd;
	/**
	 * Prevents a second delete or restore from starting while one runs. It is cleared before
	 * pd.dismiss() so that onDismiss does not cancel a task that has already finished.
	 */
	private boolean isDeling = false;

	/**
	 * States stored as the list view's tag to drive the footer. Only LISTVIEW_DATA_MORE lets a
	 * scroll to the bottom load another page.
	 */
	public static final int LISTVIEW_DATA_MORE = 0x01;// 更多
	public static final int LISTVIEW_DATA_LOADING = 0x02;// 下拉加载
	public static final int LISTVIEW_DATA_FULL = 0x03;// 加载完毕
	public static final int LISTVIEW_DATA_EMPTY = 0x04;// 无数据
	public static final int PAGE_SIZE = 10;
	private View lvRbInformation_footer;
	private TextView lvRbInformation_foot_more;// 更多
	private ProgressBar lvRbInformation_foot_progress;// 动态小图标
	/**
	 * Intent extras read in processExtraData; any of them may be null. Together they choose
	 * between listing a folder and searching, both in getData and in initTopViews.
	 */
	private String processFolderID;
	private String processFolderName;
	private String processFolderType;
	private String processSearchName;

	// 下载任务
	private EvidenceListSyncTask evidenceListSyncTask;

	private FindSyncTask findSyncTask;
	private AppLygzSyncTask appLygzSyncTask;
	private DelFolderAndFileSyncTask delFolderAndFileSyncTask;
	private AbsDeleteSyncTask absDeleteSyncTask;
	private RestoreSyncTask restoreSyncTask;
	/**
	 * One-slot lock for background work. Each start uses compareAndSet(null, task) and does
	 * nothing, or rolls back its flags, when the slot is taken. Each listener releases it with
	 * compareAndSet(task, null). Because the field is static, the slot is shared by every instance
	 * of this activity, so a task registered by one instance blocks starts in another.
	 */
	private static final AtomicReference<AsyncTask<SyncTaskInfo, Integer, SyncTaskBackInfo>> mSyncThread = new AtomicReference<AsyncTask<SyncTaskInfo, Integer, SyncTaskBackInfo>>();

	private Dialog downloadDialog;
	private Dialog appLygzDialog;
	private Dialog restoreDialog;
	/**
	 * Set first in onCreate. Callbacks and the paging thread use it as the context for toasts,
	 * animations and ApiClient.
	 */
	private RecycleActivity1 INSTANCE;
	private RootFoldersDB rootFoldersDB = null;
	/**
	 * True while the background thread in updateFolders rewrites the cache. The back button and
	 * the back key do nothing until it clears.
	 */
	private boolean isUpdatingDB = false;

	UploadDb uploadDb;

	private MenuItem delete_all_item;
	private MenuItem recever_all_item;
	/**
	 * When true and data2 holds entries, the back button copies data2 into the list instead of
	 * closing the screen.
	 */
	private boolean isGoSecond = false;

	int nextpage = 1;
	int currentpage = 0;
	/**
	 * Start index sent with first-page and search requests. It is clamped to 0 before use in
	 * _getData(boolean, boolean) and _getDataBySearch1.
	 */
	int pageCount = 0;

	/**
	 * Created together with the activity on the UI thread, so its messages run there. Message 1
	 * reloads with the appending listener, 2 shows the completion toast (mISyncListener1 posts it
	 * two seconds after its load), and 3 reruns the search.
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
			default:
				break;
			}
		}
	};

	private final String[] strs = { "还原全部", "清空全部" };
	private StringBuilder FolderIDs = new StringBuilder();
	private StringBuilder FileIDs = new StringBuilder();
	private DISPLAYMODE mode = DISPLAYMODE.deleteAll;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		INSTANCE = this;
		setContentView(R.layout.recycle_bin_acitivity);
		// Extras are read first because initTopViews (inside buildComponents) and getData branch
		// on them. initData then supplies the database handles that the load listeners write to.
		processExtraData();
		initData();
		buildComponents();
		getData();
	}

	/**
	 * Reads the folder ID, folder name, type and search name from the launching intent; missing
	 * extras stay null.
	 */
	@Override
	protected void processExtraData() {
		Intent intent = getIntent();
		processFolderID = intent.getStringExtra("folderID");
		processFolderName = intent.getStringExtra("folderName");
		processFolderType = intent.getStringExtra("type");
		processSearchName = intent
				.getStringExtra("searchName");
	}

	@Override
	protected void initData() {
		rootFoldersDB = RootFoldersDB.getInstance(this);
		uploadDb = UploadDb.getInstance(this);
	}

	@Override
	protected void buildComponents() {
		initTopViews();
		// The progress dialog cannot be closed by touching outside it, and its dismiss listener is
		// this activity.
		pd = new ProgressDialog(this, R.style.ContentOverlay);
		pd.setMessage("正在删除文件...");
		pd.setCanceledOnTouchOutside(false);
		pd.setOnDismissListener(this);
		tvEmp = (TextView) findViewById(R.id.tvEmp);
		lvRbInformation = (ListView) findViewById(R.id.lvRbInformation);
		loadingState = (LoadStateView) findViewById(R.id.downloadStatusBox);

		lvRbInformation_footer = View.inflate(this,
				R.layout.listview_footer, null);
		lvRbInformation_foot_more = (TextView) lvRbInformation_footer
				.findViewById(R.id.listview_foot_more);
		lvRbInformation_foot_progress = (ProgressBar) lvRbInformation_footer
				.findViewById(R.id.progressBar1);
		// The footer starts hidden and is shown once the first page arrives or another page is
		// requested.
		lvRbInformation_footer.setVisibility(View.GONE);
		adapter = new MyAdapter(data, this);

		// On older platform versions the footer must be added before setAdapter. Afterwards
		// getCount() and row positions include the footer as the last row, which the scroll and
		// item-click checks rely on.
		lvRbInformation.addFooterView(lvRbInformation_footer);
		lvRbInformation.setAdapter(adapter);
		lvRbInformation.setOnItemClickListener(this);
		lvRbInformation.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Paging runs only when rows exist. The first page comes from the sync task and
				// later pages from loadMoreData.
				if (!data.isEmpty()) {
					// 判断是否滚动到底部
					boolean scrollEnd = false;
					try {
						// The bottom counts as reached when the footer is the last visible row;
						// any exception here counts as not reached.
						if (view.getPositionForView(lvRbInformation_footer) == view
								.getLastVisiblePosition())
							scrollEnd = true;
					} catch (Exception e) {
						scrollEnd = false;
					}
					// The tag holds one of the LISTVIEW_DATA_* values. Setting LOADING before the
					// request stops repeated scroll events from starting a second load of the same
					// page.
					int lvDataState = StringUtils.toInt(lvRbInformation.getTag());
					if (scrollEnd && lvDataState == LISTVIEW_DATA_MORE) {
						lvRbInformation.setTag(LISTVIEW_DATA_LOADING);
						lvRbInformation_foot_more.setText("加载中···");
						lvRbInformation_foot_progress
								.setVisibility(View.VISIBLE);
						// getCount() includes the footer, and the integer division drops it. With
						// 10 loaded rows the count is 11, so the start index is 11 / 10 * 10 = 10;
						// with 20 rows it is 20.
						int pageIndex = lvRbInformation.getCount() / 10 * 10;
						loadMoreData(pageIndex);
					}
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
		lvRbInformation.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// In edit mode, a touch-down anywhere on the list rotates the chosen row's choose
				// icon back, slides its delete icon out and forgets the choice. Only a row still
				// on screen is animated.
				if (isEdit) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						if (choosePosition != -1) {
							int childIndex = choosePosition
									- lvRbInformation.getFirstVisiblePosition();
							if (childIndex >= 0
									&& childIndex < lvRbInformation
											.getChildCount()) {
								Animation chooseAnimationSecond = AnimationUtils
										.loadAnimation(INSTANCE,
												R.anim.rotate_second);
								chooseAnimationSecond.setFillAfter(true);
								Animation delAnimationOut = AnimationUtils
										.loadAnimation(INSTANCE, R.anim.del_out);
								delAnimationOut.setFillAfter(true);
								lvRbInformation
										.getChildAt(childIndex)
										.findViewById(R.id.ivChoose)
										.startAnimation(chooseAnimationSecond);
								lvRbInformation
										.getChildAt(childIndex)
										.findViewById(R.id.ivDel)
										.startAnimation(delAnimationOut);
								choosePosition = -1;
							}
						}
						break;
					}
				}
				// Returning false leaves the touch to the list, so scrolling and item clicks still
				// work.
				return false;
			}
		});
	}

	/**
	 * 判断和加载listview中的更多数据
	 * 
	 * @param pageIndex
	 *            起始位置
	 */
	protected void loadMoreData(final int pageIndex) {

		// A local Handler built on the UI thread, since this method runs from the scroll callback,
		// so the worker thread's result is applied on the UI thread. Message -1 carries an error
		// text and 200 carries the page list.
		final android.os.Handler handler = new android.os.Handler() {
			@Override
			public void handleMessage(Message msg) {

				switch (msg.what) {
				case -1:// 加载失败
					String text = (String) msg.obj;

					Toaster.toast(INSTANCE, text, Toast.LENGTH_SHORT);

					// On failure the state returns to MORE, so scrolling to the bottom again
					// retries the same start index.
					lvRbInformation.setTag(LISTVIEW_DATA_MORE);
					lvRbInformation_foot_progress.setVisibility(View.GONE);
					lvRbInformation_foot_more.setText("更多");

					break;
				case 200:// 加载成功
					@SuppressWarnings("unchecked")
					List<FoldersAndFilesEve> list = (List<FoldersAndFilesEve>) msg.obj;

					// Ten or more entries, a full page, mean more may follow. Fewer entries mark
					// the list complete and disable the footer text; for example, 7 entries set
					// FULL.
					if (list.size() > 9) {
						lvRbInformation.setTag(LISTVIEW_DATA_MORE);
						lvRbInformation_foot_progress.setVisibility(View.GONE);
						lvRbInformation_foot_more.setText("更多");
					} else {
						lvRbInformation.setTag(LISTVIEW_DATA_FULL);
						lvRbInformation_foot_progress.setVisibility(View.GONE);
						lvRbInformation_foot_more.setText("加载完成");
						lvRbInformation_foot_more.setEnabled(false);
					}

					for (FoldersAndFilesEve foldersAndFilesEve : list) {
						data.add(foldersAndFilesEve);
					}
					adapter.notifyDataSetChanged();
					break;

				}
				super.handleMessage(msg);
			}
		};
		lvRbInformation_footer.setVisibility(View.VISIBLE);
		// ApiClient.evidenceList is called synchronously on a plain thread. It always sends folder
		// type "0", whereas the first-page load sends the type only when the intent's type is "0".
		new Thread() {
			public void run() {
				Message msg = handler.obtainMessage();
				List<FoldersAndFilesEve> list;
				try {
					list = ApiClient.getInstance(INSTANCE).evidenceList(
							AppContext.getUserId(getApplicationContext()),
							processFolderID, "0", pageIndex);
					msg.what = 200;
					msg.obj = list;
				} catch (AppException e) {
					e.printStackTrace();
					msg.what = -1;
					msg.obj = e.getMsgText(INSTANCE);
				}
				handler.sendMessage(msg);
			};
		}.start();
	}

	/**
	 * Finds the title bar and bottom buttons, labels btnOver and sets the title. A search with no
	 * folder ID gets the fixed search-result title and no right-hand menu; otherwise the menu is
	 * shown with the folder name as the title. Every button routes to onClick.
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
		tvTopTitle.setVisibility(View.VISIBLE);
		btnClear.setVisibility(View.VISIBLE);
		if (StringUtils.isEmpty(processFolderID)) {
			if (!StringUtils.isEmpty(processSearchName)) {
				tvTopTitle.setText("查找结果");
			} else {
				llTRightNor.setVisibility(View.VISIBLE);
				tvTopTitle.setText(processFolderName);
			}
		} else {
			llTRightNor.setVisibility(View.VISIBLE);
			tvTopTitle.setText(processFolderName);
		}

		ivRight.setImageResource(R.drawable.btn_more);
		ivRight.setVisibility(View.VISIBLE);
		btnClear.setOnClickListener(this);
		llTRight.setOnClickListener(this);
		ivRight.setOnClickListener(this);
		btnOver.setOnClickListener(this);
		btnTLeft.setOnClickListener(this);
		llTRightNor.setOnClickListener(this);

	}

	/**
	 * A folder ID always lists that folder. Without one, a non-empty search name runs the search,
	 * and anything else lists with a null folder ID.
	 */
	@Override
	protected void getData() {
		if (StringUtils.isEmpty(processFolderID)) {
			if (!StringUtils.isEmpty(this.processSearchName)) {
				_getDataBySearch1();
			} else {
				_getData(true);
			}
		} else {
			_getData(true);
		}

	}

	/**
	 * Requests the first page with mISyncListener, which replaces the list. It starts only when
	 * the list is null or empty or isRefresh is true, and it does nothing if another task holds
	 * mSyncThread.
	 */
	private void _getData(boolean isRefresh) {
		if (data == null || data.isEmpty() || isRefresh) {
			// 加载动画
			loadingState.startLoad();

			SyncTaskInfo syncTaskInfo = new SyncTaskInfo(null);

			EvidenceListSyncTaskBean evidenceListSyncTaskBean = new EvidenceListSyncTaskBean();
			evidenceListSyncTaskBean.setUserID(AppContext
					.getUserId(getApplicationContext()));
			evidenceListSyncTaskBean.setFolderID(processFolderID);
			evidenceListSyncTaskBean.setStartIndex(pageCount);
			// The folder type is sent only when it is "0"; any other value leaves the bean's type
			// unset.
			if ("0".equals(processFolderType)) {
				evidenceListSyncTaskBean.setFolderType(processFolderType);
			}
			syncTaskInfo.setData(evidenceListSyncTaskBean);
			// 默认线程池
			evidenceListSyncTask = new EvidenceListSyncTask(
					getApplicationContext(), mISyncListener);

			// 同一时间只运行一个任务
			if (mSyncThread.compareAndSet(null, evidenceListSyncTask)) {
				evidenceListSyncTask.execute(syncTaskInfo);
			}

		}
	}

	/**
	 * Sends the same request as _getData(boolean), but the reply goes to mISyncListener1, which
	 * appends to the current rows instead of clearing them.
	 */
	private void _getData(boolean isRefresh, boolean isAddMore) {
		if (data == null || data.isEmpty() || isRefresh) {
			loadingState.startLoad();
			SyncTaskInfo syncTaskInfo = new SyncTaskInfo(null);
			EvidenceListSyncTaskBean evidenceListSyncTaskBean = new EvidenceListSyncTaskBean();
			evidenceListSyncTaskBean.setUserID(AppContext
					.getUserId(getApplicationContext()));
			evidenceListSyncTaskBean.setFolderID(processFolderID);
			// A negative start index is clamped to 0 before it is sent.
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

			if (mSyncThread.compareAndSet(null, evidenceListSyncTask)) {
				evidenceListSyncTask.execute(syncTaskInfo);
			}

		}
	}

	/**
	 * Runs FindSyncTask for processSearchName from start index pageCount, clamped at 0.
	 * mFindISyncListener1 appends the converted folders and files.
	 */
	private void _getDataBySearch1() {
		loadingState.startLoad();
		SyncTaskInfo syncTaskInfo = new SyncTaskInfo(null);
		FindTaskBean findTaskBean = new FindTaskBean();
		findTaskBean.setUserID(AppContext
				.getUserId(getApplicationContext()));
		findTaskBean.setSearchStr(processSearchName);
		if (pageCount < 0) {
			pageCount = 0;
		}
		findTaskBean.setStartIndex(pageCount);
		syncTaskInfo.setData(findTaskBean);
		// 默认线程池
		findSyncTask = new FindSyncTask(getApplicationContext(),
				mFindISyncListener1);
		if (mSyncThread.compareAndSet(null, findSyncTask)) {
			findSyncTask.execute(syncTaskInfo);
		}
	}

	@Override
	protected void updateUI(Object commandObject) {

	}

	/**
	 * Handles the first-page listing. A null getResult() means success: the data is then a
	 * List<FoldersAndFilesEve> that replaces the current rows, and the folder's cached children in
	 * RootFoldersDB are replaced as well. On failure only the loading state, the button and the
	 * slot are reset.
	 */
	ISyncListener mISyncListener = new ISyncListener() {

		@Override
		public void onSyncProgress(int step, int done, int total) {
			switch (step) {
			default:
				break;
			}
		}

		@Override
		public void onSyncEnd(SyncTaskBackInfo result) {
			// The slot is released first so that a load started after this callback can take it.
			mSyncThread.compareAndSet(evidenceListSyncTask, null);
			ivRight.setEnabled(true);

			loadingState.stopLoad();

			// The footer becomes visible with the first page; the code below sets its text and the
			// list tag from the page size.
			lvRbInformation_footer.setVisibility(View.VISIBLE);
			lvRbInformation_footer.setEnabled(false);
			if (result.getResult() == null) {
				if (!data.isEmpty())
					data.clear();
				loadingState.stopLoad();
				@SuppressWarnings("unchecked")
				List<FoldersAndFilesEve> list = (List<FoldersAndFilesEve>) result
						.getData();
				// Uses the same page rule as loadMoreData: ten or more entries leave the list in
				// MORE, fewer put it in FULL.
				if (list.size() > 9) {
					lvRbInformation.setTag(LISTVIEW_DATA_MORE);
					lvRbInformation_foot_more.setText("更多");
					lvRbInformation_foot_progress.setVisibility(View.GONE);
				} else {
					lvRbInformation.setTag(LISTVIEW_DATA_FULL);
					lvRbInformation_foot_more.setText("加载完成");
					lvRbInformation_foot_more.setEnabled(false);
					lvRbInformation_foot_progress.setVisibility(View.GONE);
				}
				for (int i = 0; i < list.size(); i++) {
					data.add(list.get(i));
				}

				adapter.notifyDataSetChanged();

				// updateFolders rewrites the cache on a worker thread, while the block below
				// writes the same page synchronously. Both take the lock on rootFoldersDB, so the
				// two writes do not interleave.
				updateFolders(data);

				// The empty message needs both an empty list and a non-empty intent type. Only
				// type "0" sets the recycle-bin text; other types show whatever text the view
				// already holds.
				if (data.size() == 0
						&& !StringUtils.isEmpty(processFolderType)) {
					tvEmp.setVisibility(View.VISIBLE);
					if ("0".equals(processFolderType)) {
						tvEmp.setText("回收站里暂无文件和文件夹");
					}
				} else {
					tvEmp.setVisibility(View.GONE);
				}

				synchronized (rootFoldersDB) {
					rootFoldersDB.deleteById(processFolderID,
							AppContext.getUserId(getApplicationContext()));
					rootFoldersDB.addChilderenFolders(list, null,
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
	 * Used by the reload posted as handler message 1. Unlike mISyncListener, it appends the
	 * returned rows without clearing and leaves the footer's visibility alone. At the end it posts
	 * message 2, so a completion toast appears two seconds later.
	 */
	ISyncListener mISyncListener1 = new ISyncListener() {

		@Override
		public void onSyncProgress(int step, int done, int total) {
			switch (step) {
			default:
				break;
			}
		}

		@Override
		public void onSyncEnd(SyncTaskBackInfo result) {
			mSyncThread.compareAndSet(evidenceListSyncTask, null);
			ivRight.setEnabled(true);
			// 隐藏进度显示
			loadingState.stopLoad();

			if (result.getResult() == null) {
				loadingState.stopLoad();

				@SuppressWarnings("unchecked")
				List<FoldersAndFilesEve> list = (List<FoldersAndFilesEve>) result
						.getData();
				if (list.size() > 9) {
					lvRbInformation.setTag(LISTVIEW_DATA_MORE);
					lvRbInformation_foot_more.setText("更多");
					lvRbInformation_foot_progress.setVisibility(View.GONE);
				} else {
					lvRbInformation.setTag(LISTVIEW_DATA_FULL);
					lvRbInformation_foot_more.setText("加载完成");
					lvRbInformation_foot_more.setEnabled(false);
					lvRbInformation_foot_progress.setVisibility(View.GONE);
				}
				if (list.size() >= 0) {

					for (int i = 0; i < list.size(); i++) {
						data.add(list.get(i));
					}

				} else {
					Toaster.toast(INSTANCE, "没有新的数据返回", Toast.LENGTH_SHORT);
					return;
				}

				adapter.notifyDataSetChanged();

				updateFolders(data);

				if (data.size() == 0
						&& !StringUtils.isEmpty(processFolderType)) {
					tvEmp.setVisibility(View.VISIBLE);
					if ("0".equals(processFolderType)) {
						tvEmp.setText("回收站里暂无文件和文件夹");
					}
				} else {
					tvEmp.setVisibility(View.GONE);
				}

				synchronized (rootFoldersDB) {
					rootFoldersDB.deleteById(processFolderID,
							AppContext.getUserId(getApplicationContext()));
					rootFoldersDB.addChilderenFolders(list, null,
							processFolderID,
							AppContext.getUserId(getApplicationContext()));

				}
				handler.sendEmptyMessageDelayed(2, 2000);
			}

		}

		@Override
		public void onSyncCancelled() {
			ivRight.setEnabled(true);
			mSyncThread.compareAndSet(evidenceListSyncTask, null);
		}

	};

	/**
	 * Search-result handler that clears the list before adding. Folders become type "0" entries
	 * and files become type "1" entries, and each file's icon type is derived from its name.
	 */
	ISyncListener mFindISyncListener = new ISyncListener() {

		@Override
		public void onSyncProgress(int step, int done, int total) {
			switch (step) {
			default:
				break;
			}
		}

		@Override
		public void onSyncEnd(SyncTaskBackInfo result) {
			mSyncThread.compareAndSet(findSyncTask, null);
			ivRight.setEnabled(true);
			loadingState.stopLoad();
			if (result.getResult() == null) {
				if (!data.isEmpty())
					data.clear();
				loadingState.stopLoad();
				FindList findList = (FindList) result.getData();
				// Folders are added before files, so all folder rows come first.
				for (FindList.Folder folder : findList.getFolder()) {
					FoldersAndFilesEve foldersAndFilesEve = new FoldersAndFilesEve();
					foldersAndFilesEve.setCreateTime(folder.getCreateTime());
					foldersAndFilesEve.setfName(folder.getFoldername());
					foldersAndFilesEve.setFolderID(folder.getFolderid());
					foldersAndFilesEve.setType("0");
					data.add(foldersAndFilesEve);
				}
				for (FindList.File file : findList.getFiles()) {
					FoldersAndFilesEve foldersAndFilesEve = new FoldersAndFilesEve();
					foldersAndFilesEve.setCreateTime(file.getCreateTime());
					foldersAndFilesEve.setfName(file.getFilename());
					// The file ID is stored in the folderID field, the field that onDelClicks and
					// restore read for both kinds of entry.
					foldersAndFilesEve.setFolderID(file.getFileid());
					foldersAndFilesEve.setSize(file.getSize());
					foldersAndFilesEve.setFileType(setFileType(file
							.getFilename()));
					foldersAndFilesEve.setType("1");
					data.add(foldersAndFilesEve);
				}

				// Unlike the listing handlers, an empty search shows tvEmp whatever the intent
				// type is.
				if (data.size() == 0) {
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
	 * Search handler used by _getDataBySearch1. It converts entries the same way as
	 * mFindISyncListener but appends them to the existing rows without clearing, and it writes
	 * nothing to RootFoldersDB.
	 */
	ISyncListener mFindISyncListener1 = new ISyncListener() {

		@Override
		public void onSyncProgress(int step, int done, int total) {
			switch (step) {
			default:
				break;
			}
		}

		@Override
		public void onSyncEnd(SyncTaskBackInfo result) {
			mSyncThread.compareAndSet(findSyncTask, null);
			ivRight.setEnabled(true);
			// 隐藏进度显示
			loadingState.stopLoad();
			if (result.getResult() == null) {
				loadingState.stopLoad();
				FindList findList = (FindList) result.getData();
				for (FindList.Folder folder : findList.getFolder()) {
					FoldersAndFilesEve foldersAndFilesEve = new FoldersAndFilesEve();
					foldersAndFilesEve.setCreateTime(folder.getCreateTime());
					foldersAndFilesEve.setfName(folder.getFoldername());
					foldersAndFilesEve.setFolderID(folder.getFolderid());
					foldersAndFilesEve.setType("0");
					data.add(foldersAndFilesEve);
				}
				for (FindList.File file : findList.getFiles()) {
					FoldersAndFilesEve foldersAndFilesEve = new FoldersAndFilesEve();
					foldersAndFilesEve.setCreateTime(file.getCreateTime());
					foldersAndFilesEve.setfName(file.getFilename());
					foldersAndFilesEve.setFolderID(file.getFileid());
					foldersAndFilesEve.setSize(file.getSize());
					foldersAndFilesEve.setFileType(setFileType(file
							.getFilename()));
					foldersAndFilesEve.setType("1");
					data.add(foldersAndFilesEve);
				}

				if (data.size() == 0) {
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
	 * Handles an AppLygzSyncTask result. A code of 0 shows the success toast; any other code shows
	 * the returned codeInfo text.
	 */
	ISyncListener mApplygzISyncListener = new ISyncListener() {

		@Override
		public void onSyncProgress(int step, int done, int total) {
			switch (step) {
			default:
				break;
			}
		}

		@Override
		public void onSyncEnd(SyncTaskBackInfo result) {
			loadingState.stopLoad();
			mSyncThread.compareAndSet(appLygzSyncTask, null);
			if (result.getResult() == null) {
				AppLygzResult appLygzResult = (AppLygzResult) result.getData();
				if (appLygzResult.getCode() == 0) {
					Toaster.toast(RecycleActivity1.this, "该文件已成功申请公证", Toast.LENGTH_SHORT);
				} else {
					Toaster.toast(RecycleActivity1.this,
							appLygzResult.getCodeInfo(), 0);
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
	 * Handles permanent deletion started by deleteAbsFiles. With a row in delPosition, that row's
	 * cache record is deleted, the parent count is reduced for files (adsType "1"), and the row is
	 * animated out. With delPosition -1, every row's record is deleted and the list emptied. Cache
	 * errors are swallowed so the UI update still happens.
	 */
	ISyncListener mDeletISyncListener = new ISyncListener() {

		@Override
		public void onSyncProgress(int step, int done, int total) {
			switch (step) {
			default:
				break;
			}
		}

		@Override
		public void onSyncEnd(SyncTaskBackInfo result) {
			mSyncThread.compareAndSet(absDeleteSyncTask, null);
			// isDeling is cleared before pd.dismiss(), so the dismiss callback sees no running
			// work and cancels nothing.
			isDeling = false;
			if (pd.isShowing())
				pd.dismiss();
			if (result.getResult() == null) {
				Result res = (Result) result.getData();
				if (res.getCode() == 0) {
					// 删除成功
					if (delPosition != -1) {

						try {
							synchronized (rootFoldersDB) {
								rootFoldersDB.delete(data.get(delPosition)
										.getFolderID(), AppContext
										.getUserId(getApplicationContext()));
								// Only file deletions reduce the parent folder's count here; a
								// deleted folder just loses its own record.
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

						// 获取处于可见的目标位置
						int childIndex = delPosition
								- lvRbInformation.getFirstVisiblePosition();
						// childIndex is the row's index among the list's current child views. The
						// entry is removed from data in onAnimationEnd, after the row has faded
						// out.
						if ((childIndex >= 0)
								&& (childIndex < lvRbInformation
										.getChildCount())) {
							// 目标存在可避免越界报错

							Animation itemDeleteAnimation = AnimationUtils.loadAnimation(
									RecycleActivity1.this, R.anim.item_delete);
							itemDeleteAnimation.setAnimationListener(new Animation.AnimationListener() {
								@Override
								public void onAnimationStart(Animation animation) {
								}

								@Override
								public void onAnimationRepeat(Animation animation) {
								}

								@Override
								public void onAnimationEnd(Animation animation) {
									try {
										// 从记录的数据中删除
										data.remove(delPosition);
										// 更新数据列表
										adapter.notifyDataSetChanged();
										// choosePosition is reset because the rows after the
										// removed one shift up by one position.
										choosePosition = -1;
									} catch (Exception e) {
										e.printStackTrace();

									}
								}
							});

							// 播放动画, 以 point 为目标
							lvRbInformation.getChildAt(childIndex)
									.startAnimation(itemDeleteAnimation);

						}

					} else {
						try {
							// 删除文件夹数据库
							synchronized (rootFoldersDB) {
								// Clear-all path: each row reduces the current folder's count once
								// and deletes its own cache record.
								for (FoldersAndFilesEve tb : data) {
									rootFoldersDB.updateDataNumReduce(
											processFolderID,
											AppContext
													.getUserId(getApplicationContext()));
									rootFoldersDB.delete(tb.getFolderID(),
											AppContext
													.getUserId(getApplicationContext()));
								}
							}
						} catch (Exception e) {

						}
						// The shared AppContext flag is set after a successful clear-all; the
						// restore and single-delete listeners set it as well.
						AppContext.isOnResuseFragementManager = true;
						data.clear();
						adapter.notifyDataSetChanged();
					}

				} else {
					Toaster.toast(RecycleActivity1.this, res.getCodeInfo(), Toast.LENGTH_SHORT);
				}
			} else {
				// Failures that carry an AppException show that exception's own toast; other
				// failure types show nothing.
				if (result.getResult() instanceof AppException) {
					((AppException) result.getResult()).makeToast(RecycleActivity1.this);
				}
			}
			loadingState.stopLoad();
		}

		@Override
		public void onSyncCancelled() {
			mSyncThread.compareAndSet(absDeleteSyncTask, null);
			isDeling = false;
		}
	};

	/**
	 * Handles RestoreSyncTask results. On code 0 the folder count in the cache is reduced for
	 * files, and the restored row, or for restore-all every row, is removed from the list without
	 * animation. Non-zero codes show the returned codeInfo.
	 */
	ISyncListener mRestoreISyncListener = new ISyncListener() {

		@Override
		public void onSyncProgress(int step, int done, int total) {
			switch (step) {
			default:
				break;
			}
		}

		@Override
		public void onSyncEnd(SyncTaskBackInfo result) {
			mSyncThread.compareAndSet(restoreSyncTask, null);
			// Re-enables the menu button that restoreFileorFolder disabled.
			ivRight.setEnabled(true);
			isDeling = false;
			if (pd.isShowing())
				pd.dismiss();
			if (result.getResult() == null) {
				Result res = (Result) result.getData();
				if (res.getCode() == 0) {

					// 更新到数据库
					synchronized (rootFoldersDB) {
						try {
							// 更新数量
							if ("1".equals(adsType)) {
								rootFoldersDB.updateDataNumReduce(processFolderID, AppContext.getUserId(getApplicationContext()));
							}

						} catch (Exception e) {

						}
					}
					// delPosition holds the tapped row for a single restore; a restore-all sets it
					// to -1 and clears the list.
					if (delPosition != -1) {
						data.remove(delPosition);
						adapter.notifyDataSetChanged();
					} else {
						data.clear();
						adapter.notifyDataSetChanged();
					}
					AppContext.isOnResuseFragementManager = true;
				} else {
					Toaster.toast(RecycleActivity1.this, res.getCodeInfo(), Toast.LENGTH_SHORT);
				}
			} else {
				if (result.getResult() instanceof AppException) {
					((AppException) result.getResult()).makeToast(RecycleActivity1.this);
				}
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
	 * Handles deletes started by deleteFiles. On success it reduces the parent count, deletes the
	 * row's cache record and animates the row out; this listener has no clear-all branch.
	 */
	ISyncListener mNorDeletISyncListener = new ISyncListener() {

		@Override
		public void onSyncProgress(int step, int done, int total) {
			switch (step) {
			default:
				break;
			}
		}

		@Override
		public void onSyncEnd(SyncTaskBackInfo result) {
			mSyncThread.compareAndSet(delFolderAndFileSyncTask, null);
			isDeling = false;
			if (pd.isShowing())
				pd.dismiss();
			if (result.getResult() == null) {
				Result res = (Result) result.getData();
				if (res.getCode() == 0) {
					// 删除成功
					if (delPosition != -1) {

						try {
							synchronized (rootFoldersDB) {
								// Both cache updates run under the lock on rootFoldersDB, which
								// the load listeners and updateFolders also take.
								rootFoldersDB.updateDataNumReduce(processFolderID, AppContext.getUserId(getApplicationContext()));
								rootFoldersDB.delete(data.get(delPosition)
										.getFolderID(), AppContext
										.getUserId(getApplicationContext()));
							}
						} catch (Exception e) {
						}

						// 获取处于可见的目标位置
						int childIndex = delPosition
								- lvRbInformation.getFirstVisiblePosition();
						if ((childIndex >= 0)
								&& (childIndex < lvRbInformation
										.getChildCount())) {
							// 目标存在可避免越界报错

							Animation itemDeleteAnimation = AnimationUtils.loadAnimation(
									RecycleActivity1.this, R.anim.item_delete);
							itemDeleteAnimation.setAnimationListener(new Animation.AnimationListener() {
								@Override
								public void onAnimationStart(Animation animation) {
								}

								@Override
								public void onAnimationRepeat(Animation animation) {
								}

								@Override
								public void onAnimationEnd(Animation animation) {
									// 从记录的数据中删除
									data.remove(delPosition);
									// 更新数据列表
									adapter.notifyDataSetChanged();
									choosePosition = -1;
								}
							});

							// 播放动画, 以 point 为目标
							AppContext.isOnResuseFragementManager = true;
							lvRbInformation.getChildAt(childIndex)
									.startAnimation(itemDeleteAnimation);

						}

					}

				} else {
					Toaster.toast(RecycleActivity1.this, res.getCodeInfo(), Toast.LENGTH_SHORT);
				}
			} else {
				if (result.getResult() instanceof AppException) {
					((AppException) result.getResult()).makeToast(RecycleActivity1.this);
				}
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
	 * 判断文件类型
	 * 
	 * @param absolutePath
	 *            绝对路径
	 */
	private ScanBean.FILETYPE setFileType(String absolutePath) {
		// Maps a file name to a type by the text after the last dot, lower-cased. "Photo.JPG"
		// gives "jpg" and IMAGE, "clip.mp4" gives VIDEO, and "txt" or any unlisted suffix gives
		// OTHER. A name without a dot is compared whole, because lastIndexOf returns -1 and
		// substring then starts at 0. The name must not be null.
		ScanBean.FILETYPE res = ScanBean.FILETYPE.OTHER;
		String ss = absolutePath
				.substring(absolutePath.lastIndexOf(".") + 1).toLowerCase();
		if ("apk".equals(ss)) {
			res = ScanBean.FILETYPE.APK;
		} else if ("txt".equals(ss)) {
			res = ScanBean.FILETYPE.OTHER;
		} else if ("jpeg".equals(ss) || "bmp".equals(ss) || "jpg".equals(ss)
				|| "png".equals(ss)) {
			res = ScanBean.FILETYPE.IMAGE;
		} else if ("mp3".equals(ss) || "acc".equals(ss) || "amr".equals(ss)
				|| "ogg".equals(ss) || "pcm".equals(ss)) {
			res = ScanBean.FILETYPE.AUDIO;
		} else if ("3gp".equals(ss) || "mp4".equals(ss) || "rmvb".equals(ss)
				|| "flv".equals(ss) || "avi".equals(ss)) {
			res = ScanBean.FILETYPE.VIDEO;
		}
		return res;
	}

	/**
	 * Adapter over the activity's data list, holding the same reference. Each entry becomes a row
	 * with its name, its size if it is a file, its time and an icon, and taps on the choose and
	 * delete icons are reported to the activity by position.
	 */
	private class MyAdapter extends BaseAdapter {
		private ArrayList<FoldersAndFilesEve> list;
		private UploadAdapter.ClickListener clickListener;

		public MyAdapter(ArrayList<FoldersAndFilesEve> list,
				UploadAdapter.ClickListener clickListener) {
			this.list = list;
			this.clickListener = clickListener;
		}

		/**
		 * @see android.widget.Adapter#getCount()
		 */
		@Override
		public int getCount() {
			return list.size();
		}

		/**
		 * @see android.widget.Adapter#getItem(int)
		 */
		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		/**
		 * @see android.widget.Adapter#getItemId(int)
		 */
		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * @see android.widget.Adapter#getView(int, android.view.View,
		 *      android.view.ViewGroup)
		 */
		@Override
		public View getView(final int position, View convertView,
				final ViewGroup parent) {
			ViewHolder holder;
			// Rows are inflated once and then reused; the ViewHolder kept in the view's tag saves
			// repeated findViewById calls.
			if (convertView == null) {
				convertView = View.inflate(getApplicationContext(),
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
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final FoldersAndFilesEve foldersAndFilesEve = list.get(position);
			// For intent types "1" and "2" the name is shown as stored. Otherwise, a name longer
			// than the string from AppUtils.getCurrentTime() is passed through
			// AppUtils.changeFilename2, unless a search result is being shown.
			if ("1".equals(processFolderType)
					|| "2".equals(processFolderType)) {
				holder.tvRbaRecycleName.setText(foldersAndFilesEve.getfName());
			} else {
				if (foldersAndFilesEve.getfName().length() > AppUtils
						.getCurrentTime().length()) {
					if (StringUtils.isEmpty(processSearchName)) {
						holder.tvRbaRecycleName.setText(AppUtils
								.changeFilename2(foldersAndFilesEve.getfName()));
					} else {
						holder.tvRbaRecycleName
								.setText(foldersAndFilesEve.getfName());
					}
				} else {
					holder.tvRbaRecycleName.setText(foldersAndFilesEve
							.getfName());
				}
			}
			// Files show their size. getSize() must be a decimal byte count, or parseLong throws
			// NumberFormatException.
			if ("1".equals(foldersAndFilesEve.getType())) {
				holder.tvRbaRecycleSize.setVisibility(View.VISIBLE);
				holder.tvRbaRecycleSize.setText(formatFileSize(Long
						.parseLong(foldersAndFilesEve.getSize())));
			} else {
				holder.tvRbaRecycleSize.setVisibility(View.GONE);
				// The folder icon set here is replaced below whenever the entry's name is
				// non-empty.
				holder.ivRbaRecycleImage.setImageResource(R.drawable.m_other);
			}
			holder.tvRbaRecycleTime.setText(foldersAndFilesEve.getCreateTime());

			String getfName = foldersAndFilesEve.getfName();
			if (!StringUtils.isEmpty(getfName)) {
				// Icon by name: image suffixes get the picture icon. Names containing "mp4" get
				// the audio icon if their suffix is an audio type and the video icon otherwise, so
				// "song.mp4.mp3" gives audio and "clip.mp4" gives video. Every other name gets the
				// generic icon.
				if (ScanBean.FILETYPE.IMAGE == setFileType(foldersAndFilesEve.getfName())) {
					holder.ivRbaRecycleImage.setImageResource(R.drawable.def_pic);
				} else if (getfName.contains("mp4") || getfName.contains("MP4")) {
					if (ScanBean.FILETYPE.AUDIO == setFileType(foldersAndFilesEve.getfName())) {
						holder.ivRbaRecycleImage
						.setImageResource(R.drawable.audio_icon);
					} else {
						holder.ivRbaRecycleImage
						.setImageResource(R.drawable.video_icon);
					}
				} else {
					holder.ivRbaRecycleImage
					.setImageResource(R.drawable.other_icon);
				}
			} else {
				// With no name, the precomputed fileType decides, and folders (type "0") keep the
				// folder icon.
				if (foldersAndFilesEve.getFileType() == ScanBean.FILETYPE.IMAGE) {
					holder.ivRbaRecycleImage.setImageResource(R.drawable.def_pic);
				} else if (foldersAndFilesEve.getFileType() == ScanBean.FILETYPE.AUDIO) {
					holder.ivRbaRecycleImage
							.setImageResource(R.drawable.audio_icon);
				} else if (foldersAndFilesEve.getFileType() == ScanBean.FILETYPE.VIDEO) {
					holder.ivRbaRecycleImage
							.setImageResource(R.drawable.video_icon);
				} else {
					if ("0".equals(foldersAndFilesEve.getType())) {
						holder.ivRbaRecycleImage
								.setImageResource(R.drawable.m_other);
					} else {
						holder.ivRbaRecycleImage
								.setImageResource(R.drawable.other_icon);
					}
				}
			}
			// The entry's isEdit and isShowDel flags decide the icons' visibility. Because they
			// are stored on the entry, they survive view recycling.
			if (foldersAndFilesEve.isEdit()) {
				holder.ivChoose.setVisibility(View.VISIBLE);
			} else {
				holder.ivChoose.setVisibility(View.GONE);
			}
			// Clearing the animations drops any fill-after rotation that onChooseClicks left on a
			// recycled view, so a reused row starts in its plain state.
			holder.ivChoose.setAnimation(null);
			holder.ivDel.setAnimation(null);
			// The entry itself is the tag, so the click handler finds its current position with
			// indexOf. indexOf uses equals and returns the first match, or -1 if the entry is no
			// longer in the list.
			holder.ivChoose.setTag(foldersAndFilesEve);
			holder.ivChoose.setOnClickListener(clickListener1);
			holder.ivDel.setTag(foldersAndFilesEve);
			holder.ivDel.setOnClickListener(clickListener1);
			if (foldersAndFilesEve.isShowDel()) {
				holder.ivDel.setVisibility(View.VISIBLE);
			} else {
				holder.ivDel.setVisibility(View.GONE);
			}
			return convertView;
		}

		View.OnClickListener clickListener1 = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FoldersAndFilesEve foldersAndFilesEve = (FoldersAndFilesEve) v
						.getTag();
				int position = list.indexOf(foldersAndFilesEve);
				switch (v.getId()) {
				case R.id.ivChoose:
					clickListener.onChooseClicks(position);
					break;
				case R.id.ivDel:
					clickListener.onDelClicks(position);
					break;
				default:
					break;
				}
			}
		};

		class ViewHolder {
			public ImageView ivChoose;
			public ImageView ivDel;
			public ImageView ivRbaRecycleImage;
			public TextView tvRbaRecycleName;
			public TextView tvRbaRecycleSize;
			public TextView tvRbaRecycleTime;

		}

		/**
		 * 格式化文件大小
		 * 
		 * @param length
		 *            文件字节数量
		 */
		private String formatFileSize(Long length) {
			// Uses binary units with two decimals once a value reaches one kilobyte or one
			// megabyte: 512 gives "512B", 1536 gives "1.50KB" and 2621440 gives "2.50MB". The
			// decimal separator follows the default locale.
			String res = "";
			if (length >= 1048576) {
				float size = length / 1048576.0F;
				res = new DecimalFormat("#.00").format(size) + "MB";
			} else if (length >= 1024) {
				float size = length / 1024.0F;
				res = new DecimalFormat("#.00").format(size) + "KB";
			} else {
				res = length + "B";
			}
			return res;
		}
	}

	/**
	 * Replaces the folder's cached children with the given list on a background thread. While a
	 * write is running, isUpdatingDB makes further calls do nothing, and an empty list leaves the
	 * cache untouched.
	 */
	private void updateFolders(final List<FoldersAndFilesEve> data) {
		// 数据库中添加
		if (!isUpdatingDB) {
			isUpdatingDB = true;
			new Thread(new Runnable() {
				@Override
				public void run() {
					if (data.size() > 0) {
						synchronized (rootFoldersDB) {
							// 删除原有的 保证数据最新
							rootFoldersDB.deleteById(processFolderID,
									AppContext
											.getUserId(getApplicationContext()));
							// 把查询到的添加到数据库

							rootFoldersDB.addChilderenFolders(data, null,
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btnTLeft:
			// While the cache is being rewritten, the back button does nothing.
			if (!isUpdatingDB) {
				// When a previous list is saved, back swaps it into view instead of closing the
				// screen; the break skips finish().
				if (isGoSecond && data2 != null && data2.size() > 0) {
					data.clear();
					for (int i = 0; i < data2.size(); i++) {
						data.add(data2.get(i));
					}
					isGoSecond = false;
					adapter.notifyDataSetChanged();
					break;
				}
				finish();
			}
			break;
		case R.id.llTRight:
			// The right-hand menu opens only when the list has rows.
			if (0 != data.size()) {
				showRightDialog();
			}
			break;
		case R.id.llTRightNor:
			if (0 != data.size()) {
				showRightDialog();
			}
			break;
		case R.id.ivRight:
			if (0 != data.size()) {
				showRightDialog();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Shows a menu with a title row, clear all, restore all and cancel. The null IDs make both
	 * actions take their whole-bin paths, with delPosition set to -1.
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
		Tools.createCustomDialog(this, mItems, R.style.CustomDialogOld);
	}

	/**
	 * Starts a DelFolderAndFileSyncTask for one ID. Type "0" sends it as a folder ID, "1" as a
	 * file ID, and any other type sends neither. adsType is updated even when a delete is already
	 * running and the call does nothing else.
	 */
	protected void deleteFiles(String fileIDs, String type) {
		loadingState.startLoad();

		loadingState.stopLoad();
		// 此处判断是否是文件夹类型
		adsType = type;
		// 正在删除==>再干别的事没意义
		if (!isDeling) {
			isDeling = true;
			pd.setMessage("正在删除文件...");
			pd.show();

			SyncTaskInfo syncTaskInfo = new SyncTaskInfo(null);
			DelFolderAndFileSyncTaskBean delFolderAndFileSyncTaskBean = new DelFolderAndFileSyncTaskBean();
			delFolderAndFileSyncTaskBean.setUserID(AppContext
					.getUserId(INSTANCE));
			if ("0".equals(type)) {// 文件夹
				delFolderAndFileSyncTaskBean
						.setFolderIDs(fileIDs);
			} else if ("1".equals(type)) {
				delFolderAndFileSyncTaskBean
						.setFileIDs(fileIDs);
			}

			syncTaskInfo.setData(delFolderAndFileSyncTaskBean);
			delFolderAndFileSyncTask = new DelFolderAndFileSyncTask(
					getApplicationContext(), mNorDeletISyncListener);
			// If the slot is taken, the flag and dialog are rolled back. isDeling is cleared
			// before dismiss, so onDismiss cancels nothing.
			if (mSyncThread.compareAndSet(null, delFolderAndFileSyncTask)) {
				delFolderAndFileSyncTask.execute(syncTaskInfo);
			} else {
				isDeling = false;
				pd.dismiss();
			}
		}
	}

	/**
	 * Permanent delete through AbsDeleteSyncTask. Null fileIDs mean clear-all: delPosition becomes
	 * -1, so mDeletISyncListener empties both the list and the cache. The loading animation
	 * started here is stopped by the listener or by the busy-slot branch.
	 */
	protected void deleteAbsFiles(String fileIDs, String type) {
		loadingState.startLoad();
		adsType = type;

		// 正在删除中
		if (!isDeling) {
			isDeling = true;
			pd.setMessage("正在清空文件...");
			pd.show();
			if (fileIDs == null) {
				delPosition = -1;
			}

			SyncTaskInfo syncTaskInfo = new SyncTaskInfo(null);
			AbsDeleteSyncTaskBean absDeleteSyncTaskBean = new AbsDeleteSyncTaskBean();

			absDeleteSyncTaskBean.setUserID(AppContext.getUserId(getApplicationContext()));
			if ("0".equals(type)) {
				absDeleteSyncTaskBean.setFolderIDs(fileIDs);
			} else if ("1".equals(type)) {
				absDeleteSyncTaskBean.setFileIDs(fileIDs);
			}

			syncTaskInfo.setData(absDeleteSyncTaskBean);
			absDeleteSyncTask = new AbsDeleteSyncTask(
					getApplicationContext(), mDeletISyncListener);
			if (mSyncThread.compareAndSet(null, absDeleteSyncTask)) {
				absDeleteSyncTask.execute(syncTaskInfo);
			} else {
				isDeling = false;
				pd.dismiss();
				loadingState.stopLoad();
			}
		}
	}

	/**
	 * Moves the open state from the previous row to the tapped one. The old row's choose icon
	 * rotates back and its delete icon slides out; then the new row's choose icon rotates and its
	 * delete icon is shown and slides in. Only rows on screen are animated, and choosePosition
	 * changes only when the tapped row is visible.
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
		int childIndex = 0;
		// 取出上一张照片的资源
		childIndex = choosePosition - lvRbInformation.getFirstVisiblePosition();
		if (childIndex >= 0 && childIndex < lvRbInformation.getChildCount()) {
			lvRbInformation.getChildAt(childIndex)
					.findViewById(R.id.ivChoose)
					.startAnimation(chooseAnimationSecond);
			lvRbInformation.getChildAt(childIndex).findViewById(R.id.ivDel)
					.startAnimation(delAnimationOut);
		}
		// 取出点击照片的资源
		childIndex = position - lvRbInformation.getFirstVisiblePosition();
		if (childIndex >= 0 && childIndex < lvRbInformation.getChildCount()) {
			choosePosition = position;
			lvRbInformation.getChildAt(childIndex)
					.findViewById(R.id.ivChoose)
					.startAnimation(chooseAnimationFirst);
			lvRbInformation.getChildAt(childIndex).findViewById(R.id.ivDel)
					.setVisibility(View.VISIBLE);
			lvRbInformation.getChildAt(childIndex).findViewById(R.id.ivDel)
					.startAnimation(delAnimationIn);
		}
	}

	/**
	 * When the intent type is "0" (the recycle bin), deletion is permanent through deleteAbsFiles;
	 * otherwise deleteFiles is used. position must index data. The success listeners act on
	 * delPosition, which onItemClick sets, not on this argument.
	 */
	@Override
	public void onDelClicks(int position) {
		 String folderID = data.get(position).getFolderID();
		 String folderType = data.get(position).getType();
		 if("0".equals(processFolderType)){
			 deleteAbsFiles(folderID, folderType);
		 }else{
			 deleteFiles(folderID, folderType);
		 }
	}

	/**
	 * Runs on every dismissal of pd but cancels only while isDeling is still set, that is, when
	 * the dialog closes before the listener has run. It then cancels absDeleteSyncTask if one has
	 * been created, and otherwise delFolderAndFileSyncTask.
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
	 * Records the row for later single-item operations, then opens the file or folder menu
	 * according to the entry's type. The arg2 < data.size() test skips the footer, which sits at
	 * position data.size().
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		this.delPosition = arg2;
		 if (!isEdit && arg2 < data.size()  && "1".equals(data.get(arg2).type)) {
			 showFileLongClickDialog(arg2,data.get(arg2).getFolderID(),data.get(arg2).fName);
		 } else if (!isEdit && arg2 < data.size()  && "0".equals(data.get(arg2).type)) {
			 showFolderLongClickDialog(arg2,data.get(arg2).getFolderID());
		 }
	}
	
	/**
	 * Confirmation dialog: OK dismisses it and restores the given IDs. Null IDs restore the whole
	 * bin.
	 */
	private void showRestoreDialog(final String folderID,final String type) {
		restoreDialog = new Dialog(this, R.style.myDialog);
		restoreDialog.setContentView(R.layout.restore_one_file_dialog);
		restoreDialog.show();
		
		restoreDialog.findViewById(R.id.btnCancle).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				restoreDialog.dismiss();
			}
		});
		restoreDialog.findViewById(R.id.btnOk).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				restoreDialog.dismiss();
				restoreFileorFolder(folderID, type);
			}
		});
		
	}

	/**
	 * 还原文件夹/文件
	 */
	public void restoreFileorFolder(String ids, String type) {
		// Starts a RestoreSyncTask; type "0" sends folder IDs and "1" sends file IDs. The menu
		// button stays disabled until mRestoreISyncListener ends or cancels, or the slot turns out
		// to be busy. Null ids set delPosition to -1, so the listener clears the whole list.
		adsType = type;
		if (!isDeling) {
			isDeling = true;
			ivRight.setEnabled(false);
			pd.setMessage("正在还原文件...");
			pd.show();
			if (ids == null) {
				delPosition = -1;
			}
			SyncTaskInfo syncTaskInfo = new SyncTaskInfo(null);
			RestoreSyncTaskBean restoreSyncTaskBean = new RestoreSyncTaskBean();
			restoreSyncTaskBean.setUserID(AppContext
					.getUserId(getApplicationContext()));
			if ("0".equals(type)) {
				restoreSyncTaskBean.setFolderIDs(ids);
			} else if ("1".equals(type)) {
				restoreSyncTaskBean.setFileIDs(ids);
			}
			syncTaskInfo.setData(restoreSyncTaskBean);
			restoreSyncTask = new RestoreSyncTask(getApplicationContext(),
					mRestoreISyncListener);
			if (mSyncThread.compareAndSet(null, restoreSyncTask)) {
				restoreSyncTask.execute(syncTaskInfo);
			} else {
				isDeling = false;
				pd.dismiss();
				ivRight.setEnabled(true);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed: it repeats the back button's logic, or does nothing while
		// isUpdatingDB is set. Other keys get the default handling.
		boolean res = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (!isUpdatingDB) {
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
	 * Menu for a file row. Delete goes through onDelClicks, and restore goes through
	 * restoreFileorFolder with the row's ID and type; both items check only that the list is not
	 * empty.
	 */
	private void showFileLongClickDialog(final int position,final String fileid,final String filename) {
		ArrayList<DialogItem> mItems = new ArrayList<DialogItem>();
		mItems.add(new DialogItem(R.string.choose_operate,
				R.layout.custom_dialog_title));
		mItems.add(new DialogItem(R.string.dialog_del,
				R.layout.custom_dialog_normal) {

			@Override
			public void onClick() {
				if (0 != data.size()) {
					onDelClicks(position);
				}

			}

		});
		mItems.add(new DialogItem(R.string.recever,
				R.layout.custom_dialog_normal) {

			@Override
			public void onClick() {
				if (0 != data.size()) {
					restoreFileorFolder(data.get(position).getFolderID(), data.get(position).getType());
				}
			}
		});
		mItems.add(new DialogItem(R.string.app_cancel,
				R.layout.custom_dialog_cancel));
		Tools.createCustomDialog(this, mItems, R.style.CustomDialogOld);
	}
	
	/**
	 * The same menu for a folder row; the row's type "0" makes restore send folder IDs.
	 */
	private void showFolderLongClickDialog(final int position,final String fileid) {
		ArrayList<DialogItem> mItems = new ArrayList<DialogItem>();
		mItems.add(new DialogItem(R.string.choose_operate,
				R.layout.custom_dialog_title));
		mItems.add(new DialogItem(R.string.dialog_del,
				R.layout.custom_dialog_normal) {

			@Override
			public void onClick() {
				if (0 != data.size()) {
					onDelClicks(position);
				}

			}

		});
		mItems.add(new DialogItem(R.string.recever,
				R.layout.custom_dialog_normal) {

			@Override
			public void onClick() {
				if (0 != data.size()) {
					restoreFileorFolder(data.get(position).getFolderID(), data.get(position).getType());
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
	
	
	enum DISPLAYMODE{
		deleteAll,
		receverAll
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Adds the clear-all and restore-all items, which onMenuItemSelected maps to the same
		// actions as showRightDialog.
		delete_all_item = menu.add(Menu.NONE, MENU_SEARCH_ID, Menu.NONE, R.string.deleteAll);
		recever_all_item = menu.add(Menu.NONE, MENU_DELETE_ID, Menu.NONE, R.string.receverAll);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		DISPLAYMODE  mode = DISPLAYMODE.deleteAll;
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {

		// Both items pass null IDs, so they take the whole-bin paths. Unlike the right-hand menu,
		// they do not check that the list has rows.
		switch (item.getItemId()) {
		case MENU_SEARCH_ID:
			deleteAbsFiles(null, null);
			break;
		case MENU_DELETE_ID:
			showRestoreDialog(null, null);
			break;
		default:
			break;
		}

		return super.onMenuItemSelected(featureId, item);
	}

}
