/*
 * Shows a list of file uploads and lets the user pause, resume, delete or clear them. initData
 * builds one shared list of rows from three sources in order: unfinished records from UploadDb,
 * new files passed in the launching intent (which it also hands to UploadService), and finished
 * records. A receiver registered in onStart listens for the service's progress and error
 * broadcasts. It updates the matching rows, moves a row to the finished group when it reaches 100,
 * and writes status changes back to the databases. Edit mode, tracked by isEdit and
 * choosePosition, lets the user pick a row and delete it with an animation, or pause every running
 * upload.
 */
package com.renvatia.lanvedor.fycz.ui.activities;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.renvatia.lanvedor.app.AppContext;
import com.renvatia.lanvedor.db.LocalRecoderDb;
import com.renvatia.lanvedor.db.RootFoldersDB;
import com.renvatia.lanvedor.db.UploadDb;
import com.renvatia.lanvedor.fycz.R;
import com.renvatia.lanvedor.fycz.service.upload.UploadService;
import com.renvatia.lanvedor.model.adapters.UploadAdapter;
import com.renvatia.lanvedor.model.bean.LocalRecoderBean;
import com.renvatia.lanvedor.model.bean.PinnedHeader;
import com.renvatia.lanvedor.model.bean.ScanBean;
import com.renvatia.lanvedor.ui.components.PinnedHeaderListView;
import com.renvatia.lanvedor.ui.components.mmdialog.DialogItem;
import com.renvatia.lanvedor.ui.components.mmdialog.Tools;
import com.renvatia.lanvedor.utils.Toaster;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * UploadAdapter calls back into this activity through change, onChooseClicks and onDelClicks,
 * always with an adapter position into data.
 */
