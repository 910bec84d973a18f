/*
 * Lets the user pick or create the folder that an upload goes to. onCreate reads the launch extras
 * and the last-used folder from the application properties, then fills data from the locally
 * stored root folders, filtered by the launch type, and binds data to the list. Tapping a folder
 * either returns it as the activity result, saving it back to the properties, or, when type is 5,
 * passes the pending upload paths straight to UploadListActivity. New folders are created by a
 * CreatefolderSyncTask guarded by a static AtomicReference, and its listener appends the folder to
 * data and the database and makes it current.
 */
package com.renvatia.lanvedor.fycz.ui.activities;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.renvatia.lanvedor.app.AppContext;
import com.renvatia.lanvedor.components.synclistview.LoadStateView;
import com.renvatia.lanvedor.db.RootFoldersDB;
import com.renvatia.lanvedor.fycz.R;
import com.renvatia.lanvedor.model.adapters.LocalUploadListAdapter;
import com.renvatia.lanvedor.model.bean.FoldersAndFilesRoot;
import com.renvatia.lanvedor.model.bean.Result;
import com.renvatia.lanvedor.sync.CreatefolderSyncTask;
import com.renvatia.lanvedor.sync.CreatefolderSyncTaskBean;
import com.renvatia.lanvedor.sync.EvidenceRootListSyncTask;
import com.renvatia.lanvedor.sync.ISyncListener;
import com.renvatia.lanvedor.sync.SyncTaskBackInfo;
import com.renvatia.lanvedor.sync.SyncTaskInfo;
import com.renvatia.lanvedor.utils.StringUtils;
import com.renvatia.lanvedor.utils.Toaster;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

