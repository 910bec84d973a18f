/*
 * Shows one folder's files and folders, or the recycle bin when the "type" extra is "0", as a
 * paged list. It lets the user permanently delete, ordinarily delete or restore single items or
 * everything. The first page and each further page come from ApiClient.evidenceList on a plain
 * thread and are appended to data, the list MyAdapter shares; paging state lives in the ListView
 * tag. Delete, restore and reload work runs as sync tasks. Each is started only if it can claim
 * the static mSyncThread slot, and each listener releases that slot when the task ends or is
 * cancelled. Results are mirrored into RootFoldersDB inside synchronized(rootFoldersDB) blocks.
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
 * 回收站界面
 */
public class RecycleActivity3 extends BaseActivity implements
		View.OnClickListener, UploadAdapter.ClickListener, DialogInterface.OnDismissListener {
	/**
	 * Paging states are kept as the ListView tag. The scroll listener starts a load only while the
	 * tag is LISTVIEW_DATA_MORE, and it switches to LOADING first so repeated scroll events don't
	 * start duplicate requests.
	 */
	public  static final int LISTVIEW_DATA_MORE = 0X001;
	public  static final int LISTVIEW_DATA_LOADING = 0X002;
	public static final int LISTVIEW_DATA_FULL = 0X003;
	public static final int LISTVIEW_DATA_EMPTY = 0X004;
	/**
	 * A page of more than 9 results (a full PAGE_SIZE page) is taken to mean more may follow;
	 * PAGE_SIZE also rounds the row count down to the next request offset.
	 */
	public static final int PAGE_SIZE = 10;// 默认分页大小
	/**
	 * Set in onCreate; used as the Context for ApiClient, toasts and error text.
	 */
	private RecycleActivity3 INSTANCE;
	private Button btnTLeft;// 返回按钮
	private TextView tvTopTitle;// 界面标题
	private ProgressDialog pd;
	private ListView lvRbInformation;// 界面列表
	private TextView tvEmp;
	private MyAdapter adapter;
	private View lvRbInformation_footer;
	private TextView lvRbInformation_foot_more;
	private ProgressBar lvRbInformation_foot_progress;
	UploadDb uploadDb;
	private LoadStateView loadingState;

	private String adsType = "";
	
	/**
	 * The same list object is handed to MyAdapter, so changing it and then calling
	 * notifyDataSetChanged is how the screen updates.
	 */
	private ArrayList<FoldersAndFilesEve> data = new ArrayList<FoldersAndFilesEve>();// 列表数据
	/**
	 * On back, when isGoSecond is true and this list is non-empty, its contents replace data
	 * instead of the activity finishing.
	 */
	private ArrayList<FoldersAndFilesEve> data2 = new ArrayList<FoldersAndFilesEve>();// 列表数据
	/**
	 * While true, a touch-down on the list collapses the choose/delete controls of the row at
	 * choosePosition.
	 */
	private boolean isEdit = false;// 是否正在编辑项目
	/**
	 * Adapter position whose choose/delete controls are expanded; -1 when none is.
	 */
	private int choosePosition = -1;// 选中项的位置
	/**
	 * -1 means the pending delete or restore applies to the whole list; otherwise it is the index
	 * in data of the single item being removed.
	 */
	private int delPosition = -1;// 删除项的位置
	/**
	 * Guards delete and restore so only one runs from this screen. Listeners clear it on end or
	 * cancel; the start methods clear it when they can't claim mSyncThread.
	 */
	private boolean isDeling = false;// 是否正在删除

	/**
	 * Taken from the Intent extras in processExtraData; any of these may be null.
	 */
	private String processFolderID;// 需要查询的目录ID
	private String processFolderName;// 需要查询的目录名称
	private String processFolderType;// 查询的目标类型
	private String processSearchName;// 查询的文件名称

	private RootFoldersDB rootFoldersDB = null;

	private EvidenceListSyncTask evidenceListSyncTask; // 取证清单
	private AppLygzSyncTask appLygzSyncTask; // 公证
	private FindSyncTask findSyncTask;// 查找
	private AbsDeleteSyncTask absDeleteSyncTask;// 彻底删除
	private DelFolderAndFileSyncTask delFolderAndFileSyncTask;// 普通删除
	private RestoreSyncTask restoreSyncTask;// 还原
	private Dialog restoreDialog;
	
	/**
	 * Blocks a second updateFolders thread and blocks back navigation until the background
	 * database write finishes.
	 */
	private boolean isUpdatingDB = false;// 是否正在添加文件夹到本地数据库
	private boolean isGoSecond = false;// 是否正在点击文件夹并查看
	/**
	 * Items the user has ticked by tapping their rows. A tapped item is added once and removed on
	 * the next tap.
	 */
	private List<FoldersAndFilesEve> checkedDatas=new ArrayList<FoldersAndFilesEve>();//添加选中的数据列表
	
	/**
	 * Static, so every instance of this activity shares it. compareAndSet(null, task) claims it
	 * before execute, and each listener compareAndSet(task, null) releases it only if that task
	 * still holds it. A start that fails to claim it does not run.
	 */
	private static final AtomicReference<AsyncTask<SyncTaskInfo, Integer, SyncTaskBackInfo>> mSyncThread = new AtomicReference<AsyncTask<SyncTaskInfo, Integer, SyncTaskBackInfo>>();
	int nextpage =1;
	int currentpage=0;
	/**
	 * pageCount is sent as the start index by both _getData overloads; the two-argument one clamps
	 * negatives to 0.
	 */
	int pageCount=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		INSTANCE = this;
		setContentView(R.layout.recycle_bin_acitivity);
		processExtraData();
		initData();
		buildComponents();
		getData();
	}

	/**
	 * Message 0x001 reloads via _getData(true, false), whose listener appends to data; 0x002 is
	 * posted 2 s after that listener finishes and only shows a toast.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0x001:
				_getData(true, false);				
				break;
			case 0x002:
				Toaster.toast(INSTANCE, "数据加载完成", Toast.LENGTH_SHORT);
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void processExtraData() {
		Intent data = getIntent();
		processFolderID = data.getStringExtra("folderID");
		processFolderName = data.getStringExtra("folderName");
		processFolderType = data.getStringExtra("type");
		processSearchName = data.getStringExtra("searchName");
	}

	@Override
	protected void initData() {
		rootFoldersDB = RootFoldersDB.getInstance(this);
		uploadDb = UploadDb.getInstance(this);
	}

	@Override
	protected void buildComponents() {
		initTopViews();
		pd = new ProgressDialog(this, R.style.ContentOverlay);
		pd.setMessage("正在删除文件...");
		pd.setCanceledOnTouchOutside(false);
		pd.setOnDismissListener(this);
		tvEmp = (TextView) findViewById(R.id.tvEmp);
		lvRbInformation = (ListView) findViewById(R.id.lvRbInformation);
		loadingState=(LoadStateView)findViewById(R.id.downloadStatusBox);
		
		lvRbInformation_footer = View.inflate(this, R.layout.listview_footer,
				null);
		
		lvRbInformation_foot_more = (TextView) lvRbInformation_footer
				.findViewById(R.id.listview_foot_more);
		
		lvRbInformation_foot_progress = (ProgressBar) lvRbInformation_footer
				.findViewById(R.id.progressBar1);
		
		// The footer stays hidden until loadMoreData or a sync listener shows it.
		lvRbInformation_footer.setVisibility(View.GONE);
		adapter = new MyAdapter(data, this);
		lvRbInformation.addFooterView(lvRbInformation_footer);
		lvRbInformation.setAdapter(adapter);
		lvRbInformation.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// With nothing loaded there is no footer to reach, so paging is skipped.
				if(data.isEmpty()){
					return;
				}
				boolean scrollEnd = false;
				// scrollEnd is true only when the footer row is the last visible position; any
				// exception from the lookup leaves it false.
				try {
					if (view.getPositionForView(lvRbInformation_footer) == view
							.getLastVisiblePosition())
						scrollEnd = true;
				} catch (Exception e) {
				}
				
				// The paging state is read back from the tag set by the load handlers; only
				// LISTVIEW_DATA_MORE starts a load.
				int lvDataState = StringUtils.toInt(lvRbInformation.getTag());
				if (scrollEnd && lvDataState == LISTVIEW_DATA_MORE) {
					lvRbInformation.setTag(LISTVIEW_DATA_LOADING);
					lvRbInformation_foot_more.setText("加载中···");
					lvRbInformation_foot_progress.setVisibility(View.VISIBLE);
					// 当前pageIndex
					int pageIndex = lvRbInformation.getCount() / PAGE_SIZE
							* PAGE_SIZE;
					loadMoreData(pageIndex);
				}
			}
		});
		// Returns false, so the ListView's own touch and click handling still runs after this
		// listener.
		lvRbInformation.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				//当点击ListView项
				if (isEdit) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						if (choosePosition != -1) {
							// Only on-screen rows have child views, so the adapter position is
							// turned into a child index and range-checked. The reset to -1 happens
							// only when that row is visible.
							int childIndex = choosePosition
									- lvRbInformation.getFirstVisiblePosition();
							if (childIndex >= 0
									&& childIndex < lvRbInformation
											.getChildCount()) {
								Animation chooseAnimationSecond = AnimationUtils
										.loadAnimation(RecycleActivity3.this,
												R.anim.rotate_second);
								chooseAnimationSecond.setFillAfter(true);

								Animation delAnimationOut = AnimationUtils
										.loadAnimation(RecycleActivity3.this,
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

					default:
						break;
					}
				}
				return false;
			}
		});
	}
	/**
	 * 分页显示之加载更多
	 * @param pageIndex
	 * 当前pageIndex
	 */
	protected void loadMoreData(final int pageIndex) {
		// Created on the UI thread, so handleMessage runs there and may update views; the worker
		// thread below only posts to it.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 200:
					@SuppressWarnings("unchecked")
					List<FoldersAndFilesEve> list= (List<FoldersAndFilesEve>)msg.obj;
					
					// More than 9 results (a full page of 10) sets MORE so the next scroll to the
					// end loads again. For example, 7 results set FULL and disable the footer
					// text.
					if(list.size()>9){
						lvRbInformation.setTag(LISTVIEW_DATA_MORE);
						lvRbInformation_foot_progress.setVisibility(View.GONE);
						lvRbInformation_foot_more.setText("更多");
					}else{
						lvRbInformation.setTag(LISTVIEW_DATA_FULL);
						lvRbInformation_foot_progress.setVisibility(View.GONE);
						lvRbInformation_foot_more.setText("加载完成");
						lvRbInformation_foot_more.setEnabled(false);
					
					}
					// New results are appended to data, never replacing it, so pages accumulate.
					for (FoldersAndFilesEve foldersAndFilesEve : list) {
						data.add(foldersAndFilesEve);
					}

					adapter.notifyDataSetChanged();
					break;
				// On failure the state returns to MORE, so scrolling to the end again retries the
				// same offset.
				case -1:
					String error = (String) msg.obj;
					Toaster.toast(INSTANCE, error, Toast.LENGTH_SHORT);
					lvRbInformation.setTag(LISTVIEW_DATA_MORE);
					lvRbInformation_foot_progress.setVisibility(View.GONE);
					lvRbInformation_foot_more.setText("更多");
					break;
				}
				super.handleMessage(msg);
			}
		};
		lvRbInformation_footer.setVisibility(View.VISIBLE);
		new Thread() {
			public void run() {
				// Obtained from this handler so sendMessage delivers the result to it.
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
					msg.obj = e.getMsgText(INSTANCE);
				}
				handler.sendMessage(msg);
			}
		}.start();
	}
	/**
	 * Sets up the back button and title bar. The click listener makes back go through onClick,
	 * where it can restore the parent list.
	 */
	private void initTopViews() {
		btnTLeft = (Button) findViewById(R.id.btnTLeft);
		tvTopTitle = (TextView) findViewById(R.id.tvTopTitle);

		btnTLeft.setVisibility(View.VISIBLE);
		btnTLeft.setBackgroundResource(R.drawable.back);
		tvTopTitle.setVisibility(View.VISIBLE);

		// The title is the folder name unless there is no folder ID and a search name is present.
		// For example, with folderID null and searchName "a", the title reads "查找结果".
		if (!StringUtils.isEmpty(processFolderID)
				|| StringUtils.isEmpty(processSearchName)) {// 有folderID或者没有搜索名称
			tvTopTitle.setText(processFolderName);// 文件夹具体路径
		} else {
			tvTopTitle.setText("查找结果");
		}
		btnTLeft.setOnClickListener(this);
	}

	@Override
	protected void getData() {
		loadMoreData(0);
	}
	// 加载数据
	@SuppressWarnings("unused")
	private void _getData(boolean isRefresh) {
		if (data == null || (data != null && data.isEmpty()) || isRefresh) {
			loadingState.startLoad();
			
			SyncTaskInfo mSyncTaskInfo = new SyncTaskInfo(null);// 取证清单
			EvidenceListSyncTaskBean mEvidenceListSyncTaskBean = new EvidenceListSyncTaskBean();
			mEvidenceListSyncTaskBean.setUserID(AppContext
					.getUserId(getApplicationContext()));
			mEvidenceListSyncTaskBean.setFolderID(processFolderID);
			
			mEvidenceListSyncTaskBean.setStartIndex(pageCount);
			if ("0".equals(processFolderType)) {
				mEvidenceListSyncTaskBean.setFolderType(processFolderType);
			}
			mSyncTaskInfo.setData(mEvidenceListSyncTaskBean);
			evidenceListSyncTask = new EvidenceListSyncTask(
					getApplicationContext(), mISyncListener);
			// If another sync task holds mSyncThread, this task is built but never executed.
			if (mSyncThread.compareAndSet(null, evidenceListSyncTask)) {
				evidenceListSyncTask.execute(mSyncTaskInfo);
			}
		}
	}	
	// 加载数据
	private void _getData(boolean isRefresh,boolean isAddMore) {
		if (data == null || data.isEmpty() || isRefresh) {
			loadingState.startLoad();
			
			SyncTaskInfo mSyncTaskInfo = new SyncTaskInfo(null);// 取证清单
			EvidenceListSyncTaskBean mEvidenceListSyncTaskBean = new EvidenceListSyncTaskBean();
			mEvidenceListSyncTaskBean.setUserID(AppContext
					.getUserId(getApplicationContext()));
			mEvidenceListSyncTaskBean.setFolderID(processFolderID);
			if(pageCount<0)pageCount=0;
			mEvidenceListSyncTaskBean.setStartIndex(pageCount);
			if ("0".equals(processFolderType)) {
				mEvidenceListSyncTaskBean.setFolderType(processFolderType);
			}
			mSyncTaskInfo.setData(mEvidenceListSyncTaskBean);
			evidenceListSyncTask = new EvidenceListSyncTask(
					getApplicationContext(), mISyncListener1);
			if (mSyncThread.compareAndSet(null, evidenceListSyncTask)) {
				evidenceListSyncTask.execute(mSyncTaskInfo);
			}
		}
	}	
	@Override
	protected void updateUI(Object commandObject) {

	}
	/**
	 * 
	 * @Title: 取证清单设置回调
	 */
	ISyncListener mISyncListener = new ISyncListener() {

		@Override
		public void onSyncProgress(int syncStep, int current, int total) {
			switch (syncStep) {
			default:
				break;
			}
		}

		@SuppressWarnings("unchecked")
		@Override
		public void onSyncEnd(SyncTaskBackInfo backInfo) {
			// Releases the slot only if this listing task still holds it, so a slot claimed by
			// another task is left alone.
			mSyncThread.compareAndSet(evidenceListSyncTask, null);
			loadingState.stopLoad();
			lvRbInformation_footer.setVisibility(View.VISIBLE);
			lvRbInformation_footer.setEnabled(false);
			// A null result is treated as success and getData holds the list; on a non-null result
			// nothing beyond the loading and footer changes happens.
			if (backInfo.getResult() == null) {
				// The list is cleared before refilling, so a refresh replaces what was shown.
				if (!data.isEmpty()) {
					data.clear();
				}
				loadingState.stopLoad();
				List<FoldersAndFilesEve> foldersAndFilesEve = (List<FoldersAndFilesEve>) backInfo.getData();

				// Uses the same rule as loadMoreData: more than 9 results means another page may
				// exist.
				if(foldersAndFilesEve.size()>9){
					lvRbInformation.setTag(LISTVIEW_DATA_MORE);
					lvRbInformation_foot_more.setText("更多");
					lvRbInformation_foot_progress.setVisibility(View.GONE);
				}else{
					lvRbInformation.setTag(LISTVIEW_DATA_FULL);
					lvRbInformation_foot_more.setText("加载完成");
					lvRbInformation_foot_more.setEnabled(false);
					lvRbInformation_foot_progress.setVisibility(View.GONE);
				
				}
				
				for (int i = 0; i < foldersAndFilesEve.size(); i++) {
					data.add(foldersAndFilesEve.get(i));
				}

				adapter.notifyDataSetChanged();
				
				// updateFolders writes the whole list on its own thread; the synchronized block
				// below writes just the fetched page for the same folder. Locking rootFoldersDB
				// keeps the two writes from interleaving.
				updateFolders(data);
				// The empty-state view appears only when a folder type was passed, and its
				// recycle-bin text only for type "0".
				if (data.size() == 0 && !StringUtils.isEmpty(processFolderType)) {
					tvEmp.setVisibility(View.VISIBLE);
					if ("0".equals(processFolderType)) {
						tvEmp.setText("回收站里暂无文件和文件夹");
					}
				} else {
					tvEmp.setVisibility(View.GONE);
				}
				// 添加相应的单个文件的数据
				synchronized (rootFoldersDB) {
					rootFoldersDB.deleteById(processFolderID,AppContext.getUserId(getApplicationContext()));
					rootFoldersDB.addChilderenFolders(foldersAndFilesEve, null,
							processFolderID,AppContext.getUserId(getApplicationContext()));
				}

			}

		}

		@Override
		public void onSyncCancelled() {
			mSyncThread.compareAndSet(evidenceListSyncTask, null);
		}
	};
	
	/**
	 * 
	 * @Title: 取证清单设置回调
	 */
	ISyncListener mISyncListener1 = new ISyncListener() {

		@Override
		public void onSyncProgress(int syncStep, int current, int total) {
			switch (syncStep) {
			default:
				break;
			}
		}

		@SuppressWarnings("unchecked")
		@Override
		public void onSyncEnd(SyncTaskBackInfo backInfo) {
			mSyncThread.compareAndSet(evidenceListSyncTask, null);
			loadingState.stopLoad();
			// Success path: unlike mISyncListener, data is not cleared, so results are appended.
			if (backInfo.getResult() == null) {
				loadingState.stopLoad();
				List<FoldersAndFilesEve> foldersAndFilesEve = (List<FoldersAndFilesEve>) backInfo.getData();

				if(foldersAndFilesEve.size()>9){
					lvRbInformation.setTag(LISTVIEW_DATA_MORE);
					lvRbInformation_foot_more.setText("更多");
					lvRbInformation_foot_progress.setVisibility(View.GONE);
				}else{
					lvRbInformation.setTag(LISTVIEW_DATA_FULL);
					lvRbInformation_foot_more.setText("加载完成");
					lvRbInformation_foot_more.setEnabled(false);
					lvRbInformation_foot_progress.setVisibility(View.GONE);
				
				}

				if (foldersAndFilesEve.size()>= 0) {
					for (int i = 0; i < foldersAndFilesEve.size(); i++) {
						data.add(foldersAndFilesEve.get(i));
					}

					adapter.notifyDataSetChanged();
					
					updateFolders(data);
					if (data.size() == 0 && !StringUtils.isEmpty(processFolderType)) {
						tvEmp.setVisibility(View.VISIBLE);
						if ("0".equals(processFolderType)) {
							tvEmp.setText("回收站里暂无文件和文件夹");
						}
					} else {
						tvEmp.setVisibility(View.GONE);
					}
					// 添加相应的单个文件的数据
					synchronized (rootFoldersDB) {
						rootFoldersDB.deleteById(processFolderID,AppContext.getUserId(getApplicationContext()));
						rootFoldersDB.addChilderenFolders(foldersAndFilesEve, null,
								processFolderID,AppContext.getUserId(getApplicationContext()));
					}
					// After the database write, message 0x002 shows a "数据加载完成" toast 2 seconds
					// later.
					handler.sendEmptyMessageDelayed(0x002, 2000);
				}else{
					Toaster.toast(INSTANCE, "没有新的数据返回", Toast.LENGTH_SHORT);
					}
				

			}

		}

		@Override
		public void onSyncCancelled() {
			mSyncThread.compareAndSet(evidenceListSyncTask, null);
		}
	};
	
	/**
	 * 
	 * @Title: 查找设置回调
	 */
	ISyncListener mFindISyncListener = new ISyncListener() {

		@Override
		public void onSyncProgress(int syncStep, int current, int total) {
			switch (syncStep) {
			default:
				break;
			}
		}

		@Override
		public void onSyncEnd(SyncTaskBackInfo backInfo) {
			mSyncThread.compareAndSet(findSyncTask, null);
			loadingState.stopLoad();
			// Turns the search result into list rows. Folders get type "0", and files get type "1"
			// plus a file type derived from the name's extension. A file's ID is stored in the
			// folderID field.
			if (backInfo.getResult() == null) {
				// The previous list is cleared, so search results replace it.
				if (!data.isEmpty()) {
					data.clear();
				}
				loadingState.stopLoad();
				FindList findList = (FindList) backInfo.getData();
				List<FindList.Folder> folder = findList.getFolder();
				for (FindList.Folder folder2 : folder) {
					FoldersAndFilesEve eve = new FoldersAndFilesEve();
					eve.setCreateTime(folder2.getCreateTime());
					eve.setfName(folder2.getFoldername());
					eve.setFolderID(folder2.getFolderid());
					eve.setType("0");
					data.add(eve);
				}
				List<FindList.File> file = findList.getFiles();
				for (FindList.File file2 : file) {
					FoldersAndFilesEve eve = new FoldersAndFilesEve();
					eve.setCreateTime(file2.getCreateTime());
					eve.setfName(file2.getFilename());
					eve.setFolderID(file2.getFileid());
					eve.setSize(file2.getSize());
					eve.setFileType(setFileType(file2.getFilename()));
					eve.setType("1");
					data.add(eve);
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
			mSyncThread.compareAndSet(findSyncTask, null);
		}
	};
	
	/**
	 * 
	 * @Title: 查找设置回调
	 */
	ISyncListener mFindISyncListener1 = new ISyncListener() {

		@Override
		public void onSyncProgress(int syncStep, int current, int total) {
			switch (syncStep) {
			default:
				break;
			}
		}

		@Override
		public void onSyncEnd(SyncTaskBackInfo backInfo) {
			mSyncThread.compareAndSet(findSyncTask, null);
			loadingState.stopLoad();
			// Same conversion as mFindISyncListener, but data is not cleared, so results are
			// appended.
			if (backInfo.getResult() == null) {
				loadingState.stopLoad();
				FindList findList = (FindList) backInfo.getData();
				List<FindList.Folder> folder = findList.getFolder();
				for (FindList.Folder folder2 : folder) {
					FoldersAndFilesEve eve = new FoldersAndFilesEve();
					eve.setCreateTime(folder2.getCreateTime());
					eve.setfName(folder2.getFoldername());
					eve.setFolderID(folder2.getFolderid());
					eve.setType("0");
					data.add(eve);
				}
				List<FindList.File> file = findList.getFiles();
				for (FindList.File file2 : file) {
					FoldersAndFilesEve eve = new FoldersAndFilesEve();
					eve.setCreateTime(file2.getCreateTime());
					eve.setfName(file2.getFilename());
					eve.setFolderID(file2.getFileid());
					eve.setSize(file2.getSize());
					eve.setFileType(setFileType(file2.getFilename()));
					eve.setType("1");
					data.add(eve);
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
			mSyncThread.compareAndSet(findSyncTask, null);
		}
	};
	
	/**
	 * 
	 * @Title: 申请公证设置回调
	 */
	ISyncListener mApplygzISyncListener = new ISyncListener() {

		@Override
		public void onSyncProgress(int syncStep, int current, int total) {
			switch (syncStep) {
			default:
				break;
			}
		}

		@Override
		public void onSyncEnd(SyncTaskBackInfo backInfo) {
			loadingState.stopLoad();
			mSyncThread.compareAndSet(appLygzSyncTask, null);
			if (backInfo.getResult() == null) {
				AppLygzResult appLygzResult = (AppLygzResult) backInfo.getData();
				// Code 0 means the request succeeded; any other code shows the server's codeInfo
				// text.
				if (appLygzResult.getCode() == 0) {
					Toaster.toast(RecycleActivity3.this, "该文件已成功申请公证",Toast.LENGTH_SHORT);
				} else {
					Toaster.toast(RecycleActivity3.this, appLygzResult.getCodeInfo(),Toast.LENGTH_SHORT);
				}
			}

		}

		@Override
		public void onSyncCancelled() {
			loadingState.stopLoad();
			mSyncThread.compareAndSet(appLygzSyncTask, null);
		}
	};
	
	
	/**
	 * 
	 * @Title: 彻底删除文件设置回调
	 */
     ISyncListener mDeletISyncListener = new ISyncListener() {

		@Override
		public void onSyncProgress(int syncStep, int current, int total) {
			switch (syncStep) {
			default:
				break;
			}
		}

		@Override
		public void onSyncEnd(SyncTaskBackInfo backInfo) {
			// isDeling is cleared before pd.dismiss(). The dismiss fires onDismiss, which cancels
			// a task only while isDeling is true, so this order keeps the finished task from being
			// cancelled.
			mSyncThread.compareAndSet(absDeleteSyncTask, null);
			isDeling = false;
			if (pd.isShowing()) {
				pd.dismiss();
			}
			
			if (backInfo.getResult() == null) {
				Result result = (Result) backInfo.getData();
				if (result.getCode() == 0) {
					// Single-item removal deletes that item's local row. Only for files (adsType
					// "1") is the current folder's count in the database reduced.
					if (delPosition != -1) {
						// Database errors are ignored so the list still updates.
						try {
							synchronized (rootFoldersDB) {
								rootFoldersDB.delete(data.get(delPosition).getFolderID(),AppContext.getUserId(getApplicationContext()));
								if ("1".equals(adsType)) {
									rootFoldersDB.updateDataNumReduce(processFolderID,AppContext.getUserId(getApplicationContext()));

								}
							}
						} catch (Exception e) {
						}
						// The row is removed from data only when the fade animation ends, and only
						// if the row is on screen to animate.
						int childIndex = delPosition
								- lvRbInformation.getFirstVisiblePosition();
						if (childIndex >= 0
								&& childIndex < lvRbInformation.getChildCount()) {
							Animation itemDel = AnimationUtils.loadAnimation(
									RecycleActivity3.this, R.anim.item_delete);
							itemDel.setAnimationListener(new Animation.AnimationListener() {
								@Override
								public void onAnimationStart(Animation animation) {
								}
								@Override
								public void onAnimationRepeat(Animation animation) {
								}
								@Override
								public void onAnimationEnd(Animation animation) {
									try {
										data.remove(delPosition);
										adapter.notifyDataSetChanged();
										choosePosition = -1;
									} catch (Exception e) {
										e.printStackTrace();
									}

								}
							});
							lvRbInformation.getChildAt(childIndex).startAnimation(
									itemDel);
						}
					} else {
						// Whole-list removal: for each item the folder count is reduced once and
						// its local row deleted, then the list is emptied.
						try {
							synchronized (rootFoldersDB) {
								for (FoldersAndFilesEve eve : data) {
									rootFoldersDB.updateDataNumReduce(processFolderID,AppContext.getUserId(getApplicationContext()));
									rootFoldersDB.delete(eve.getFolderID(),AppContext.getUserId(getApplicationContext()));
								}
							}
						} catch (Exception e) {
						}
						AppContext.isOnResuseFragementManager = true;
						data.clear();
						adapter.notifyDataSetChanged();
					}
				} else {
					Toaster.toast(RecycleActivity3.this, result.getCodeInfo(),Toast.LENGTH_SHORT);
				}
			} else {
				// Only an AppException result is shown to the user, as a toast.
				if (backInfo.getResult() instanceof AppException) {
					AppException exception = (AppException) backInfo.getResult();
					exception.makeToast(RecycleActivity3.this);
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
	 * 
	 * @Title: 还原设置回调
	 */
	ISyncListener mRestoreISyncListener = new ISyncListener() {

		@Override
		public void onSyncProgress(int syncStep, int current, int total) {
			switch (syncStep) {
			default:
				break;
			}
		}

		@Override
		public void onSyncEnd(SyncTaskBackInfo backInfo) {
			mSyncThread.compareAndSet(restoreSyncTask, null);
			// As in the delete listener, isDeling is cleared before the dismiss, so onDismiss does
			// not cancel anything.
			isDeling = false;
			if (pd.isShowing()) {
				pd.dismiss();
			}
			
			if (backInfo.getResult() == null) {
				Result result = (Result) backInfo.getData();
				if (result.getCode() == 0) {
					// The current folder's count is reduced only when a file (adsType "1") was
					// restored.
					synchronized (rootFoldersDB) {
						try {
							if ("1".equals(adsType)) {
								rootFoldersDB.updateDataNumReduce(processFolderID,AppContext.getUserId(getApplicationContext()));
							}
						} catch (Exception e) {
						}
					}
					// Restoring a single item removes it at once, without the delete animation;
					// restoring everything empties the list.
					if (delPosition != -1) {
						data.remove(delPosition);
						adapter.notifyDataSetChanged();
					} else {
						data.clear();
						adapter.notifyDataSetChanged();
					}
					 AppContext.isOnResuseFragementManager = true;
				
				} else {
					Toaster.toast(RecycleActivity3.this, result.getCodeInfo(),
							0);
				}
			} else {
				if (backInfo.getResult() instanceof AppException) {
					AppException exception = (AppException) backInfo
							.getResult();
					exception.makeToast(RecycleActivity3.this);
				}

			}
		}

		@Override
		public void onSyncCancelled() {
			mSyncThread.compareAndSet(restoreSyncTask, null);
			isDeling = false;
		}
	};
	/**
	 * 
	 * @Title: 普通删除设置回调
	 */
	ISyncListener mNorDeletISyncListener = new ISyncListener() {

		@Override
		public void onSyncProgress(int syncStep, int current, int total) {
			switch (syncStep) {
			default:
				break;
			}
		}

		@Override
		public void onSyncEnd(SyncTaskBackInfo backInfo) {
			// Same release, flag and dialog order as the other delete listener, so onDismiss
			// cancels nothing.
			mSyncThread.compareAndSet(delFolderAndFileSyncTask, null);
			isDeling = false;
			if (pd.isShowing()) {
				pd.dismiss();
			}
			if (backInfo.getResult() == null) {
				Result result = (Result) backInfo.getData();
				if (result.getCode() == 0) {
					// Only the single-item case is handled. The folder count is reduced whatever
					// the item's type, and the row is removed at the end of its animation when
					// visible.
					if (delPosition != -1) {
						try {
							synchronized (rootFoldersDB) {

								rootFoldersDB
										.updateDataNumReduce(
												processFolderID,AppContext.getUserId(getApplicationContext()));
								rootFoldersDB.delete(data.get(delPosition)
										.getFolderID(),AppContext.getUserId(getApplicationContext()));
							}
						} catch (Exception e) {
						}
						int childIndex = delPosition
								- lvRbInformation.getFirstVisiblePosition();
						if (childIndex >= 0
								&& childIndex < lvRbInformation.getChildCount()) {
							Animation itemDel = AnimationUtils.loadAnimation(
									RecycleActivity3.this, R.anim.item_delete);
							itemDel.setAnimationListener(new Animation.AnimationListener() {
								@Override
								public void onAnimationStart(Animation animation) {
								}
								@Override
								public void onAnimationRepeat(Animation animation) {
								}
								@Override
								public void onAnimationEnd(Animation animation) {
									data.remove(delPosition);
									adapter.notifyDataSetChanged();
									choosePosition = -1;

								}
							});
							 AppContext.isOnResuseFragementManager = true;

							lvRbInformation.getChildAt(childIndex)
									.startAnimation(itemDel);
						}
					}
				} else {
					Toaster.toast(RecycleActivity3.this, result.getCodeInfo(),Toast.LENGTH_SHORT);
				}
			} else {
				if (backInfo.getResult() instanceof AppException) {
					AppException exception = (AppException) backInfo.getResult();
					exception.makeToast(RecycleActivity3.this);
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
	 * @Title: 智能设置文件类型，根据文件扩展名设置
	 * @param absolutePath
	 *            文件目录
	 * @return 文件类型
	 */
	private ScanBean.FILETYPE setFileType(String absolutePath) {
		// The extension is the text after the last dot, lowercased; a name with no dot uses the
		// whole name, since lastIndexOf gives -1 and adding 1 gives 0. For example, "Photo.JPG"
		// gives "jpg" and IMAGE, while "txt" and any unlisted extension give OTHER.
		ScanBean.FILETYPE res = ScanBean.FILETYPE.OTHER;
		String ext = absolutePath.substring(absolutePath.lastIndexOf(".") + 1)
				.toLowerCase();

		if ("apk".equals(ext)) {
			res = ScanBean.FILETYPE.APK;
		} else if ("txt".equals(ext)) {
			res = ScanBean.FILETYPE.OTHER;
		} else if ("jpeg".equals(ext) || "bmp".equals(ext)
				|| "jpg".equals(ext) || "png".equals(ext)) {
			res = ScanBean.FILETYPE.IMAGE;
		} else if ("mp3".equals(ext) || "acc".equals(ext)
				|| "amr".equals(ext) || "ogg".equals(ext)
				|| "pcm".equals(ext)) {
			res = ScanBean.FILETYPE.AUDIO;
		} else if ("3gp".equals(ext) || "mp4".equals(ext)
				|| "rmvb".equals(ext) || "flv".equals(ext)
				|| "avi".equals(ext)) {
			res = ScanBean.FILETYPE.VIDEO;
		}
		return res;
	}

	/**
	 * 
	 * @Title: 保存（更新）获取的文件与文件夹到本地数据库
	 */
	private void updateFolders(final List<FoldersAndFilesEve> data) {
		// A call made while an earlier write is still running is skipped, not queued.
		if (isUpdatingDB == false) {
			isUpdatingDB = true;
			new Thread(new Runnable() {
				@Override
				public void run() {
					// With an empty list the database is left untouched, but the flag is still
					// cleared.
					if (data.size() > 0) {
						synchronized (rootFoldersDB) {// 添加子文件或目录
							rootFoldersDB.deleteById(processFolderID,AppContext.getUserId(getApplicationContext()));
							rootFoldersDB.addChilderenFolders(data, null,
									processFolderID,AppContext.getUserId(getApplicationContext()));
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
		// 返回按钮
		case R.id.btnTLeft:
			// Back is ignored while the database write runs. When isGoSecond is set and data2 has
			// items, data is refilled from data2 and stays on screen; otherwise the activity
			// finishes.
			if (!isUpdatingDB) {// 不是正在更新本地数据库，执行返回
				if (isGoSecond && data2 != null && data2.size() > 0) {// 刷新父级目录的文件
					data.clear();
					for (int i = 0; i < data2.size(); i++) {
						data.add(data2.get(i));
					}
					isGoSecond = false;
					adapter.notifyDataSetChanged();// 刷新表格界面
				} else {
					finish();
				}
			}
			break;
		// 右上角按钮
		case R.id.llTRight:
			// The operations dialog opens only when the list has items.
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
	 * 显示右上角对话框
	 */
	public void showRightDialog(){
		ArrayList<DialogItem> mItems = new ArrayList<DialogItem>();
		mItems.add(new DialogItem(R.string.choose_operate, R.layout.custom_dialog_title));//标题
		mItems.add(new DialogItem(R.string.deleteAll, R.layout.custom_dialog_normal){
			@Override
			public void onClick() {
				// delPosition is reset to -1, meaning the whole list, only when no operation is
				// pending, so a pending single-item operation keeps its index. Null IDs ask for
				// everything.
				if (!isDeling) {
					delPosition = -1;
				}
				deleteAbsFiles(null,null);
			}
		});//全部删除
		mItems.add(new DialogItem(R.string.receverAll, R.layout.custom_dialog_normal){
			@Override
			public void onClick() {
				if (!isDeling) {
					delPosition = -1;
				}
				showRestoreDialog(null, null);
			}
		});//全部还原
		mItems.add(new DialogItem(R.string.app_cancel, R.layout.custom_dialog_cancel));//取消
		Tools.createCustomDialog(this,mItems, R.style.CustomDialogOld);
	}
	
	
	 
	// 删除文件或者文件夹
	protected void deleteFiles(String ids, String type) {
		loadingState.startLoad();
		loadingState.stopLoad();
		// adsType is kept for the listener, which uses it to decide whether to reduce the folder
		// count.
		adsType = type;
		if (!isDeling) {
			isDeling = true;
			pd.setMessage("正在删除文件...");
			pd.show();
			// 启动同步线程
			SyncTaskInfo mSyncTaskInfo = new SyncTaskInfo(null);
			DelFolderAndFileSyncTaskBean mDelFolderAndFileSyncTaskBean = new DelFolderAndFileSyncTaskBean();// 普通删除
			mDelFolderAndFileSyncTaskBean.setUserID(AppContext.getUserId(INSTANCE));
			// A type other than "0" or "1" leaves both ID fields unset.
			if ("0".equals(type)) {// 文件夹
				mDelFolderAndFileSyncTaskBean.setFolderIDs(ids);

			} else if ("1".equals(type)) {// 文件
				mDelFolderAndFileSyncTaskBean.setFileIDs(ids);

			}
			mSyncTaskInfo.setData(mDelFolderAndFileSyncTaskBean);
			delFolderAndFileSyncTask = new DelFolderAndFileSyncTask(
					getApplicationContext(), mNorDeletISyncListener);
			// If the slot is busy, the flag is cleared before pd.dismiss(), so onDismiss does not
			// cancel the task that holds the slot.
			if (mSyncThread.compareAndSet(null, delFolderAndFileSyncTask)) {
				delFolderAndFileSyncTask.execute(mSyncTaskInfo);
			} else {
				isDeling = false;
				pd.dismiss();
			}
		}

	}
	
	// 彻底删除文件或者文件夹
	protected void deleteAbsFiles(String ids, String type) {
		loadingState.startLoad();
		adsType = type;
		if (!isDeling) {
			isDeling = true;
			pd.setMessage("正在清空文件...");
			pd.show();
			// 启动同步线程
			SyncTaskInfo mSyncTaskInfo = new SyncTaskInfo(null);
			AbsDeleteSyncTaskBean deleteSyncTaskBean = new AbsDeleteSyncTaskBean();
			deleteSyncTaskBean.setUserID(AppContext
					.getUserId(getApplicationContext()));

			// Null IDs, as sent by the delete-all dialog item, set both folder and file ID fields
			// to empty strings.
			if (ids != null) {
				if ("0".equals(type)) {// 文件夹
					deleteSyncTaskBean.setFolderIDs(ids);
				} else if ("1".equals(type)) {// 文件
					deleteSyncTaskBean.setFileIDs(ids);
				}
			} else {
				deleteSyncTaskBean.setFolderIDs("");
				deleteSyncTaskBean.setFileIDs("");
			}

			mSyncTaskInfo.setData(deleteSyncTaskBean);
			absDeleteSyncTask = new AbsDeleteSyncTask(getApplicationContext(),
					mDeletISyncListener);
			// On failure to claim the slot the flag, dialog and loading view are all reset, in
			// that order, for the same onDismiss reason as deleteFiles.
			if (mSyncThread.compareAndSet(null, absDeleteSyncTask)) {
				absDeleteSyncTask.execute(mSyncTaskInfo);
			} else {
				isDeling = false;
				pd.dismiss();
				loadingState.stopLoad();
			}
		}
	}
	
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

		// The previously chosen row is collapsed if it is on screen. choosePosition then moves to
		// the tapped row only when that row is visible to animate.
		int childIndex1 = choosePosition - lvRbInformation.getFirstVisiblePosition();
		if (childIndex1 >= 0&& childIndex1 < lvRbInformation.getChildCount()) {
			// 设置前一个项目的选择按钮为...
			lvRbInformation.getChildAt(childIndex1)
					.findViewById(R.id.ivChoose).startAnimation(chooseAnimationSecond);
			// 设置前一个项目的删除按钮为...
			lvRbInformation.getChildAt(childIndex1).findViewById(R.id.ivDel)
					.startAnimation(delAnimationOut);
		}
		
		int childIndex = position - lvRbInformation.getFirstVisiblePosition();
		if (childIndex >= 0&& childIndex < lvRbInformation.getChildCount()) {
			choosePosition = position;
			// 设置当前点击项目的选择按钮为...
			lvRbInformation.getChildAt(childIndex)
					.findViewById(R.id.ivChoose).startAnimation(chooseAnimationFirst);
			// 显示：设置当前点击项目的删除按钮...
			lvRbInformation.getChildAt(childIndex).findViewById(R.id.ivDel)
					.setVisibility(View.VISIBLE);
			// 设置当前点击项目的删除按钮为...
			lvRbInformation.getChildAt(childIndex).findViewById(R.id.ivDel)
					.startAnimation(delAnimationIn);
		}
	}

	@Override
	public void onDelClicks(int position) {
		// The ID and type are read before the guard. delPosition changes only when no operation is
		// pending. In the recycle bin (type "0") the item is deleted permanently; elsewhere it
		// gets an ordinary delete.
		String folderID = data.get(position).getFolderID();
		String type = data.get(position).getType();
		if (!isDeling) {
			delPosition = position;
		}
		if ("0".equals(processFolderType)) {
			deleteAbsFiles(folderID, type);
		} else {
			deleteFiles(folderID, type);
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Runs on every pd dismissal but cancels only while an operation is pending.
		// absDeleteSyncTask is checked first, and the ordinary delete task only when
		// absDeleteSyncTask is null.
		if (isDeling) {
			if (absDeleteSyncTask != null) {
				absDeleteSyncTask.cancel(true);
			} else if (delFolderAndFileSyncTask != null) {
				delFolderAndFileSyncTask.cancel(true);
			}
		}
	}
	

	
	/**
	 * Asks for confirmation before restoring. OK closes the dialog and then restores, and null IDs
	 * restore everything.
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
						restoreFileorFolder(folderID, type);//还原
					}
				});
	
	}
	
	
	/**
	 * 还原文件或文件夹
	 */ 
	public void restoreFileorFolder(String ids, String type) {

		adsType = type; 

		if (!isDeling) {
			isDeling = true;
			pd.setMessage("正在还原文件...");
			pd.show();
			// 启动同步线程
			SyncTaskInfo mSyncTaskInfo = new SyncTaskInfo(null);
			RestoreSyncTaskBean mRestoreSyncTaskBean = new RestoreSyncTaskBean();// 还原

			mRestoreSyncTaskBean.setUserID(AppContext
					.getUserId(getApplicationContext()));
			// Unlike the delete methods, any type other than "0" is sent as a file ID. Null IDs
			// set both ID fields to empty strings.
			if (ids != null) {
				if ("0".equals(type)) {// 文件夹
					mRestoreSyncTaskBean.setFolderIDs(ids);

				} else {// 文件
					mRestoreSyncTaskBean.setFileIDs(ids);
				}
			} else {
				mRestoreSyncTaskBean.setFolderIDs("");
				mRestoreSyncTaskBean.setFileIDs("");
			}

			mSyncTaskInfo.setData(mRestoreSyncTaskBean);
			restoreSyncTask = new RestoreSyncTask(getApplicationContext(),
					mRestoreISyncListener);
			if (mSyncThread.compareAndSet(null, restoreSyncTask)) {
				restoreSyncTask.execute(mSyncTaskInfo);
			} else {
				isDeling = false;
				pd.dismiss();
			}

		}

	}
	
	/**
	 * Reads the activity's data list directly, so it sees every change once notifyDataSetChanged
	 * is called.
	 */
	private class MyAdapter extends BaseAdapter {
		private ArrayList<FoldersAndFilesEve> list;
		private UploadAdapter.ClickListener clickListener;

		public MyAdapter(ArrayList<FoldersAndFilesEve> list,
				UploadAdapter.ClickListener clickListener) {
			this.list = list;
			this.clickListener = clickListener;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The item ID is just the position, so IDs change when items are removed.
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = View.inflate(getApplicationContext(),
						R.layout.recycle_bin_activity_item, null);
				holder = new ViewHolder();

				// 设备缩略图
				holder.ivRbaRecycleImage = (ImageView) convertView
						.findViewById(R.id.ivRbaRecycleImage);
				// 文件名称
				holder.tvRbaRecycleName = (TextView) convertView
						.findViewById(R.id.tvRbaRecycleName);

				// 文件大小
				holder.tvRbaRecycleSize = (TextView) convertView
						.findViewById(R.id.tvRbaRecycleSize);

				// 删除时间
				holder.tvRbaRecycleTime = (TextView) convertView
						.findViewById(R.id.tvRbaRecycleTime);

				holder.cbChecked=(CheckBox) convertView
						.findViewById(R.id.cbChecked);
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final FoldersAndFilesEve foldersAndFilesEve = list.get(position);
			// For folder types "1" and "2" the raw name is shown. Otherwise, outside a search, a
			// name longer than the AppUtils.getCurrentTime() string is shown through
			// AppUtils.changeFilename2.
			if ("1".equals(processFolderType)|| "2".equals(processFolderType)) {
				holder.tvRbaRecycleName.setText(foldersAndFilesEve.getfName());
			} else {
				if (foldersAndFilesEve.getfName().length() > AppUtils
						.getCurrentTime().length()) {
					if (StringUtils.isEmpty(processSearchName)) {
						holder.tvRbaRecycleName.setText(AppUtils
								.changeFilename2(foldersAndFilesEve.getfName()));
					} else {
						holder.tvRbaRecycleName.setText(foldersAndFilesEve
								.getfName());
					}
				} else {
					holder.tvRbaRecycleName.setText(foldersAndFilesEve
							.getfName());
				}

			}

			// 标示 0 代表文件夹，1 代表文件
			if ("1".equals(foldersAndFilesEve.getType())) {
				holder.tvRbaRecycleSize.setVisibility(View.VISIBLE);
				holder.tvRbaRecycleSize.setText(formatFileSize(Long
						.parseLong(foldersAndFilesEve.getSize())));
			} else {
				holder.tvRbaRecycleSize.setVisibility(View.GONE);
				holder.ivRbaRecycleImage.setImageResource(R.drawable.m_other);
			}
			holder.tvRbaRecycleTime.setText(foldersAndFilesEve.getCreateTime());

			String getfName = foldersAndFilesEve.getfName();

			// When the name is non-empty, the icon is chosen from the name and overrides the
			// folder icon set above. For example, "clip.mp4" contains "mp4" and has a video
			// extension, so it gets video_icon.
			if (!StringUtils.isEmpty(getfName)) {
				if (ScanBean.FILETYPE.IMAGE == setFileType(foldersAndFilesEve.getfName())) {
					holder.ivRbaRecycleImage.setImageResource(R.drawable.def_pic);
				} else if (getfName.contains("mp4") || getfName.contains("MP4")) {
					if (ScanBean.FILETYPE.AUDIO == setFileType(foldersAndFilesEve.getfName())) {
						holder.ivRbaRecycleImage.setImageResource(R.drawable.audio_icon);
					} else {
						holder.ivRbaRecycleImage.setImageResource(R.drawable.video_icon);
					}
				} else {
					holder.ivRbaRecycleImage.setImageResource(R.drawable.other_icon);
				}
			} else {// 需要自己判断类型了
				if (foldersAndFilesEve.getFileType() == ScanBean.FILETYPE.IMAGE) {
					holder.ivRbaRecycleImage.setImageResource(R.drawable.def_pic);
				} else if (foldersAndFilesEve.getFileType() == ScanBean.FILETYPE.AUDIO) {
					holder.ivRbaRecycleImage.setImageResource(R.drawable.audio_icon);
				} else if (foldersAndFilesEve.getFileType() == ScanBean.FILETYPE.VIDEO) {
					holder.ivRbaRecycleImage.setImageResource(R.drawable.video_icon);
				} else {

					if ("0".equals(foldersAndFilesEve.getType())) {
						holder.ivRbaRecycleImage.setImageResource(R.drawable.m_other);
					} else {
						holder.ivRbaRecycleImage.setImageResource(R.drawable.other_icon);
					}

				}
			}
			
			holder.cbChecked.setVisibility(View.VISIBLE);
			final ViewHolder clickHolder =holder;
			// A tap flips the item's checked flag and checkbox, and adds it to or removes it from
			// checkedDatas; the contains check keeps duplicates out.
			convertView.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					if (foldersAndFilesEve.isChecked()) {
						foldersAndFilesEve.setChecked(false);
						clickHolder.cbChecked.setChecked(false);
						checkedDatas.remove(foldersAndFilesEve);
					} else {
						foldersAndFilesEve.setChecked(true);
						clickHolder.cbChecked.setChecked(true);
						if(!checkedDatas.contains(foldersAndFilesEve)){
							checkedDatas.add(foldersAndFilesEve);
						}
					}
				}});
					// Recycled row views keep their old checkbox state, so it is reset from the
					// item each time.
					holder.cbChecked.setChecked(foldersAndFilesEve.isChecked());
			return convertView;
		}
		
		/**
		 * For example, 500 gives "500B", 1536 gives 1.5 and "1.50KB", and 1048576 gives "1.00MB";
		 * "#.00" always shows two decimals.
		 */
		private String formatFileSize(Long size) {// 将字节转为KB或MB
			String res = "";
			if (size >= 1024 * 1024) {// 大于MB
				float size2 = ((float) size) / (1024 * 1024);
				res = new DecimalFormat("#.00").format(size2) + "MB";
			} else if (size >= 1024) {
				float size2 = ((float) size) / (1024);
				res = new DecimalFormat("#.00").format(size2) + "KB";
			} else {
				res = "" + size + "B";
			}
			return res;
		}

		/**
		 * Kept in the row view's tag so recycled rows skip the findViewById lookups.
		 */
		class ViewHolder {
			/** 选中框 */
			public CheckBox cbChecked;
			/** 文件图标 */
			public ImageView ivRbaRecycleImage;
			/** 文件名称 */
			public TextView tvRbaRecycleName;
			/** 文件大小 */
			public TextView tvRbaRecycleSize;
			/** 上传时间 */
			public TextView tvRbaRecycleTime;

		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		// Back is routed through the title bar button's click handling and always consumed, so it
		// does nothing while the database write runs. Other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!isUpdatingDB) {
				btnTLeft.performClick();// 返回事件
			}
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
}