public class UploadListActivity1 extends BaseActivity implements UploadAdapter.UploadStatusChangListener,
		View.OnClickListener, UploadAdapter.ClickListener {
	/**
	 * Set in onCreate before initData runs, because initData passes it to the database getInstance
	 * calls; it is also the context for toasts and dialogs.
	 */
	private UploadListActivity1 INSTANCE;

	private PinnedHeaderListView phl;
	private Button btnTLeft;
	private LinearLayout llTLeft;
	private ProgressBar progBar;
	private ImageView ivTopLogo;
	private TextView tvTopTitle;
	private LinearLayout llTRight;
	private LinearLayout llTRightNor;
	private ImageView ivRight;
	private LinearLayout llTRightUpload;
	private Button btnClear;
	private Button btnOver;
	/**
	 * The one list behind the adapter, changed in place so the adapter keeps the same reference;
	 * rows titled as in progress come before rows titled as uploaded.
	 */
	private List<PinnedHeader> data;
	private UploadAdapter adapter;
	private Dialog clearDialog;
	private HashMap<String, String> uploadFiles1 = new HashMap<String, String>();
	/**
	 * Maps each task id from the launching intent to its file path; the entry is removed when that
	 * upload's progress broadcast reports 100.
	 */
	private HashMap<String, String> uploadFiles = new HashMap<String, String>();
	/**
	 * Intent file paths in their original order, sent to the service as taskArray.
	 */
	private List<String> uploadFiles2 = new ArrayList<String>();

	private boolean isEdit = false;
	/**
	 * -1 means no row is chosen; otherwise it is the adapter position of the row whose delete
	 * button is shown.
	 */
	private int choosePosition = -1;
	private int count = 0;
	private List<UploadDb.Upload> overList;
	private NotificationManager nm;
	private LocalRecoderDb localRecoderDb;
	private List<UploadDb.Upload> unOverList;
	/**
	 * Read from the intent; when null, initData does not start the service. It is also sent when
	 * resuming a row and used to raise the folder's file count.
	 */
	private String targetFolderId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_upload_list);
		INSTANCE = this;
		// initData must fill data before buildComponents hands that list to the adapter.
		initData();
		buildComponents();
		getData();
		updateUI(SwitchUpdateUiCommand.INIT);
	}

	@Override
	protected void onStart() {
		// Registers the broadcast receiver and removes the notification posted with id 1.
		init();
		if (nm == null) {
			nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		}
		nm.cancel(1);
		super.onStart();
	}

	private void init() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.example.uploaddemo.service.progress");
		filter.addAction("com.example.uploaddemo.service.error");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			// From API 33 the receiver is registered as not exported, so only broadcasts from this
			// app's own package reach it.
			registerReceiver(uploadReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(uploadReceiver, filter);
		}
	}

	/**
	 * A progress broadcast updates the first row that matches both upload id and path and is still
	 * uploading. An error broadcast stops every row with that path and stores status 2 for the
	 * record.
	 */
	private BroadcastReceiver uploadReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			String filePath = intent.getExtras().getString("filePath");
			String uploadId = intent.getExtras().getString("uploadId");
			boolean valFalse = false;
			if (action.equals("com.example.uploaddemo.service.progress")) {
				int progress = intent.getExtras().getInt("progress");
				// Only rows still flagged as uploading take progress, so a paused row ignores late
				// broadcasts; the loop stops at the first match.
				for (int i = 0; i < data.size(); i++) {
					if (data.get(i).getUploadId().equals(uploadId) && data.get(i).getFilePath().equals(filePath)
							&& data.get(i).isUploading()) {
						data.get(i).setPosition(progress);
						if (progress == 100) {
							System.out.println("progress == 100progress == 100progress == 100progress == 100");
							uploadFiles.remove(uploadId);
							// Example: with data [A in progress, B in progress, C uploaded], A
							// reaching 100 makes sortList rebuild the list as [B, A, C]. A is now
							// the first uploaded row.
							UploadListActivity1.this.sortList(data, i, uploadId);
							
							try { 
								RootFoldersDB rootFoldersDB = RootFoldersDB.getInstance(INSTANCE);				
								// Locks on the RootFoldersDB class object; any exception is
								// swallowed, so a failed count update still lets the adapter
								// refresh below.
								synchronized (rootFoldersDB.getClass()) {
									rootFoldersDB.updateDataNumAdd(targetFolderId, AppContext.
											getUserId(getApplicationContext()));
								}
							} catch (Exception e) {
							}
							
						}
						break;
					}
				}
				adapter.notifyDataSetChanged();
			} else if (action.equals("com.example.uploaddemo.service.error")) {
				String errMsg = intent.getExtras().getString("errMsg");
				// Matches on path alone, so each row with that path is stopped, and one toast is
				// shown per match.
				for (int i = 0; i < data.size(); i++) {
					if (filePath.equals(data.get(i).getFilePath())) {
						Toaster.toast(INSTANCE, errMsg, Toast.LENGTH_SHORT);
						data.get(i).setUploading(false); 
						data.get(i).setUploadStatus(valFalse);
					}
				}
				adapter.notifyDataSetChanged();
				// Records status 2 for this upload id and path while locked on uploadDb, the same
				// lock the delete paths use.
				synchronized (uploadDb) {
					try {
						
						uploadDb.update(uploadId, filePath, 2, AppContext.getUserId(getApplicationContext()));
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}
			}
		}
	};
	/**
	 * Assigned in initData during onCreate, before onStart registers the receiver that reads it.
	 */
	UploadDb uploadDb;

	@Override
	protected void processExtraData() {

	}

	@Override
	protected void onResume() {
		System.out.println("-onResume");
		// The adapter is null only before buildComponents runs; otherwise this redraws the rows
		// with their current state.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		super.onResume();
	}

	@Override
	protected void initData() {
		// Row order is fixed here: unfinished database records, then intent files, then finished
		// records. sortList and the pinned headers rely on in-progress rows coming first.
		nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		localRecoderDb = LocalRecoderDb.getInstance(INSTANCE);
		data = new ArrayList<PinnedHeader>();
		
		uploadDb = UploadDb.getInstance(INSTANCE);
		unOverList = uploadDb.getAllUnUpload(AppContext.getUserId(getApplicationContext()));
		for (int i = 0; i < unOverList.size(); i++) {
			File file = new File(unOverList.get(i).filepath);
			PinnedHeader pinnedHeader = new PinnedHeader();
			pinnedHeader.setTitle("正在上传");
			pinnedHeader.setUploadId(unOverList.get(i).uploadId);
			// Status 1 in the database means the upload is running; any other status shows the row
			// as paused.
			if (unOverList.get(i).status != 1) {
				pinnedHeader.setUploading(false);
			} else {
				pinnedHeader.setUploading(true);
			}
			
			System.out.println("unOverList.get(i).status::"+unOverList.get(i).status);
			// The display name is the text after the last '/'; a path with no '/' gives
			// lastIndexOf -1, so the whole path is used.
			pinnedHeader.setText(file.getAbsolutePath().substring(
					file.getAbsolutePath().lastIndexOf("/") + 1));
			pinnedHeader.setType(setFileType(file.getAbsolutePath()));
			pinnedHeader.setTime("");
			pinnedHeader.setPosition(unOverList.get(i).position);
			pinnedHeader.setFilePath(file.getAbsolutePath());
			try {
				// The size comes from available() on a new stream; a missing or unreadable file
				// gets size 0.
				pinnedHeader.setSize(new FileInputStream(file).available());
			} catch (FileNotFoundException e) {
				pinnedHeader.setSize(0);
				e.printStackTrace();
			} catch (IOException e) {
				pinnedHeader.setSize(0);
				e.printStackTrace();
			}
			data.add(pinnedHeader);

		}	
		uploadFiles1.clear();
		Intent intent = getIntent();
		String[] files = intent.getStringArrayExtra("uploadArray");
		String[] taskArrayTimeIds = intent.getStringArrayExtra("taskArrayTimeIds");
		targetFolderId = intent.getStringExtra("targetFolderId");
		// files and taskArrayTimeIds are index-aligned, so files[i] belongs to task id
		// taskArrayTimeIds[i]; if either array is missing, no intent files are added.
		if (files==null || taskArrayTimeIds==null) {
			files = new String[0];
		}
		for (int i = 0; i < files.length; i++) {	
			uploadFiles.put(taskArrayTimeIds[i], files[i]);
			uploadFiles2.add(files[i]);
			File file = new File(files[i]);
			PinnedHeader pinnedHeader = new PinnedHeader();
			pinnedHeader.setTitle("正在上传");
			pinnedHeader.setUploading(true);
			pinnedHeader.setUploadId(taskArrayTimeIds[i]);
			pinnedHeader.setText(file.getAbsolutePath().substring(
					file.getAbsolutePath().lastIndexOf("/") + 1));
			pinnedHeader.setType(setFileType(files[i]));
			pinnedHeader.setTime("");
			pinnedHeader.setPosition(0);
			pinnedHeader.setFilePath(file.getAbsolutePath());
			try {
				pinnedHeader.setSize(new FileInputStream(file).available());
			} catch (FileNotFoundException e) {
				pinnedHeader.setSize(0);
				e.printStackTrace();
			} catch (IOException e) {
				pinnedHeader.setSize(0);
				e.printStackTrace();
			}
			// A file of size 0 is not shown, but its path stays in uploadFiles2 and is still sent
			// to the service.
			if (pinnedHeader.getSize() > 0) {

				data.add(pinnedHeader);
			}
		}
		Intent intentService = new Intent(this, UploadService.class);				
		String[] arr = new String[uploadFiles2.size()];
		uploadFiles2.toArray(arr);
		intentService.putExtra("taskArray", arr);
		intentService.putExtra("taskArrayTimeIds", taskArrayTimeIds);
		intentService.putExtra("targetFolderId", targetFolderId);
		// Type 0 is the request this class uses to start uploads; change sends it too when
		// resuming a single row.
		intentService.putExtra("type", 0);
		if (targetFolderId != null) {
			startService(intentService);
		}
		overList = uploadDb.getAllUploaded(AppContext.getUserId(getApplicationContext()));
		for (int i = 0; i < overList.size(); i++) {
			File file = new File(overList.get(i).filepath);
			PinnedHeader pinnedHeader = new PinnedHeader();
			pinnedHeader.setTitle("已经上传");
			pinnedHeader.setUploading(true);
			pinnedHeader.setUploadId(overList.get(i).uploadId);
			pinnedHeader.setText(file.getAbsolutePath().substring(
					file.getAbsolutePath().lastIndexOf("/") + 1));
			pinnedHeader.setType(setFileType(overList.get(i).filepath));
			// Finished rows show their completion time from overTime, while in-progress rows keep
			// an empty time.
			pinnedHeader.setTime(formatTime(overList.get(i).overTime));
			pinnedHeader.setPosition(overList.get(i).position);
			pinnedHeader.setFilePath(file.getAbsolutePath());
			try {
				pinnedHeader.setSize(new FileInputStream(file).available());
			} catch (FileNotFoundException e) {
				pinnedHeader.setSize(0);
				e.printStackTrace();
			} catch (IOException e) {
				pinnedHeader.setSize(0);
				e.printStackTrace();
			}
			data.add(pinnedHeader);
		}

	}

	@Override
	protected void buildComponents() {
		initTopViews();

		// Added over the content area; the list shows it through setEmptyView whenever the adapter
		// has no rows.
		TextView tvEmp = new TextView(this);
		tvEmp.setText("暂无上传记录");
		tvEmp.setGravity(Gravity.CENTER);
		tvEmp.setTextSize(14);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		addContentView(tvEmp, params);
		phl = (PinnedHeaderListView) findViewById(R.id.phl);
		phl.setEmptyView(tvEmp);

		View HeaderView = getLayoutInflater().inflate(
				R.layout.listview_item_header, phl, false);
		phl.setPinnedHeader(HeaderView);
		// This activity is passed as both the status listener and the click listener; the adapter
		// is also the scroll listener, which drives the pinned header.
		adapter = new UploadAdapter(this, data, R.layout.upload_item, this,
				this);
		phl.setAdapter(adapter);
		phl.setOnScrollListener(adapter);
		// In edit mode, touching the list reverses the chosen row's animations and clears
		// choosePosition. It returns false, so the list still handles the touch.
		phl.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (isEdit) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						if (choosePosition != -1) {// 有选中的item，则点击其他地方取消此选中
							int childIndex = choosePosition
									- phl.getFirstVisiblePosition();
							// If the chosen row has scrolled off screen, nothing is animated and
							// choosePosition keeps its value.
							if (childIndex >= 0
									&& childIndex < phl.getChildCount()) {
								Animation chooseAnimationSecond = AnimationUtils
										.loadAnimation(
												UploadListActivity1.this,
												R.anim.rotate_second);
								chooseAnimationSecond.setFillAfter(true);
								Animation delAnimationOut = AnimationUtils
										.loadAnimation(
												UploadListActivity1.this,
												R.anim.del_out);
								delAnimationOut.setFillAfter(true);
								phl.getChildAt(childIndex)
										.findViewById(R.id.ivChoose)
										.startAnimation(chooseAnimationSecond);
								phl.getChildAt(childIndex)
										.findViewById(R.id.ivDel)
										.startAnimation(delAnimationOut);
								choosePosition = -1;
							}
						}
						break;
					case MotionEvent.ACTION_UP:
						break;
					}
				}
				return false;
			}
		});
	}

	/**
	 * Binds the title bar views and routes clicks on its buttons to onClick.
	 */
	private void initTopViews() {
		llTLeft = (LinearLayout) findViewById(R.id.llTLeft);
		btnTLeft = (Button) findViewById(R.id.btnTLeft);
		progBar = (ProgressBar) findViewById(R.id.progBar);
		ivTopLogo = (ImageView) findViewById(R.id.ivTopLogo);
		tvTopTitle = (TextView) findViewById(R.id.tvTopTitle);
		llTRight = (LinearLayout) findViewById(R.id.llTRight);
		llTRightNor = (LinearLayout) findViewById(R.id.llTRightNor);
		ivRight = (ImageView) findViewById(R.id.ivRight);
		llTRightUpload = (LinearLayout) findViewById(R.id.llTRightUpload);
		btnClear = (Button) findViewById(R.id.btnClear);
		btnOver = (Button) findViewById(R.id.btnOver);
		
		// 设置右上角显示的内容
		llTRightUpload.setVisibility(View.GONE);
		// 设置左上角返回箭头出现
        btnTLeft.setVisibility(View.VISIBLE);
        btnTLeft.setBackgroundResource(R.drawable.back);
        // 设置title出现 
        tvTopTitle.setVisibility(View.VISIBLE);
        tvTopTitle.setText("上传记录");  
		llTRightNor.setVisibility(View.VISIBLE);
		ivRight.setImageResource(R.drawable.btn_more);
		
		btnClear.setOnClickListener(this);
		ivRight.setOnClickListener(this);
		btnOver.setOnClickListener(this);
		btnTLeft.setOnClickListener(this);
		llTRightNor.setOnClickListener(this);
		
	}

	@Override
	protected void getData() {
		
	}

	@Override
	protected void updateUI(Object commandObject) {
		
	}

	// 切换该项的上传状态
	@Override
	public void change(int position) {
		// Sends a request for one row, keyed by its path and upload id. If the row's uploading
		// flag is false, it sends type 1, as pauseAll does. If the flag is true, it sends type 0
		// with the target folder, as initData does.
		Intent intentService = new Intent(this, UploadService.class);
		data.get(position).getFilePath();
		String uploadId = data.get(position).getUploadId();
		if (!data.get(position).isUploading()) {
			String [] arr = {data.get(position).getFilePath()};
			String [] taskTimeArr = {uploadId};
			intentService.putExtra("taskArray", arr);
			intentService.putExtra("taskArrayTimeIds", taskTimeArr);
			intentService.putExtra("type", 1);
			startService(intentService);
		} else {
			String [] arr = {data.get(position).getFilePath()};
			String [] taskTimeArr = {uploadId};
			intentService.putExtra("taskArray", arr);
			intentService.putExtra("targetFolderId", targetFolderId);
			intentService.putExtra("taskArrayTimeIds", taskTimeArr);
			intentService.putExtra("type", 0);
			startService(intentService);
		}
	}

	/**
	 * Retitles the row at index as uploaded and stamps it with the current time. It then rebuilds
	 * items in place: first the other in-progress rows, then all other rows in their existing
	 * order. It returns how many in-progress rows remain.
	 */
	protected int sortList(List<PinnedHeader> items, int index,String uploadId) {
		PinnedHeader pinnedHeader = items.get(index);
		pinnedHeader.setTitle("已经上传");
		pinnedHeader.setUploading(false);
		pinnedHeader.setUploadId(uploadId);
		pinnedHeader.setTime(formatTime(System.currentTimeMillis()));
		List<PinnedHeader> list1 = new ArrayList<PinnedHeader>();
		List<PinnedHeader> list2 = new ArrayList<PinnedHeader>();
		for (int j = 0; j < items.size(); j++) {
			if (items.get(j).getTitle().equals("正在上传")) {
				if (index != j) {
					list1.add(items.get(j));
				}
			} else {
				list2.add(items.get(j));
			}
		}
		items.clear();
		items.addAll(list1);
		items.addAll(list2);
		return list1.size();
	}

	/**
	 * Chooses the type from the text after the last '.', lowercased; an extension with no case
	 * here stays OTHER.
	 */
	private ScanBean.FILETYPE setFileType(String absolutePath) {
		ScanBean.FILETYPE res = ScanBean.FILETYPE.OTHER;
		String extension = absolutePath.substring(
				absolutePath.lastIndexOf(".") + 1).toLowerCase();
		if ("apk".equals(extension)) {
			res = ScanBean.FILETYPE.APK;
		} else if ("txt".equals(extension)) {
			res = ScanBean.FILETYPE.OTHER;
		} else if ("jpeg".equals(extension) || "bmp".equals(extension)
				|| "jpg".equals(extension) || "png".equals(extension)) {
			res = ScanBean.FILETYPE.IMAGE;
		} else if ("mp3".equals(extension) || "acc".equals(extension)
				|| "amr".equals(extension) || "ogg".equals(extension)
				|| "pcm".equals(extension)) {
			res = ScanBean.FILETYPE.AUDIO;
		} else if ("3gp".equals(extension) || "mp4".equals(extension)
				|| "rmvb".equals(extension) || "flv".equals(extension)
				|| "avi".equals(extension)) {
			res = ScanBean.FILETYPE.AUDIO;
		}
		return res;
	}

	private String formatTime(Long time) {
		System.out.println("time:" + time);
		// The kk pattern counts hours from 1 to 24, so five minutes past midnight prints as
		// 24:05:00. The time is formatted in the device's default time zone.
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
		return f.format(new Date(time));
	}

	@Override
	protected void onDestroy() {
		// Any exception from unregistering is ignored, so onDestroy always reaches
		// super.onDestroy.
		try {
			unregisterReceiver(uploadReceiver);
		} catch (Exception e) {
		}
		super.onDestroy();
	}
	/**
	 * Sends every uploading row's path and id in one type 1 request, as parallel arrays. It then
	 * clears the rows' uploading flags locally, without waiting for the service to answer.
	 */
	private void pauseAll() {
		Intent intentService = new Intent(this, UploadService.class);
		List<String> sFilePaths = new ArrayList<String>();
		List<String> sUploadIds = new ArrayList<String>();
		for (int i = 0; i < data.size(); i++) {
			if (data.get(i).isUploading()) {
				sUploadIds.add(data.get(i).getUploadId());
				sFilePaths.add(data.get(i).getFilePath());
			}
		}
		String [] arr = new String[sFilePaths.size()];
		sFilePaths.toArray(arr);
		String [] arr1 = new String[sFilePaths.size()];
		sUploadIds.toArray(arr1);
		intentService.putExtra("taskArray", arr);
		intentService.putExtra("taskArrayTimeIds", arr1);
		intentService.putExtra("type", 1);
		startService(intentService);
		
		for (int i = 0; i < data.size(); i++) {
			if (data.get(i).isUploading()) {
				data.get(i).setUploading(false);
			}
		}
		adapter.notifyDataSetChanged();
	}

	// 点击事件
	@Override
	public void onClick(View v) {
		// Only the back button, llTRightNor and ivRight have cases here.
		switch (v.getId()) { 
		case R.id.btnTLeft:
			finish();
			break;		
		case R.id.llTRightNor:
			// In edit mode, tapping the right area leaves edit mode; otherwise it opens the
			// operations menu.
			if (isEdit) {
				isEdit = !isEdit;
				changeEditable(isEdit);
				adapter.notifyDataSetChanged();
				llTRightNor.setVisibility(View.VISIBLE);
			} else {
				showRightDialog();
			}
			break;		
		case R.id.ivRight:
			// In edit mode with a non-empty list, this pauses all uploads before leaving edit
			// mode; with an empty list it does nothing.
			if (isEdit) {
				if (data.size() == 0) {
					return;
				}
				llTRightNor.setVisibility(View.VISIBLE);
				pauseAll();
				isEdit = !isEdit;
				changeEditable(isEdit);
				adapter.notifyDataSetChanged();
			} else {
				showRightDialog();
			}
			break;
		}
	}

	public void  showRightDialog() {
		// The menu holds a title, a clear entry, a delete entry and a cancel entry; the delete
		// entry enters edit mode only when the list has rows.
		ArrayList<DialogItem> mItems = new ArrayList<DialogItem>();
		mItems.add(new DialogItem(R.string.choose_operate, R.layout.custom_dialog_title));
		mItems.add(new DialogItem(R.string.qing_kong, R.layout.custom_dialog_normal) {
			@Override
			public void onClick() {
				showClearDialog();
			}
		});
		mItems.add(new DialogItem(R.string.dialog_del, R.layout.custom_dialog_normal) {
			@Override
			public void onClick() {
				if (data.size() != 0) {
					llTRightNor.setVisibility(View.VISIBLE);
					isEdit = !isEdit;
					changeEditable(isEdit);
					adapter.notifyDataSetChanged();
					super.onClick();
				}	
			}
		});
		mItems.add(new DialogItem(R.string.app_cancel, R.layout.custom_dialog_cancel));
		Tools.createCustomDialog(UploadListActivity1.this, mItems, R.style.CustomDialogOld);
	}
	
	/**
	 * Sets the edit flag on every row and hides each delete button, so no row stays half-chosen
	 * after a mode change.
	 */
	private void changeEditable(boolean b) {
		for (int i = 0; i < data.size(); i++) {
			data.get(i).setEdit(b);
			data.get(i).setShowDel(false);
		}
	}

	private void showClearDialog() {
		// Confirming empties the list, deletes the user's upload records by passing a null upload,
		// and sets isUpload to "no" on each of the user's local records.
		clearDialog = new Dialog(INSTANCE, R.style.myDialog);
		clearDialog.setContentView(R.layout.clear_dialog);
		clearDialog.show();
		clearDialog.findViewById(R.id.btnCancle).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						clearDialog.dismiss();
					}
				});
		clearDialog.findViewById(R.id.btnOk).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						clearDialog.dismiss();
						data.clear();
						adapter.notifyDataSetChanged();
						Toaster.toast(INSTANCE, "上传记录已清空", Toast.LENGTH_SHORT);
						synchronized (uploadDb) {
							// Locked on uploadDb, the same lock used by the receiver and
							// onDelClicks.
							uploadDb.delete(null, AppContext.getUserId(
							getApplicationContext()));
						}
						synchronized (localRecoderDb) {
							List<LocalRecoderBean> queryAll = localRecoderDb
									.queryAll(AppContext.getUserId(
											getApplicationContext()));
							Log.i("dir", "上传========：：" + queryAll);
							for (LocalRecoderBean bean : queryAll) {
								bean.filepath = bean.filepath;
								bean.isUpload = "no";
								bean.time = bean.time;
								bean.userId = bean.userId;
								localRecoderDb.update(bean);
							}
						}
						btnOver.performClick();
					}
				});
	}

	@Override
	protected void onStop() {
		System.out.println("-onStop");
		super.onStop();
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
		Animation delAnimationOut = AnimationUtils.loadAnimation(INSTANCE,
				R.anim.del_out);
		delAnimationOut.setFillAfter(true);
		// With choosePosition at -1, childIndex1 is negative, so no earlier row is animated.
		int childIndex1 = choosePosition - phl.getFirstVisiblePosition();
		if (childIndex1 >= 0 && childIndex1 < phl.getChildCount()) {
			phl.getChildAt(childIndex1).findViewById(R.id.ivChoose)
					.startAnimation(chooseAnimationSecond);
			phl.getChildAt(childIndex1).findViewById(R.id.ivDel)
					.startAnimation(delAnimationOut);
		}
		int childIndex = position - phl.getFirstVisiblePosition();
		if (childIndex >= 0 && childIndex < phl.getChildCount()) {
			choosePosition = position;
			phl.getChildAt(childIndex).findViewById(R.id.ivChoose)
					.startAnimation(chooseAnimationFirst);
			phl.getChildAt(childIndex).findViewById(R.id.ivDel)
					.setVisibility(View.VISIBLE);
			phl.getChildAt(childIndex).findViewById(R.id.ivDel)
					.startAnimation(delAnimationIn);
		}
	}

	@Override
	public void onDelClicks(final int position) {
		// Only a row on screen is deleted. When the animation ends, the upload record is removed,
		// the matching local record is marked not uploaded, and the row at the captured position
		// is removed from data.
		int childIndex = position - phl.getFirstVisiblePosition();
		if (childIndex >= 0 && childIndex < phl.getChildCount()) {
			Animation itemDeleteAnimation = AnimationUtils.loadAnimation(this,
					R.anim.item_delete);
			itemDeleteAnimation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					UploadDb.Upload upload = new UploadDb.Upload();
					upload.filepath = data.get(position).getFilePath();
					upload.uploadId = data.get(position).getUploadId();
					synchronized (uploadDb) {
						uploadDb.delete(upload, AppContext.getUserId(
								getApplicationContext()));
					}

					synchronized (localRecoderDb) {
						LocalRecoderBean queryBySig = localRecoderDb
								.queryBySig(upload.filepath, AppContext.getUserId(
										getApplicationContext()));
						if (queryBySig != null) {
							// A new bean is built with the stored userId and time but isUpload set
							// to "no", so update rewrites just the upload flag for that path.
							LocalRecoderBean bean = new LocalRecoderBean();
							bean.filepath = upload.filepath;
							bean.userId = queryBySig.userId;
							bean.time = queryBySig.time;
							bean.isUpload = "no";
							localRecoderDb.update(bean);
						}
					}
					data.remove(position);
					adapter.notifyDataSetChanged();
					choosePosition = -1;
				}
			});
			phl.getChildAt(childIndex).startAnimation(itemDeleteAnimation);
		}
	}
	
	/**
	 * The only command value, passed to updateUI at the end of onCreate.
	 */
	private static enum SwitchUpdateUiCommand {INIT; };

	
}