public class LocalUploadActivity1 extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private Button btnTLeft;
	private LinearLayout llTLeft;

	private ProgressBar progBar;
	private ImageView ivTopLogo;
	private TextView tvTopTitle;
	private LinearLayout llTRight;
	private LinearLayout llTRightUpload;

	private Button btnOver;
	private Button btnClear;
	private Button btnCancle;

	private LinearLayout llTRightNor;
	private ImageView ivRight;

	private LoadStateView loadingState;

	private LinearLayout llNewFolder, llConfirm;
	private ListView lvFiles;
	private TextView tvCurrentPath;

	/**
	 * Backing list shared with the adapter; after any change to it or to its checked flags,
	 * notifyDataSetChanged must run for the list to redraw.
	 */
	private List<FoldersAndFilesRoot> data = new ArrayList<FoldersAndFilesRoot>();
	private LocalUploadListAdapter adapter;
	private final String ROOT_PATH = "";
	private final String root = "移动公证";
	/**
	 * Equals root until a folder is chosen; the confirm handler uses that equality to refuse a
	 * confirm with nothing selected.
	 */
	private String currentPath = "";
	/**
	 * Either "/" plus the selected folder id, or empty while at the root.
	 */
	private String currentPathFolderID = "";
	private String[] arr; // 待上传文件路径信息;
	private Set<String> uploadSet = new HashSet<String>();
	private String[] taskArrayTimeIds;
	/**
	 * Read from the "type" extra, default 0; it decides which folder types are listed and, at 5,
	 * makes a tap start the upload instead of returning a result.
	 */
	private int type = 0;

	private SharedPreferences sp;
	private LinearLayout llShowConfirm, llShowUpload;

	private String folderName, folderID, folderType;
	private boolean isChecked;

	private String filePath;

	RootFoldersDB rootFoldersDB;
	private Dialog addFolderDialog;
	private LocalUploadActivity1 INSTANCE;
	private String createFolderName;

	/**
	 * Message what 1 redraws the list and what -1 shows a toast; any other code is ignored.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				adapter.notifyDataSetChanged();
				break;
			case -1:
				Toaster.toast(INSTANCE, "无法获得文件列表", Toast.LENGTH_SHORT);
				break;
			}
			super.handleMessage(msg);
		}
	};

	private Button btnUploadFolder;

	private TextView tvUploadInfo;

	private Dialog downloadDialog;

	private EvidenceRootListSyncTask evidenceRootListSyncTask;
	private CreatefolderSyncTask createfolderSyncTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_local_upload);
		// Set first because initData passes INSTANCE to RootFoldersDB.getInstance.
		INSTANCE = this;
		// Order matters: processExtraData fills folderID, folderName and folderType, initData uses
		// them to pick the start path and the checked row, and buildComponents needs both data and
		// currentPath.
		processExtraData();
		initData();
		buildComponents();
		getData();
		updateUI(SwitchUpdateUiCommand.INIT);
	}

	@Override
	protected void processExtraData() {
		type = this.getIntent().getIntExtra("type", 0);
		if (getIntent().hasExtra("filePath"))
			arr = this.getIntent().getStringArrayExtra("filePath");
		if (getIntent().hasExtra("taskArrayTimeIds"))
			taskArrayTimeIds = this.getIntent().getStringArrayExtra(
					"taskArrayTimeIds");
		folderID = ((AppContext) getApplication()).getProperty("folderID");

		folderName = ((AppContext) getApplication()).getProperty("folderName");
		// Only the name is replaced; folderID still comes from the stored properties.
		if (type == 5) {
			folderName = "现场录音";
		}

		folderType = ((AppContext) getApplication()).getProperty("folderType");
	}

	@Override
	protected void initData() {
		// By Java precedence this is empty id OR (type 1 AND folderType "4") OR (type 2 or 3 AND
		// folderType "3"); e.g. type 1 with a saved folderType of "4" starts at the root with no
		// folder id.
		if (StringUtils.isEmpty(folderID) || type == 1
				&& "4".equals(folderType) || (type == 2 || type == 3)
				&& "3".equals(folderType)) {
			this.currentPath = root;
			this.currentPathFolderID = "";
		} else {
			this.currentPath = root + "/" + folderName;
			this.currentPathFolderID = "/" + folderID;
		}
		rootFoldersDB = RootFoldersDB.getInstance(INSTANCE);
		List<FoldersAndFilesRoot> list = null;
		// With no user id, list stays null and the method returns with data empty, though the
		// start path is already set.
		if (AppContext.getUserId(this.getApplicationContext()) != null) {
			list = rootFoldersDB.getRootFoldersByFileName(
					AppContext.getUserId(this.getApplicationContext()), "本地文件");
		}
		if (list == null) {
			return;
		}
		// A row is checked only when its numeric id, as text, equals folderID; e.g. folderID "12"
		// checks the row whose id is 12 and unchecks all others.
		for (FoldersAndFilesRoot foldersAndFilesRoot : list) {
			if (String.valueOf(foldersAndFilesRoot.getFolderID()).equals(
					folderID)) {
				foldersAndFilesRoot.setChecked(true);
			} else {
				foldersAndFilesRoot.setChecked(false);
			}
			// Folder types "2", "3" and "4" are listed only for type 5, 1 and 2 or 3 respectively;
			// types "1", "5", "6" and "10" are always listed, and any other type is dropped.
			if ("2".equals(foldersAndFilesRoot.getType())) {
				if (type == 5) {
					data.add(foldersAndFilesRoot);
				}
			} else if ("3".equals(foldersAndFilesRoot.getType())) {
				if (type == 1) {
					data.add(foldersAndFilesRoot);
				}
			} else if ("4".equals(foldersAndFilesRoot.getType())) {
				if (type == 2 || type == 3) {
					data.add(foldersAndFilesRoot);
				}
			} else if ("6".equals(foldersAndFilesRoot.getType())
					|| "1".equals(foldersAndFilesRoot.getType())) {
				data.add(foldersAndFilesRoot);
			} else if ("5".equals(foldersAndFilesRoot.getType())
					|| "10".equals(foldersAndFilesRoot.getType())) {
				data.add(foldersAndFilesRoot);
			}
		}
	}

	@Override
	protected void buildComponents() {
		initTopViews();
		loadingState = (LoadStateView) this
				.findViewById(R.id.downloadStatusBox);
		tvCurrentPath = (TextView) findViewById(R.id.tvCurrentPath);

		lvFiles = (ListView) findViewById(R.id.lvFiles);

		llShowConfirm = (LinearLayout) findViewById(R.id.llShowConfirm);
		llNewFolder = (LinearLayout) findViewById(R.id.llNewFolder);
		llConfirm = (LinearLayout) findViewById(R.id.llConfirm);

		llNewFolder.setOnClickListener(this);

		llConfirm.setOnClickListener(this);

		lvFiles.setOnItemClickListener(this);
		adapter = new LocalUploadListAdapter(this, data,
				R.layout.folder_list_activity_item);
		lvFiles.setAdapter(adapter);
		tvCurrentPath.setText(currentPath);

		// In type 5 a tap on a row starts the upload itself, so the confirm button is hidden.
		if (type == 5) {
			llConfirm.setVisibility(View.GONE);
		}

	}

	private void initTopViews() {
		llTLeft = (LinearLayout) findViewById(R.id.llTLeft);
		btnTLeft = (Button) findViewById(R.id.btnTLeft);

		progBar = (ProgressBar) findViewById(R.id.progBar);
		ivTopLogo = (ImageView) findViewById(R.id.ivTopLogo);
		tvTopTitle = (TextView) findViewById(R.id.tvTopTitle);
		llTRight = (LinearLayout) findViewById(R.id.llTRight);
		llTRightNor = (LinearLayout) findViewById(R.id.llTRightNor);
		ivRight = (ImageView) findViewById(R.id.ivRight);
		ivRight.setVisibility(View.GONE);
		llTRightUpload = (LinearLayout) findViewById(R.id.llTRightUpload);
		btnClear = (Button) findViewById(R.id.btnClear);
		btnOver = (Button) findViewById(R.id.btnOver);
		btnCancle = (Button) findViewById(R.id.btnCancle);

		llTLeft.setVisibility(View.VISIBLE);
		btnTLeft.setBackgroundResource(R.drawable.back);
		tvTopTitle.setVisibility(View.VISIBLE);
		tvTopTitle.setText("选择上传至目录");

		btnTLeft.setOnClickListener(this);
	}

	@Override
	protected void getData() {
	}

	/**
	 * Static, so the slot is shared by every instance of this activity; it holds the running
	 * folder-creation task, or null.
	 */
	private static final AtomicReference<AsyncTask<SyncTaskInfo, Integer, SyncTaskBackInfo>> mSyncThread = new AtomicReference<AsyncTask<SyncTaskInfo, Integer, SyncTaskBackInfo>>();
	ISyncListener mAddFolderISyncListener = new ISyncListener() {
		@Override
		public void onSyncProgress(int progress, int request,
				int requestTotalSize) {
			switch (progress) {
			default:
				return;
			}

		}

		@Override
		public void onSyncEnd(SyncTaskBackInfo result) {

			// compareAndSet clears the slot only if it still holds this activity's task, so it
			// cannot release a task another instance started.
			mSyncThread.compareAndSet(createfolderSyncTask, null);
			if (progBar.getVisibility() != View.GONE) {
				progBar.setVisibility(View.GONE);
			}
			if (btnTLeft.getVisibility() != View.VISIBLE) {
				btnTLeft.setVisibility(View.VISIBLE);
			}
			loadingState.stopLoad();
			// A null result is treated as success, and the payload is then cast to Result to read
			// the new folder id.
			if (result.getResult() == null) {
				Result res = (Result) result.getData();
				FoldersAndFilesRoot foldersAndFilesRoot = new FoldersAndFilesRoot();
				foldersAndFilesRoot.setDataNum(0);

				String folderIdText = res.getFolderID();
				// If the id text does not parse, folderId stays 0 and the folder is stored with
				// that id.
				int folderId = 0;
				try {
					folderId = Integer.parseInt(folderIdText);
				} catch (Exception e) {
				}
				foldersAndFilesRoot.setFolderID(folderId);

				foldersAndFilesRoot.setFolderName(createFolderName);
				foldersAndFilesRoot.setType("10");
				foldersAndFilesRoot.setChecked(true);

				data.add(foldersAndFilesRoot);
				// Locks on the shared database instance while the new folder is written under the
				// current user id.
				synchronized (rootFoldersDB) {
					rootFoldersDB.addFolders(null, foldersAndFilesRoot, AppContext.getUserId(LocalUploadActivity1.this.getApplicationContext()));
				}
				// The new folder becomes the current selection, so a following confirm returns it
				// with type "10".
				folderID = String.valueOf(folderId);
				folderName = createFolderName;
				folderType = "10";
				currentPath = root + "/" + folderName;
				currentPathFolderID = "/" + folderID;
				tvCurrentPath.setText(currentPath);

				// the newly added folder is the last item and stays checked
				for (int i = 0; i < data.size() - 1; i++) {
					data.get(i).setChecked(false);
				}

				lvFiles.setSelection(9);
				lvFiles.setSelected(true);
				adapter.notifyDataSetChanged();
			}

		}

		@Override
		public void onSyncCancelled() {
			mSyncThread.compareAndSet(createfolderSyncTask, null);
		}
	};

	@Override
	protected void updateUI(Object commandObject) {

	}

	private enum SwitchUpdateUiCommand {
		INIT, UPDATE_MSG_COUNT
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.llNewFolder: // 新建文件夹
			showAddFolderDialog();
			break;
		case R.id.llConfirm: // 选在确定目录
			// Still at the root means no folder has been picked yet.
			if (currentPath.equals(root)) {
				Toaster.toast(INSTANCE, "请选择上传的目录", Toast.LENGTH_SHORT);
				break;
			}

			((AppContext) this.getApplication()).setProperty("folderID",
					folderID);
			((AppContext) this.getApplication()).setProperty("folderName",
					folderName);
			((AppContext) this.getApplication()).setProperty("folderType",
					folderType);
			// The choice is saved in the application properties, where processExtraData reads it
			// on the next launch, and is also returned as result extras.
			intent.putExtra("folderID", folderID);
			intent.putExtra("folderName", folderName);
			intent.putExtra("folderType", folderType);
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.btnTLeft:
			finish();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position,
			long id) {
		// getFolderID returns a number, so concatenation with "" turns it into the string form
		// that initData compares against.
		folderID = data.get(position).getFolderID() + "";
		folderName = data.get(position).getFolderName();
		folderType = data.get(position).getType();
		System.out.println("lllllllllllllllllllllllllll_____folderType"
				+ folderType);

		currentPath = root + "/" + folderName;
		currentPathFolderID = "/" + folderID;

		tvCurrentPath.setText(currentPath);
		if (type != 5) {
			for (int i = 0; i < data.size(); i++) {
				if (i == position)
					data.get(i).setChecked(true);
				else
					data.get(i).setChecked(false);
			}
			adapter.notifyDataSetChanged();
			// Reuses the confirm branch of onClick, which saves the choice, sets RESULT_OK and
			// finishes.
			llConfirm.performClick();
		} else {
			// Type 5 forwards the file paths and task ids from the launch intent together with the
			// picked folder id, then closes this screen.
			Intent intent = new Intent(INSTANCE, UploadListActivity.class);
			intent.putExtra("uploadArray", arr);
			intent.putExtra("taskArrayTimeIds", taskArrayTimeIds);
			intent.putExtra("targetFolderId", folderID);
			startActivity(intent);
			finish();
		}

	}

	private void showAddFolderDialog() {
		addFolderDialog = new Dialog(INSTANCE, R.style.myDialog);
		addFolderDialog.setContentView(R.layout.add_folder_dialog);
		addFolderDialog.show();
		addFolderDialog.findViewById(R.id.btnCancle).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						addFolderDialog.dismiss();
					}
				});
		addFolderDialog.findViewById(R.id.btnOk).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						final EditText etInput = (EditText) addFolderDialog
								.findViewById(R.id.etInput);
						final String input = etInput.getText().toString()
								.trim();
						if (!StringUtils.isEmpty(input)) {
							// The first row whose name exactly matches the trimmed input, or any
							// input equal to one of the six reserved names, aborts with a toast
							// and leaves the dialog open.
							for (int i = 0; i < data.size(); i++) {
								if (data.get(i).getFolderName().equals(input)) {
									Toaster.toast(INSTANCE, input + "已存在",
											0);
									return;
								} else if ("通话录音".equals(input)
										|| "现场录音".equals(input)
										|| "照片图片".equals(input)
										|| "音频视频".equals(input)
										|| "其它资料".equals(input)
										|| "回收站".equals(input)) {
									Toaster.toast(INSTANCE, "系统保留文件夹，不允许创建",
											0);
									return;
								}
							}
							Toaster.toast(INSTANCE, "添加文件夹：" + input,
									0);
							addFolderDialog.dismiss();
							// Called only after the dialog is dismissed; addFolder may still
							// return without doing anything if a creation task is running.
							addFolder(input);
						} else {
							Toaster.toast(INSTANCE, "文件夹名不能为空",
									0);
						}
					}
				});
	}

	protected void addFolder(String input) {
		// Any creation task already running, even one from another instance, makes this call a
		// no-op, and the typed name is dropped.
		if (mSyncThread.get() != null) {
			return;
		}
		createFolderName = input;
		loadingState.startLoad();
		btnTLeft.setVisibility(View.GONE);
		progBar.setVisibility(View.VISIBLE);

		SyncTaskInfo syncTaskInfo = new SyncTaskInfo(null);
		CreatefolderSyncTaskBean createfolderSyncTaskBean = new CreatefolderSyncTaskBean();
		createfolderSyncTaskBean
				.setUserID((AppContext.getUserId(this.getApplicationContext())));
		createfolderSyncTaskBean.setFolderName(input);
		// Empty parent and root ids are sent for every folder created here.
		createfolderSyncTaskBean.setParentFolderId("");
		createfolderSyncTaskBean.setRootFolderID("");
		syncTaskInfo.setData(createfolderSyncTaskBean);

		// The task is built before it claims the slot; if the compareAndSet fails, the task is
		// never executed and the loading state stays shown.
		createfolderSyncTask = new CreatefolderSyncTask(
				INSTANCE.getApplicationContext(), mAddFolderISyncListener);
		// only one folder creation task may run at a time
		if (mSyncThread.compareAndSet(null, createfolderSyncTask)) {

			createfolderSyncTask.execute(syncTaskInfo);
		}
	}

	/**
	 * Shows a confirm dialog whose checkbox image toggles isChecked; OK writes the opposite of
	 * isChecked to "isHite" through sp, and cancel resets isChecked to false.
	 */
	private void showDialog() {

		final Dialog addFolderDialog = new Dialog(INSTANCE, R.style.myDialog);
		addFolderDialog.setContentView(R.layout.upload_hite_dialog);
		addFolderDialog.show();
		addFolderDialog.findViewById(R.id.ivChecked).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (!isChecked) {
							addFolderDialog
									.findViewById(R.id.ivChecked)
									.setBackgroundDrawable(
											getResources()
													.getDrawable(
															R.drawable.upomp_tbow_xieyi_select_1));
							isChecked = !isChecked ? true : false;
						} else {
							addFolderDialog
									.findViewById(R.id.ivChecked)
									.setBackgroundDrawable(
											getResources()
													.getDrawable(
															R.drawable.upomp_tbow_xieyi_select_2));
							isChecked = !isChecked ? true : false;
						}
					}
				});
		addFolderDialog.findViewById(R.id.btnCancle).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						isChecked = false;
						addFolderDialog.dismiss();

					}
				});
		addFolderDialog.findViewById(R.id.btnOk).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						addFolderDialog.dismiss();
						if (isChecked)
							sp.edit().putBoolean("isHite", false).commit();
						else
							sp.edit().putBoolean("isHite", true).commit();
					}
				});
	}

}
