/*
 * Shows the items of one recycle-bin folder as a paged list and lets the user restore or
 * permanently delete either everything or a checked selection. Pages of ten are requested through
 * UploadFilesSyncTask, getListListener parses each reply and hands the list to the handler, and
 * the handler appends rows, sets the paging state in lvDataState and builds or refreshes the
 * adapter. Row checkboxes keep checkedDatas in step with each bean's checked flag and switch the
 * bottom bar to the selection menu. Restore and delete go through a confirmation popup, then
 * dealWithFiles posts the id lists, and dealWithFilesISyncListener removes the handled rows and
 * lowers the stored item count.
 */
package com.renvatia.lanvedor.fycz.ui.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvatia.lanvedor.app.AppContext;
import com.renvatia.lanvedor.db.RootFoldersDB;
import com.renvatia.lanvedor.exception.AppException;
import com.renvatia.lanvedor.fycz.R;
import com.renvatia.lanvedor.model.adapters.ListViewAdapter;
import com.renvatia.lanvedor.model.adapters.ListViewAdapter.GetViewAction;
import com.renvatia.lanvedor.model.adapters.ViewHolder;
import com.renvatia.lanvedor.model.bean.Base;
import com.renvatia.lanvedor.model.bean.FoldersAndFilesEve;
import com.renvatia.lanvedor.sync.ISyncListener;
import com.renvatia.lanvedor.sync.SyncTaskBackInfo;
import com.renvatia.lanvedor.sync.SyncTaskInfo;
import com.renvatia.lanvedor.sync.UploadFilesSyncTask;
import com.renvatia.lanvedor.sync.UploadFilesSyncTaskBean;
import com.renvatia.lanvedor.utils.GsonUtils;
import com.renvatia.lanvedor.utils.LogUtils;
import com.renvatia.lanvedor.utils.MemoryUtils;
import com.renvatia.lanvedor.utils.Toaster;
import com.renvatia.lanvedor.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 回收站
 * @packagename com.renvatia.lanvedor.fycz.ui.activities
 */
public class RecycleActivity extends BaseActivity implements OnClickListener {
	/**
	 * Paging state, set only from the LISTVIEW_DATA_* values; it starts at 0, which matches none
	 * of them, so scrolling cannot request a page until the first page has been handled.
	 */
	private int lvDataState = 0;
	public static final int PAGE_SIZE = 10;
	private Button mBack;
	private TextView mTopTitle;
	/**
	 * Message codes for the handler; GET_DATAS carries a parsed page in msg.obj, while IS_NO_DATAS
	 * carries nothing and only switches to the empty view.
	 */
	protected static final int GET_DATAS = 0;

	/* 什么都没有 */
	protected static final int IS_NO_DATAS = 1;

	/* 数据加载中 */
	public static final int LISTVIEW_DATA_LOADING = 2;
	/* 数据加载更多 */
	public static final int LISTVIEW_DATA_MORE = 1;
	/* 返回结果 当前没有数据了 */
	public static final int LISTVIEW_DATA_FULL = 3;

	/**
	 * Used as the Context for toasts, the adapter and intents started from inner listeners.
	 */
	private Activity INSTANCE = this;
	/* 列表数据 */
	protected List<FoldersAndFilesEve> localDatas = new ArrayList<FoldersAndFilesEve>();
	/* 本地适配器 */
	protected ListViewAdapter<FoldersAndFilesEve> localAdapter;

	/**
	 * Empty-state view, shown when the list has no rows at all.
	 */
	protected LinearLayout mllIsNull;
	/* 正在加载中 */
	private LinearLayout mllIsLoading;
	/* 文件列表listview */
	private ListView mFilesList;

	/**
	 * Bottom bar holding the restore and delete buttons; hidden while the list is empty.
	 */
	private LinearLayout mllButtomMenu;
	/**
	 * Top selection bar with cancel, the selected count and the select-all toggle; shown by
	 * showMemu(true).
	 */
	private RelativeLayout mMenu;

	/**
	 * The two "all" buttons and the two "checked" buttons are never visible together; showMemu
	 * swaps them.
	 */
	private Button mAllRestore;
	private Button mAllDel;
	private Button mCheckedRestore;
	private Button mCheckedDel;
	private TextView mCancel;
	private TextView mTitle;
	private TextView mCheck;
	/**
	 * One progress dialog shared by delete and restore; only its message changes, and
	 * dealWithFilesISyncListener dismisses it.
	 */
	private ProgressDialog pd;

	/* 全选或者不全选 */
	private boolean isAllChecked;
	private boolean isAllRestore;
	private boolean isAlldell;
	
	/**
	 * True once a checkbox has opened the selection menu, so later clicks do not call showMemu
	 * again; cancel resets it.
	 */
	private boolean isShowMenu;

	/**
	 * Folder id, title and type read from the launching intent; the id scopes every list request
	 * and the item-count update.
	 */
	private String processFolderID;
	private String processFolderName;
	private String processFolderType;
	/**
	 * Current selection; it holds the same bean instances as localDatas, so removeAll on the list
	 * after a successful operation drops exactly these rows.
	 */
	private List<FoldersAndFilesEve> checkedDatas= new ArrayList<FoldersAndFilesEve>();
	/**
	 * Request code for the file detail screen, matched in onActivityResult.
	 */
	public static final int ACTION_CODE_TO_FILEINFO = 1000;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recycle_bin_acitivity);
		INSTANCE = this;
		// Extras must be read before initView, because initTopView puts processFolderName into the
		// title.
		processExtraData();
		initView();
		// Runs last because getFileList needs the loading view and list that initView looks up.
		initData();
	}

	/**
	 * Sets up the back button and title, then the selection bar, which starts hidden until a row
	 * is checked.
	 */
	private void initTopView() {
		mBack = (Button) findViewById(R.id.btnTLeft);
		mTopTitle = (TextView) findViewById(R.id.tvTopTitle);
		mBack.setVisibility(View.VISIBLE);
		mBack.setBackgroundResource(R.drawable.back);
		mTopTitle.setVisibility(View.VISIBLE);
		mTopTitle.setText(processFolderName);
		mBack.setOnClickListener(this);

		mMenu = (RelativeLayout) findViewById(R.id.rlMenu);
		mMenu.setVisibility(View.GONE);

		mCancel = (TextView) findViewById(R.id.tvCancel);
		mTitle = (TextView) findViewById(R.id.tvTitle);
		mCheck = (TextView) findViewById(R.id.tvCheck);

		mCancel.setOnClickListener(this);
		mCheck.setOnClickListener(this);

	}

	/**
	 * Creates the progress dialog and the top bar, finds the list, attaches the scroll-driven
	 * paging listener and wires the four bottom buttons to onClick.
	 */
	private void initView() {
		pd = new ProgressDialog(this, R.style.ContentOverlay);
		pd.setCanceledOnTouchOutside(false);
		initTopView();
		mllIsNull = (LinearLayout) findViewById(R.id.llIsNull);
		mllIsLoading = (LinearLayout) findViewById(R.id.isLoading);
		mFilesList = (ListView) findViewById(R.id.lvFiles);
		System.out.println("====================================="+1+(mFilesList.getCount()));
		// 添加滑动监听
		mFilesList.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				System.out.println("=====================方法执行1");
				if (localDatas.isEmpty())
					return;
				boolean scrollEnd = false;
				try {
					if (localDatas.size()-1 == view.getLastVisiblePosition())
						System.out.println("============================localdata" + localDatas.size());
					System.out.println("============================view.get" + view.getLastVisiblePosition());
					scrollEnd = true;
				} catch (Exception e) {
					scrollEnd = false;
				}

				// The request runs only in the MORE state and the state moves to LOADING at once,
				// so more scroll events cannot start a second request for the same page before the
				// handler sets the next state.
				if (scrollEnd && lvDataState == LISTVIEW_DATA_MORE) {
					lvDataState = LISTVIEW_DATA_LOADING;
					// Rounds the row count down to a multiple of PAGE_SIZE for the server's start
					// offset, for example 23 rows gives (23 / 10) * 10 = 20.
					int pageIndex = (view.getCount() / PAGE_SIZE) * PAGE_SIZE;
					System.out.println("=============================2"+pageIndex);
					getFileList(pageIndex);
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});

		mllButtomMenu = (LinearLayout) findViewById(R.id.llButtomMenu);
		mAllRestore = (Button) findViewById(R.id.btnAllRestore);
		mAllDel = (Button) findViewById(R.id.btnAllDel);
		mCheckedRestore = (Button) findViewById(R.id.btnCheckedRestore);
		mCheckedDel = (Button) findViewById(R.id.btnCheckedDel);

		mAllRestore.setOnClickListener(this);
		mAllDel.setOnClickListener(this);
		mCheckedRestore.setOnClickListener(this);
		mCheckedDel.setOnClickListener(this);

	}

	/**
	 * Stores the folder id, folder name and type from the intent's "folderID", "folderName" and
	 * "type" extras.
	 */
	@Override
	protected void processExtraData() {
		Intent intent = getIntent();
		processFolderID = intent.getStringExtra("folderID");
		LogUtils.i("TAG2", "processFolderID===>>>>"+processFolderID);
		processFolderName = intent.getStringExtra("folderName");
		processFolderType = intent.getStringExtra("type");

	}
	@Override
	protected void initData() {
		// The first page always starts at offset 0; showHiteDialog also calls this to reload after
		// clearing the list.
		getFileList(0);

	}
	/**
	 * Shows the loading view and posts a list request for the folder starting at pageIndex;
	 * folderType is fixed at "0" and the file map is empty, so only form parameters are sent, and
	 * getListListener receives the reply.
	 */
	private void getFileList(int pageIndex) {
		mllIsLoading.setVisibility(View.VISIBLE);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("userID", AppContext.user1.userID);
		params.put("folderID", processFolderID);
		params.put("folderType", "0");
		params.put("startIndex", pageIndex);

		UploadFilesSyncTaskBean bean = new UploadFilesSyncTaskBean();
		HashMap<String, File> files = new HashMap<String, File>();
		bean.files = files;
		bean.params = params;
		bean.url = "http://m.appserver.example/evidenceList.action";

		SyncTaskInfo taskInfo = new SyncTaskInfo(null);
		taskInfo.setData(bean);
		UploadFilesSyncTask uploadFilesSyncTask = new UploadFilesSyncTask(
				getApplicationContext(), getListListener);
		uploadFilesSyncTask.execute(taskInfo);
	}

	/**
	 * Handles the list reply: a non-null result means failure and an AppException shows its own
	 * toast, otherwise the Base payload must have code 0 and data, which is parsed into beans and
	 * passed to the handler as GET_DATAS.
	 */
	ISyncListener getListListener = new ISyncListener() {

		@Override
		public void onSyncProgress(int step, int done, int total) {
		}

		@Override
		public void onSyncEnd(SyncTaskBackInfo result) {
			// Hidden before any check so the loading view disappears on every outcome.
			mllIsLoading.setVisibility(View.GONE);
			if (result.getResult() != null) {
				if (result.getResult() instanceof AppException) {
					((AppException) result.getResult())
							.makeToast(INSTANCE);
					return;
				}
			} else {
				Base base = (Base) result.getData();
				if(base==null){
					Toaster.toast(INSTANCE, "服务器出错",
							Toast.LENGTH_SHORT);
					return;
				}
				if (base.getCode() == 0 && base.getData() != null) {
					try {
						String data = base.getData().toString();
						List<FoldersAndFilesEve> datas = GsonUtils
								.parserJsonToArrayBeans(data, FoldersAndFilesEve.class);
						sendMessageToHandle(GET_DATAS, datas);
					} catch (Exception e) {
						// Prefers the server's code message when present, otherwise a generic
						// failure toast.
						if(TextUtils.isEmpty(base.getCodeInfo())){
							Toaster.toast(INSTANCE, "获取信息失败",
									Toast.LENGTH_SHORT);
						}else{
							Toaster.toast(INSTANCE, base.getCodeInfo(),
									Toast.LENGTH_SHORT);
						}
						e.printStackTrace();
						return;
					}
				} else {
					Toaster.toast(INSTANCE, "服务器异常",
							Toast.LENGTH_SHORT);
					return;
				}
			}

		}

		@Override
		public void onSyncCancelled() {
		}
	};

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		// GET_DATAS either shows the empty view (no rows yet and an empty page) or appends the
		// page and picks the next paging state; IS_NO_DATAS shows the empty view and restores the
		// normal bottom bar.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_DATAS:
				// 正常返回
				@SuppressWarnings("unchecked")
				ArrayList<FoldersAndFilesEve> page = (ArrayList<FoldersAndFilesEve>) msg.obj;
				LogUtils.i("TAG2", "page====>>>"+page);
				// 当返回的数据为0并且list也为0的时候
				if (localDatas.size() == 0
						&& (page == null || page.size() == 0)) {
					mllIsNull.setVisibility(View.VISIBLE);
					mllButtomMenu.setVisibility(View.GONE);
					// Marked full so the scroll listener makes no further requests for an empty
					// folder.
					lvDataState = LISTVIEW_DATA_FULL;
				} else {
					System.out.println("====================="+"page"+page);
					System.out.println("====================="+"page"+page.size());
					// 判断返回的数据是否小于10条
					localDatas.addAll(page);
					mllIsNull.setVisibility(View.GONE);
					mllButtomMenu.setVisibility(View.VISIBLE);
					// Worked cases: a first page of 6 leaves 6 rows, under PAGE_SIZE, so FULL;
					// pages of 10 then 4 leave 14 rows with a short page, so FULL plus a toast; a
					// full page of 10 leaves MORE so the next scroll loads another page.
					if (localDatas.size() < PAGE_SIZE) {
						lvDataState = LISTVIEW_DATA_FULL;
					} else if (localDatas.size() >= PAGE_SIZE
							&& page.size() < PAGE_SIZE) {
						lvDataState = LISTVIEW_DATA_FULL;
						System.out.println("=====================方法执行2");
						Toaster.toast(INSTANCE, "加载完成",
								Toast.LENGTH_SHORT);
					} else {
						lvDataState = LISTVIEW_DATA_MORE;
					}
					// The adapter is created once with localDatas and later refreshed with the
					// same list, so appended rows appear without replacing the adapter.
					if (localAdapter == null) {
						localAdapter = new ListViewAdapter<FoldersAndFilesEve>(
								INSTANCE, localDatas,
								R.layout.recycle_bin_activity_item,
								getViewAction);
						mFilesList.setAdapter(localAdapter);
					} else {
						localAdapter.notifyDataSetChanged(localDatas);
					}
				}
				break;
			case IS_NO_DATAS:
				mllIsNull.setVisibility(View.VISIBLE);
				mllButtomMenu.setVisibility(View.GONE);
				showMemu(false);
				break;
			default:
				break;
			}
		}
	};
	//设置选择框等的操作
	ListViewAdapter.GetViewAction getViewAction = new GetViewAction() {

		@SuppressWarnings("deprecation")
		@Override
		public void action(Object item, final int position, View convertView,
				ViewGroup parent) {
			ImageView childView = (ImageView) ViewHolder.getChildView(
					convertView, R.id.ivRbaRecycleImage);
			TextView mFName = (TextView) ViewHolder.getChildView(convertView,
					R.id.tvRbaRecycleName);
			TextView mFSize = (TextView) ViewHolder.getChildView(convertView,
					R.id.tvRbaRecycleSize);
			TextView mFTime = (TextView) ViewHolder.getChildView(convertView,
					R.id.tvRbaRecycleTime);
			final CheckBox mChecked = (CheckBox) ViewHolder.getChildView(
					convertView, R.id.cbChecked);

			final FoldersAndFilesEve bean = (FoldersAndFilesEve) item;
			mFName.setText(bean.fName);
			if("1".equals(bean.type)){
				mFSize.setVisibility(View.VISIBLE);
			}else{
				mFSize.setVisibility(View.GONE);
			}
			// The size string is parsed with Long.valueOf even when the view is hidden, so each
			// bean needs a numeric size.
			mFSize.setText(MemoryUtils.memoryFormatSize(Long
					.valueOf(bean.size)));
			mFTime.setText(bean.createTime);
			mChecked.setVisibility(View.VISIBLE);
			mChecked.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The first checkbox tap in a session switches the bottom bar to the selection
					// menu.
					if (!isShowMenu) {
						showMemu(true);
						isShowMenu = true;
					}
					// The bean's flag, the checkbox and checkedDatas are changed together;
					// contains prevents a bean being added twice.
					if (bean.isChecked()) {
						bean.setChecked(false);
						mChecked.setChecked(false);
						checkedDatas.remove(bean);
					} else {
						bean.setChecked(true);
						mChecked.setChecked(true);

						if (!checkedDatas.contains(bean)) {
							checkedDatas.add(bean);
						}

					}

					// Refreshes the select-all label and then the selected count in the menu
					// title.
					isAllChecked();
					mTitle.setText("已经选定" + checkedDatas.size() + "个");
				}
			});
			// Restores the check state from the bean because convertView may be a reused row
			// showing a different item.
			mChecked.setChecked(bean.isChecked());
			convertView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Only type "1" rows open details; the position extra is sent so the returned
					// result can find the row in localDatas.
					if ("1".equals(bean.type)) {
						Intent intent = new Intent(INSTANCE, FileInfoActivity.class);
						intent.putExtra("fileID", bean.folderID);
						intent.putExtra("fileName", bean.fName);
						intent.putExtra("folderType", "0");
						intent.putExtra("position", position);
						startActivityForResult(intent, ACTION_CODE_TO_FILEINFO);
					}
				}
			});
		}

	};
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtils.i("TAG2", "ooooo=====");
		if(requestCode==ACTION_CODE_TO_FILEINFO && resultCode==RESULT_OK){
			String fileID = data.getStringExtra("fileID");
			String action = data.getStringExtra("action");
			int position = data.getIntExtra("position", -1);
			// -1 is the default when the position extra is missing, and the row cannot be found.
			if(position==-1){
				Toaster.toast(INSTANCE, "删除失败!", Toast.LENGTH_SHORT);
				return;
			}
			checkedDatas.add(localDatas.get(position));
			if("del".equals(action)){
				delFiles(fileID, "");
			}else if("restore".equals(action)){
				restoreFiles(fileID, "");
			}
		}
	}

	@Override
	public void onClick(View v) {
		// The four bottom buttons open the confirmation popup with state 0 restore all, 1 delete
		// all, 2 restore checked, 3 delete checked.
		switch (v.getId()) {
		case R.id.btnAllRestore:
			showHiteDialog(0);
			break;
		case R.id.btnAllDel:
			showHiteDialog(1);
			break;
		case R.id.btnCheckedRestore:
			showHiteDialog(2);
			break;
		case R.id.btnCheckedDel:
			showHiteDialog(3);
			break;
		case R.id.tvCancel:
			// Cancel clears every checked flag and the selection, redraws the rows, then returns
			// to the normal bottom bar.
			if (checkedDatas.size() > 0) {
				for (int i = 0; i < checkedDatas.size(); i++) {
					FoldersAndFilesEve bean = checkedDatas.get(i);
					bean.isChecked = false;
				}
				checkedDatas.clear();
				localAdapter.notifyDataSetChanged(localDatas);
			}
			showMemu(false);
			isShowMenu = false;
			break;
		case R.id.tvCheck:
			if (isAllChecked) {
				noCheckAll();
			} else {
				checkedAll();
			}
			break;
		case R.id.btnTLeft:// 返回
			finish();
			break;
		default:
			break;

		}

	}

	/**
	 * Syncs the select-all label and isAllChecked with the selection; for example 5 rows with 5
	 * checked shows the deselect label, 5 rows with 4 checked shows the select label.
	 */
	private void isAllChecked() {
		if (localDatas.size() == checkedDatas.size()) {
			mCheck.setText("不全选");
			isAllChecked = true;
		} else {
			mCheck.setText("全选");
			isAllChecked = false;
		}
	}

	/**
	 * Selects every loaded row, rebuilding checkedDatas from localDatas so it ends up in list
	 * order without duplicates.
	 */
	private void checkedAll() {
		checkedDatas.clear();
		for (int i = 0; i < localDatas.size(); i++) {
			FoldersAndFilesEve bean = localDatas.get(i);
			bean.isChecked = true;
			checkedDatas.add(bean);
		}
		localAdapter.notifyDataSetChanged(localDatas);
		mCheck.setText("不全选");
		isAllChecked = true;
	}

	/**
	 * Clears every row's flag and empties the selection.
	 */
	private void noCheckAll() {
		checkedDatas.clear();
		for (int i = 0; i < localDatas.size(); i++) {
			FoldersAndFilesEve bean = localDatas.get(i);
			bean.isChecked = false;
		}
		localAdapter.notifyDataSetChanged(localDatas);
		mCheck.setText("全选");
		isAllChecked = false;
	}

	/**
	 * true shows the selection bar with the two "checked" buttons; false hides the bar and shows
	 * the two "all" buttons instead.
	 */
	private void showMemu(boolean isShow) {
		if (isShow) {
			mAllRestore.setVisibility(View.GONE);
			mAllDel.setVisibility(View.GONE);
			mMenu.setVisibility(View.VISIBLE);
			mCheckedDel.setVisibility(View.VISIBLE);
			mCheckedRestore.setVisibility(View.VISIBLE);
		} else {
			mMenu.setVisibility(View.GONE);
			mAllDel.setVisibility(View.VISIBLE);
			mAllRestore.setVisibility(View.VISIBLE);
			mCheckedDel.setVisibility(View.GONE);
			mCheckedRestore.setVisibility(View.GONE);
		}
	}

	/**
	 * 发送数据到UI
	 * 
	 * @param what
	 *            消息标识码
	 * @param obj
	 *            额外数据
	 */
	public void sendMessageToHandle(int what, Object obj) {
		// Message.obtain takes a message from the shared pool; obj is left unset when there is no
		// payload, as with IS_NO_DATAS.
		Message msg = Message.obtain();
		msg.what = what;
		if (obj != null) {

			msg.obj = obj;

		}
		handler.sendMessage(msg);
	}



	private void delAllFiles() {
		// Passes empty id lists for both kinds; on success, when nothing is checked, the listener
		// clears the whole local list.
		delFiles("", "");
	}

	/**
	 * Splits the selection into folder ids (type "0") and file ids (other types) and sends both as
	 * comma-joined lists, for example folder A plus files B and C give folderIDs "A" and fileIDs
	 * "B,C".
	 */
	private void delCheckedFiles() {
		if (checkedDatas.size() == 0) {
			Toaster.toast(INSTANCE, "至少选择一条数据",
					Toast.LENGTH_SHORT);
			return;
		}
		String folderIDs = "";
		String fileIDs = "";
		for (FoldersAndFilesEve bean : checkedDatas) {
			if ("0".equals(bean.getType())) {
				folderIDs += "," + bean.getFolderID();
			} else {
				fileIDs += "," + bean.getFolderID();
			}
		}
		if (!fileIDs.equals("")) {
			// Each id was added with a leading comma, so the first character is cut off; empty
			// lists stay "".
			fileIDs = fileIDs.substring(1);
		}
		if (!folderIDs.equals("")) {
			folderIDs = folderIDs.substring(1);
		}
		delFiles(fileIDs.toString(), folderIDs.toString());
	}

	/**
	 * Same as delAllFiles but against the restore endpoint.
	 */
	private void restoreAllFiles() {
		restoreFiles("", "");
	}
	/**
	 * Builds the same comma-joined folder and file id lists as delCheckedFiles and sends them to
	 * the restore endpoint.
	 */
	private void restoreCheckedFiles() {
		if (checkedDatas.size() == 0) {
			Toaster.toast(INSTANCE, "至少选择一条数据",
					Toast.LENGTH_SHORT);
			return;
		}
		String folderIDs = "";
		String fileIDs = "";
		LogUtils.i("TAG2", "checkedDatas============>>>>"+checkedDatas);
		for (FoldersAndFilesEve bean : checkedDatas) {
			if ("0".equals(bean.getType())) {
				folderIDs += "," + bean.getFolderID();
			} else {
				fileIDs += "," + bean.getFolderID();
			}
		}
		if (!folderIDs.equals("")) {
			folderIDs = folderIDs.substring(1);
		}
		if (!fileIDs.equals("")) {
			fileIDs = fileIDs.substring(1);
		}
		restoreFiles(fileIDs.toString(), folderIDs.toString());
	}

	/**
	 * Shows the shared progress dialog and posts the ids to the delete endpoint.
	 */
	private void delFiles(String fileIDs, String folderIDs) {
		System.out.println("========================pd.show");
		pd.setMessage("正在删除文件...");
		pd.show();
		System.out.println("========================pd.show2");
		dealWithFiles("http://m.appserver.example/absDelete.action", fileIDs, folderIDs);
		System.out.println("========================pd.show3");
	}

	/**
	 * Shows the shared progress dialog and posts the ids to the restore endpoint.
	 */
	private void restoreFiles(String fileIDs, String folderIDs) {
		pd.setMessage("正在还原文件...");
		pd.show();
		dealWithFiles("http://m.appserver.example/restore.action", fileIDs, folderIDs);
	}

	/**
	 * Posts the user id and both id lists to the given endpoint with no files; the reply goes to
	 * dealWithFilesISyncListener for both delete and restore.
	 */
	private void dealWithFiles(String url, String fileIDs, String folderIDs) {

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("userID", AppContext.user1.userID);
		params.put("fileIDs", fileIDs);
		params.put("folderIDs", folderIDs);

		UploadFilesSyncTaskBean bean = new UploadFilesSyncTaskBean();
		HashMap<String, File> files = new HashMap<String, File>();
		bean.files = files;
		bean.params = params;
		bean.url = url;

		SyncTaskInfo taskInfo = new SyncTaskInfo(null);
		taskInfo.setData(bean);
		UploadFilesSyncTask uploadFilesSyncTask = new UploadFilesSyncTask(
				getApplicationContext(), dealWithFilesISyncListener);
		uploadFilesSyncTask.execute(taskInfo);
	}

	/**
	 * Handles delete and restore replies: it dismisses the progress dialog, requires code 0 and a
	 * JSON payload whose "status" is "0", then removes the handled rows, shows the empty view if
	 * none remain and lowers the folder's stored item count.
	 */
	ISyncListener dealWithFilesISyncListener = new ISyncListener() {

		@Override
		public void onSyncProgress(int step, int done, int total) {
		}

		@Override
		public void onSyncEnd(SyncTaskBackInfo result) {
			if (pd.isShowing())
				pd.dismiss();
			if (result.getResult() != null) {
				if (result.getResult() instanceof AppException) {
					((AppException) result.getResult())
							.makeToast(INSTANCE);
					return;
				}
			} else {
				Base base = (Base) result.getData();
				if(base==null){
					Toaster.toast(INSTANCE, "服务器出错",
							Toast.LENGTH_SHORT);
					return;
				}
				if (base.getCode() == 0 && base.getData() != null) {
					int checkedNum = checkedDatas.size(); // 清空选中项之前记下处理的条数
					try {
						String data = base.getData().toString();
						if (TextUtils.isEmpty(data)) {
							return;
						}
						JSONObject json = new JSONObject(data);
						String status = json.getString("status");
						if(!"0".equals(status)){
							Toaster.toast(RecycleActivity.this, base.getCodeInfo(),
									Toast.LENGTH_SHORT);
							return;
						}
						// An empty selection means an "all" operation, so every row goes;
						// otherwise only the selected rows are removed and the selection is
						// cleared.
						if (checkedDatas.size() == 0) {
							localDatas.clear();
						} else {
							localDatas.removeAll(checkedDatas);
							checkedDatas.clear();
						}
						localAdapter.notifyDataSetChanged(localDatas);
						if (localDatas.size() == 0) {
							sendMessageToHandle(IS_NO_DATAS, null);
						}
						Toaster.toast(RecycleActivity.this, "操作完成",
								Toast.LENGTH_SHORT);
					} catch (Exception e) {
						if(TextUtils.isEmpty(base.getCodeInfo())){
							Toaster.toast(INSTANCE, "提交失败",
									Toast.LENGTH_SHORT);
						}else{
							Toaster.toast(INSTANCE, base.getCodeInfo(),
									Toast.LENGTH_SHORT);
						}
						e.printStackTrace();
						return;
					}
					//数据删除成功的时候的操作
					try{
						// Uses the count saved before the selection was cleared, for example 3
						// rows restored lowers the stored count by 3; for an "all" operation the
						// saved count is 0.
						RootFoldersDB.getInstance(INSTANCE).updateDataNumReduce(processFolderID, AppContext.getUserId(getApplicationContext()), checkedNum);
					}catch(Exception e){}
				} else {
					Toaster.toast(INSTANCE, "服务器异常",
							Toast.LENGTH_SHORT);
					return;
				}
			}

		}

		@Override
		public void onSyncCancelled() {
		}
	};

	/**
	 * Shows a centered confirmation popup for state 0 to 3 with the matching message; OK runs the
	 * matching operation and closes, Cancel only closes, and the window is dimmed while the popup
	 * is open.
	 */
	private void showHiteDialog(final int state) {
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.dialog_buy_space_hite, null);
		final PopupWindow downloadDialog = new PopupWindow(contentView,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		downloadDialog.setOnDismissListener(new poponDismissListener());
		backgroundAlpha(0.5f);
		Button mCancel = (Button) downloadDialog.getContentView().findViewById(
				R.id.btnCancel);
		mCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				downloadDialog.dismiss();
			}
		});
		mCancel.setVisibility(View.VISIBLE);
		Button tvHigh = (Button) downloadDialog.getContentView().findViewById(
				R.id.btnOk);
		tvHigh.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (state == 0) {
							restoreAllFiles();
				} else if (state == 1) {
							delAllFiles();
				} else if (state == 2) {
							restoreCheckedFiles();
				} else if (state == 3) {
					delCheckedFiles();
				// When ten or more rows were selected, the list is emptied and reloaded from
				// offset 0 in place of the current rows.
				if (checkedDatas.size() >= 10) {
					// 重新加载第一页，代替已显示的列表
					localDatas.clear();
					localAdapter.notifyDataSetChanged();
					initData();
					isShowMenu = false;
				}
				System.out.println("======================执行了吧===============");
				System.out.println("======================执行了==================");
				}
				downloadDialog.dismiss();
			}
		});
		TextView tvTitle = (TextView) downloadDialog.getContentView()
				.findViewById(R.id.tvTitle);
		tvTitle.setText("提示框");
		TextView mContent = (TextView) downloadDialog.getContentView()
				.findViewById(R.id.tvContent);
		// The checked-item messages read checkedDatas.size() while the popup is built, so the
		// count shown is the selection at that moment.
		if (state == 0) {
			mContent.setText("您将还原全部文件");
		} else if (state == 1) {
			mContent.setText("您将清空所有文件");
		} else if (state == 2) {
			mContent.setText("您将还原已选的" + checkedDatas.size() + "个文件");
		} else if (state == 3) {
			mContent.setText("您将删除已选的" + checkedDatas.size() + "个文件");
		}

		downloadDialog.showAtLocation(contentView, Gravity.CENTER_VERTICAL, 0, 0);
	}

	/**
	 * Returns the window to full opacity however the popup is dismissed.
	 */
	class poponDismissListener implements OnDismissListener {

		public void onDismiss() {
			backgroundAlpha(1f);
		}

	}

	/**
	 * Sets the whole window's alpha, from 0.0 transparent to 1.0 opaque; 0.5 dims the screen
	 * behind the popup.
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		getWindow().setAttributes(lp);
	}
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
}
