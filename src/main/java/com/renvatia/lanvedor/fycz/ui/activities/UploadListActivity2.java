/*
 * Shows the current user's upload records as one list and drives UploadService through
 * startService intents. initData builds the shared `data` rows in a fixed order: unfinished
 * records from UploadDb, then files passed in the launching Intent (also handed to the service),
 * then finished records. The service reports back through three broadcast actions that the
 * receiver registered in onStart handles. A progress of 100 moves a row into the finished group
 * and increments a count in RootFoldersDB for that row's target folder. An edit mode, entered from
 * the top-bar menu, lets the user pick a row and delete its record; the clear dialog removes every
 * record for the user.
 */
package com.renvatia.lanvedor.fycz.ui.activities;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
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
import com.renvatia.lanvedor.db.UploadDb.Upload;
import com.renvatia.lanvedor.fycz.R;
import com.renvatia.lanvedor.fycz.service.upload.UploadService;
import com.renvatia.lanvedor.model.adapters.UploadAdapter;
import com.renvatia.lanvedor.model.adapters.UploadAdapter.ClickListener;
import com.renvatia.lanvedor.model.adapters.UploadAdapter.UploadStatusChangListener;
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

public class UploadListActivity2 extends BaseActivity implements UploadStatusChangListener, OnClickListener, ClickListener {


	/**
	 * Only value passed to updateUI, and updateUI does nothing with it.
	 */
	private enum SwitchUpdateUiCommand {
		INIT
	}
	
	private LinearLayout llTLeft;

	private Button btnTLeft;

	private ProgressBar progBar;

	private ImageView ivTopLogo;

	private TextView tvTopTitle;

	private LinearLayout llTRight;

	private LinearLayout llTRightNor;

	private ImageView ivRight;

	private LinearLayout llTRightUpload;

	private Button btnOver;

	private Button btnClear;
	
	
	private PinnedHeaderListView phl;
	private UploadAdapter adapter;
	/**
	 * Backs the adapter and is changed in place by the receiver, the click handlers and sortList.
	 * Rows are grouped by title: "正在上传" (uploading) rows come before "已经上传" (uploaded) rows.
	 */
	private List<PinnedHeader> data;
	
	
	/**
	 * Holds this activity so anonymous listeners and the receiver can pass it as a Context.
	 */
	private UploadListActivity2 INSTANCE;
	
	private Dialog clearDialog;

	//上传文件列表
	UploadDb uploadDb;
	
	private HashMap<String,String> uploadFiles1=new HashMap<String, String>();
	/**
	 * Maps each time id passed in the launching Intent to its file path; an entry is removed when
	 * its upload reaches 100.
	 */
	private HashMap<String,String> uploadFiles=new HashMap<String, String>();
	/**
	 * Paths sent to the service in initData, including zero-size files that are never shown as
	 * rows.
	 */
	private List<String> uploadFiles2=new ArrayList<String>();
	
	private List<Upload> overList;
	private List<Upload> unOverList;
	
	private boolean isEdit = false;
	/**
	 * Adapter position of the row whose delete button is shown, or -1 when none is chosen.
	 */
	private int choosePosition=-1;
	
	private NotificationManager nm;
	private LocalRecoderDb localRecoderDb;
	
	/**
	 * Read from the launching Intent; the initial service start happens only when it is non-null.
	 */
	private String targetFolderId;
	private int  count=0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_upload_list);

		// Must be set before initData, which passes INSTANCE to the database getInstance calls.
		INSTANCE = this;
		
		initData();
		buildComponents();
		getData();
		updateUI(SwitchUpdateUiCommand.INIT);
		
	}

	@Override
	protected void onStart() {
		// Registers the upload receiver on every start, then cancels notification id 1.
		init();
		if(nm==null){
			nm=(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		}
		nm.cancel(1);
		super.onStart();
	}
	private void init(){
		//进度条改变
		IntentFilter filter=new IntentFilter();
		// These three actions are the only ones the receiver distinguishes; any other action is
		// ignored.
		filter.addAction("com.example.fengyu.demo.service.progress");
		filter.addAction("com.example.fengyu.demo.service.error");
		filter.addAction("com.example.fengyu.demo.service.isContinued");
		registerReceiver(uploadReceiver, filter);
	}
	@Override
	protected void processExtraData() {
		
	}
	@Override
	protected void onResume() {
		System.out.println("-onResume");
		// Null check guards a resume before buildComponents has created the adapter.
		if(adapter!=null){
			adapter.notifyDataSetChanged();
		}
		super.onResume();
	}
	
	@Override
	protected void initData() {
	
		nm=(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		localRecoderDb=LocalRecoderDb.getInstance(INSTANCE);
		
		data = new ArrayList<PinnedHeader>();

		uploadDb=UploadDb.getInstance(INSTANCE);
		// Each unfinished record becomes an uploading-group row; status 1 sets the uploading flag
		// and any other status clears it.
		unOverList=uploadDb.getAllUnUpload(AppContext.getUserId(getApplicationContext()));
		for (int i = 0; i <unOverList.size() ; i++) {
			File f=new File(unOverList.get(i).filepath);
			PinnedHeader p=new PinnedHeader();
			p.setTitle("正在上传");
			p.setUploadId(unOverList.get(i).uploadId);
			if (unOverList.get(i).status !=1 ) {
				p.setUploading(false);
			}else{
				p.setUploading(true);
			}
			// Display name is the text after the last "/", for example "/sdcard/a/b.jpg" gives
			// "b.jpg".
			p.setText(f.getAbsolutePath().substring(f.getAbsolutePath().lastIndexOf("/") + 1));
			p.setType(setFileType(f.getAbsolutePath()));
			p.setTime("");
			p.setTargetFolderId(unOverList.get(i).targetFolderId);
			p.setPosition(unOverList.get(i).position);
			p.setFilePath(f.getAbsolutePath());
			try {
				// Size comes from available() on a fresh stream; a missing or unreadable file
				// gives size 0.
				p.setSize(new FileInputStream(f).available());
			} catch (FileNotFoundException e) {
				p.setSize(0);
				e.printStackTrace();
			} catch (IOException e) {
				p.setSize(0);
				e.printStackTrace();
			}
			data.add(p);
		}
		
		
		
		uploadFiles1.clear();

		//开启正在上传文件
		

		String[] taskArray=getIntent().getStringArrayExtra("uploadArray");
		
		String[] taskArrayTimeIds = getIntent().getStringArrayExtra("taskArrayTimeIds");
		targetFolderId=getIntent().getStringExtra("targetFolderId");
			
		// If either array is missing, taskArray becomes empty and the loop is skipped. Otherwise
		// taskArrayTimeIds must be at least as long as taskArray, because both are indexed by i.
		if(taskArray==null||taskArrayTimeIds==null){
			taskArray=new String[]{};
		}
			
		for (int i = 0; i < taskArray.length; i++) {
		
			uploadFiles.put(taskArrayTimeIds[i],taskArray[i]);		
			uploadFiles2.add(taskArray[i]);
			File f=new File(taskArray[i]);
			PinnedHeader p=new PinnedHeader();
			p.setTitle("正在上传");
			p.setUploading(true);
			p.setUploadId(taskArrayTimeIds[i]);
			p.setText(f.getAbsolutePath().substring(f.getAbsolutePath().lastIndexOf("/") + 1));
			p.setType(setFileType(taskArray[i]));
			p.setTargetFolderId(getIntent().getStringExtra("targetFolderId"));
			p.setTime("");
			p.setPosition(0);
			p.setFilePath(f.getAbsolutePath());
			try {
				p.setSize(new FileInputStream(f).available());
			} catch (FileNotFoundException e) {
				p.setSize(0);
				e.printStackTrace();
			} catch (IOException e) {
				p.setSize(0);
				e.printStackTrace();
			}
			// Zero-size files get no row, but their paths were already added to uploadFiles and
			// uploadFiles2 above.
			if(p.getSize()<=0) continue;
			data.add(p);
		}
		//上传			
		Intent serviceIntent=new Intent(this,UploadService.class);
		// The service gets all paths from uploadFiles2 with type 0, and the original time id
		// array, which may be null.
		String[] arr=new String[uploadFiles2.size()];
		uploadFiles2.toArray(arr);
		serviceIntent.putExtra("taskArray",arr);
		serviceIntent.putExtra("taskArrayTimeIds", taskArrayTimeIds);
		serviceIntent.putExtra("targetFolderId",targetFolderId);
		serviceIntent.putExtra("type",0);
		if(targetFolderId!=null)
		startService(serviceIntent);
		
		// Finished records go last and show their completion time. Their uploading flag is set to
		// true here.
		overList=uploadDb.getAllUploaded(AppContext.getUserId(getApplicationContext()));

		for (int i = 0; i < overList.size(); i++) {
			File f=new File(overList.get(i).filepath);
			PinnedHeader p=new PinnedHeader();
			p.setTitle("已经上传");
			p.setUploading(true);
			p.setUploadId(overList.get(i).uploadId);
			p.setText(f.getAbsolutePath().substring(f.getAbsolutePath().lastIndexOf("/")+1));
			p.setType(setFileType(overList.get(i).filepath));
			p.setTime(formatTime(overList.get(i).overTime));
			p.setPosition(overList.get(i).position);
			p.setTargetFolderId(overList.get(i).targetFolderId);
			p.setFilePath(f.getAbsolutePath());
			try {
				p.setSize(new FileInputStream(f).available());
			} catch (FileNotFoundException e) {
				p.setSize(0);
				e.printStackTrace();
			} catch (IOException e) {
				p.setSize(0);
				e.printStackTrace();
			}
			data.add(p);
		}
	}

	@Override
	protected void buildComponents() {

		initTopViews();

		// 空视图
		TextView tvEmp = new TextView(this);
		tvEmp.setText("暂无上传记录");
		tvEmp.setGravity(Gravity.CENTER);
		tvEmp.setTextSize(14);

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);

		this.addContentView(tvEmp, params);
		phl = (PinnedHeaderListView) findViewById(R.id.phl);
		phl.setEmptyView(tvEmp);

		View HeaderView = getLayoutInflater().inflate(R.layout.listview_item_header, phl, false);
		phl.setPinnedHeader(HeaderView);

		// This activity serves as both the click listener and the status-change listener for the
		// adapter.
		adapter = new UploadAdapter(INSTANCE, data, R.layout.upload_item,this, INSTANCE);
		
		phl.setAdapter(adapter);

		phl.setOnScrollListener(adapter);
		
		// In edit mode, a touch-down while a row is chosen reverses that row's choose and delete
		// animations. For example, choosePosition 7 with first visible position 5 targets child 2.
		// Returning false lets the list still handle the touch.
		phl.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				
				if (isEdit) {
	
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						if (choosePosition != -1) {
							
						 // 根据 ListView 的位置找出当前点击的View  
						int index =  choosePosition-phl.getFirstVisiblePosition();
	
		
					// 确保是在可见范围内  
					    if (index >= 0 && index < phl.getChildCount()) {  
					        // 重设图片的状态  
					    
							final Animation chooseAnimationSecond = AnimationUtils.loadAnimation(INSTANCE, R.anim.rotate_second);
							chooseAnimationSecond.setFillAfter(true);
							final Animation delAnimationOut = AnimationUtils.loadAnimation(INSTANCE, R.anim.del_out);
							delAnimationOut.setFillAfter(true);

							phl.getChildAt(index).findViewById(R.id.ivChoose).startAnimation(chooseAnimationSecond);
						    phl.getChildAt(index).findViewById(R.id.ivDel).startAnimation(delAnimationOut);
						    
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

		// Hides the upload area and shows the back button, the title and the right-hand menu
		// button.
		llTRightUpload.setVisibility(View.GONE);
		btnTLeft.setVisibility(View.VISIBLE);
		btnTLeft.setBackgroundResource(R.drawable.back);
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
	/*
	 * 适配器回调
	 */
	@Override
	public void change(int position) {
		// Finished rows have nothing to pause or resume.
		if (!"正在上传".equals(data.get(position).getTitle())) {
			return;
		}
		
		// Sends a single-file task with the row's path, id and target folder. Type 1 goes out when
		// the row's uploading flag is clear, and type 0 when it is set.
		Intent serviceIntent=new Intent(this, UploadService.class);

		data.get(position).getFilePath();
		String uploadId=data.get(position).getUploadId();
		if (!data.get(position).isUploading() ) {
			
			String[] arr = { data.get(position).getFilePath() };
			String[] taskTimeArr={uploadId};
			serviceIntent.putExtra("taskArray", arr);
			serviceIntent.putExtra("taskArrayTimeIds",taskTimeArr);
			serviceIntent.putExtra("targetFolderId",data.get(position).getTargetFolderId());
			serviceIntent.putExtra("type", 1);
			startService(serviceIntent);
		} else {
			String[] arr = { data.get(position).getFilePath() };
			String[] taskTimeArr={uploadId};
			serviceIntent.putExtra("taskArray", arr);
			serviceIntent.putExtra("targetFolderId",data.get(position).getTargetFolderId());
			serviceIntent.putExtra("taskArrayTimeIds",taskTimeArr);
			serviceIntent.putExtra("type", 0);
			startService(serviceIntent);
		}

	}
	
	/**
	 * Marks row i finished with the current time, then rebuilds items as the remaining uploading
	 * rows followed by all other rows. For example, [U0,U1,F2] with i=0 becomes [U1,U0,F2] and
	 * returns 1. Row i has already been retitled, so it always lands in the second list, ahead of
	 * older finished rows.
	 */
	protected int sortList(List<PinnedHeader> items, final int i,String uploadId) {
		// 更改正在上传的任务
		PinnedHeader pinnedHeader = items.get(i);
		pinnedHeader.setTitle("已经上传");
		pinnedHeader.setUploading(false);
		pinnedHeader.setUploadId(uploadId);
		pinnedHeader.setTime(formatTime(System.currentTimeMillis()));

		// 交换位置
		
		List<PinnedHeader> list=new ArrayList<PinnedHeader>();
		List<PinnedHeader> list2=new ArrayList<PinnedHeader>();
		
		for (int j = 0; j < items.size(); j++) {
			if(items.get(j).getTitle().equals("正在上传")){
				if(i!=j){
					list.add(items.get(j));
				}
				
			}else{
				list2.add(items.get(j));
			}
		}
		items.clear();
		items.addAll(list);
		items.addAll(list2);
		
		return list.size();

	}
	private ScanBean.FILETYPE setFileType(String absolutePath) {
		ScanBean.FILETYPE res = ScanBean.FILETYPE.OTHER;
		// The extension is the text after the last "." and is lowercased, so "A.PNG" matches
		// "png". A path with no dot compares the whole path.
		String extension = absolutePath.substring(absolutePath.lastIndexOf(".") + 1).toLowerCase();
		if ("apk".equals(extension)) {
			res = ScanBean.FILETYPE.APK;
		} else if ("txt".equals(extension)) {
			res = ScanBean.FILETYPE.OTHER;
		} else if ("jpeg".equals(extension) || "bmp".equals(extension) || "jpg".equals(extension)
				|| "png".equals(extension)) {
			// Mapping: apk gives APK; the listed image extensions give IMAGE; the listed audio and
			// video extensions give AUDIO; anything else, txt included, gives OTHER.
			res = ScanBean.FILETYPE.IMAGE;
		} else if ("mp3".equals(extension) || "acc".equals(extension) || "amr".equals(extension)
				|| "ogg".equals(extension) || "pcm".equals(extension)) {
			res = ScanBean.FILETYPE.AUDIO;
		} else if ("3gp".equals(extension) || "mp4".equals(extension) || "rmvb".equals(extension)
				|| "flv".equals(extension) || "avi".equals(extension)) {
			res = ScanBean.FILETYPE.AUDIO;
		}

		
		return res;
	}
	private String formatTime(Long time) {
		System.out.println("time:"+time);
		// "kk" formats the hour as 1–24. A null time would fail when it is unboxed for Date.
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
		
		
		return f.format(new Date(time));
	}

	private BroadcastReceiver uploadReceiver=new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action=intent.getAction();
			// Every action reads filePath and uploadId, so each broadcast must carry extras.
			String filePath=intent.getExtras().getString("filePath");
			String uploadId=intent.getExtras().getString("uploadId");
			if (action.equals("com.example.fengyu.demo.service.progress")) {
				int progress=intent.getExtras().getInt("progress");
				for (int i = 0; i <data.size() ; i++) {
					// A row matches only when the upload id and the path are equal and its
					// uploading flag is set. Progress is stored in the row's position field.
					if (data.get(i).getUploadId().equals(uploadId) && data.get(i).getFilePath().equals(filePath)&&data.get(i).isUploading()) {
						data.get(i).setPosition(progress);
						
						if(progress==100){
							//删除正在上传文件
							uploadFiles.remove(uploadId);
							
							// The folder id is read before sortList reorders data, after which
							// index i no longer points at this row.
							String rowFolderId=data.get(i).getTargetFolderId();
							sortList(data, i, uploadId);
							
							try{
								RootFoldersDB rootFoldersDB=RootFoldersDB.getInstance(INSTANCE);
								// The count update is serialized on the RootFoldersDB class, and
								// any exception from it is ignored.
								synchronized (rootFoldersDB.getClass()) {
									// Uses the finished row's own target folder.
									rootFoldersDB.updateDataNumAdd(rowFolderId,AppContext.getUserId(getApplicationContext()));
								} 
							}catch(Exception e){
								
							}
						}
						// Stops at the first matching row, so one broadcast updates at most one
						// row.
						break;
					}
				}
				adapter.notifyDataSetChanged();
			}else if(action.equals("com.example.fengyu.demo.service.error")){
				String errMsg=intent.getExtras().getString("errMsg");
				for (int i = 0; i < data.size(); i++) {
					// Errors match rows by path alone; every row with that path is toasted and
					// marked not uploading.
					if (filePath.equals(data.get(i).getFilePath())) {
						Toaster.toast(INSTANCE, errMsg, Toast.LENGTH_SHORT);
						data.get(i).setUploading(false);
						data.get(i).setUploadStatus(false);
					}
				}
				adapter.notifyDataSetChanged();
				// 添加到数据库
				synchronized (uploadDb) {
					try {
						// Records status 2 for this upload id and path, under the uploadDb lock.
						uploadDb.update(uploadId, filePath, 2, AppContext.getUserId(getApplicationContext()));
					} catch (Exception e) {

						e.printStackTrace();
					}
				}
			}else if(action.equals("com.example.fengyu.demo.service.isContinued")){
				// Answers the continue broadcast by starting the service with type -1 and no task
				// data.
				Intent serviceIntent=new Intent(INSTANCE,UploadService.class);
				serviceIntent.putExtra("type", -1);
				startService(serviceIntent);
			}
		}
	};

	@Override
	protected void onDestroy() {
		try{
			// Wrapped because unregisterReceiver throws if the receiver is not registered.
			unregisterReceiver(uploadReceiver);
		}catch(Exception e){
			
		}
		
		super.onDestroy();
	}
	
	
	/**
	 * 暂停所有正在上传的任务
	 */
	private void pauseAll(){
		
		Intent serviceIntent=new Intent(UploadListActivity2.this, UploadService.class);	

		List<String> sFilePaths=new ArrayList<String>();
		List<String> sUploadIds=new ArrayList<String>();
		// Gathers the path and id of every row whose uploading flag is set, in matching order.
		for (int i = 0; i <data.size(); i++) {
			if (data.get(i).isUploading()) {
				sUploadIds.add(data.get(i).getUploadId());
				sFilePaths.add(data.get(i).getFilePath());
			}
		}
	
		
		String[] arr=new String[sFilePaths.size()];
		sFilePaths.toArray(arr);
		// Sized from sFilePaths, which always has the same length as sUploadIds.
		String[] arr1=new String[sFilePaths.size()];
		sUploadIds.toArray(arr1);
		serviceIntent.putExtra("taskArray", arr);
		serviceIntent.putExtra("taskArrayTimeIds", arr1);
		// Unlike the other service calls, no targetFolderId extra is sent here.
		serviceIntent.putExtra("type", 1);
		startService(serviceIntent);
		
		// The local flags are cleared only after the type 1 request has been sent.
		for (int i = 0; i <data.size(); i++) {
			if (data.get(i).isUploading()) {
				data.get(i).setUploading(false);
			}
		}
		adapter.notifyDataSetChanged();
	}
	/*
	 * 点击事件
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnTLeft:
				finish();
				break;
			case R.id.ivRight:
				// While editing, the menu icon pauses every upload and leaves edit mode, but only
				// when the list has rows.
				if(isEdit){
					if (data.size()!=0) {
						
						llTRightNor.setVisibility(View.VISIBLE);
						pauseAll();
						isEdit=isEdit?false:true;
						changeEditable(isEdit);
						adapter.notifyDataSetChanged();

					}	
				}else{
					showRightDialog();
				}
				break;
			case R.id.llTRightNor:
				// Outside edit mode this opens the menu; inside it, it just leaves edit mode
				// without pausing.
				if(!isEdit){
					showRightDialog();
				}else{
					
					isEdit=isEdit?false:true;
					changeEditable(isEdit);
					adapter.notifyDataSetChanged();

					llTRightNor.setVisibility(View.VISIBLE);
				}
				break;
			default:
				break;
		}
	}
	
	/**
	 * 显示上传记录设置对话框
	 */
	public void showRightDialog() {
		
		ArrayList<DialogItem> mItems = new ArrayList<DialogItem>();

		mItems.add(new DialogItem(R.string.choose_operate, R.layout.custom_dialog_title));
		
		mItems.add(new DialogItem(R.string.qing_kong, R.layout.custom_dialog_normal) {		
			@Override
			public void onClick() {
				showClearDialog();
			}
		});
		mItems.add(new DialogItem(R.string.dialog_del, R.layout.custom_dialog_normal){
			@Override
			public void onClick() {
				
				// Delete toggles edit mode only when rows exist, so an empty list stays out of
				// edit mode.
				if (data.size()!=0) {

					llTRightNor.setVisibility(View.VISIBLE);
					isEdit=isEdit?false:true;
					changeEditable(isEdit);
					adapter.notifyDataSetChanged();
					super.onClick();
				}
				
			}
		});
		mItems.add(new DialogItem(R.string.app_cancel, R.layout.custom_dialog_cancel));

		// Items go in display order: title, clear, delete, then cancel.
		Tools.createCustomDialog(this, mItems, R.style.CustomDialogOld);

	}
	/**
	 * Sets the edit flag on every row and hides any shown delete button.
	 */
	private void changeEditable(boolean editable) {
		for (int i = 0; i <data.size() ; i++) {
			((PinnedHeader)data.get(i)).setEdit(editable);
			((PinnedHeader)data.get(i)).setShowDel(false);
		}
	}
	
	
	/**
	 * 清空
	 */
	private void showClearDialog() {

		
		clearDialog = new Dialog(UploadListActivity2.this, R.style.myDialog);
		clearDialog.setContentView(R.layout.clear_dialog);

		clearDialog.show();
		clearDialog.findViewById(R.id.btnCancle).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				clearDialog.dismiss();
			}
		});
		clearDialog.findViewById(R.id.btnOk).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				clearDialog.dismiss();

				// Clears the rows on screen first, then deletes every upload record for the user
				// by passing a null record.
				data.clear();
				adapter.notifyDataSetChanged();
				Toaster.toast(INSTANCE, "上传记录已清空", Toast.LENGTH_SHORT);

				synchronized (uploadDb) {
					uploadDb.delete(null,AppContext.getUserId(getApplicationContext()));
				}
				synchronized (localRecoderDb) {
					// Every local recorder entry for the user is rewritten with isUpload "no".
					List<LocalRecoderBean> list=localRecoderDb.queryAll(AppContext.getUserId(getApplicationContext()));
					Log.i("dir", "上传========：："+list);
					for (LocalRecoderBean bean:list) {
						bean.filepath=bean.filepath;
						bean.isUpload="no";
						bean.time=bean.time;
						bean.userId=bean.userId;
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
		
		// 根据 ListView 的位置找出当前点击的View  
		
		Animation chooseAnimationFirst = AnimationUtils.loadAnimation(INSTANCE, R.anim.rotate_first);
	      chooseAnimationFirst.setFillAfter(true);
		
	    Animation chooseAnimationSecond = AnimationUtils.loadAnimation(INSTANCE, R.anim.rotate_second);
	    chooseAnimationSecond.setFillAfter(true); 
	    
	    Animation delAnimationIn = AnimationUtils.loadAnimation(INSTANCE, R.anim.del_in);
	    final Animation delAnimationOut = AnimationUtils.loadAnimation(INSTANCE, R.anim.del_out);
	    delAnimationOut.setFillAfter(true);
	    
	    // Reverses the animation of the previously chosen row if it is still on screen.
	    int index1 =  choosePosition-phl.getFirstVisiblePosition();
	    
	    // 确保是在可见范围内  
	    if (index1 >= 0 && index1 < phl.getChildCount()) {  
	        // 重设图片的状态  
	    	
		    phl.getChildAt(index1).findViewById(R.id.ivChoose).startAnimation(chooseAnimationSecond);
		    phl.getChildAt(index1).findViewById(R.id.ivDel).startAnimation(delAnimationOut);
		    
	    }
	    final int index = position-phl.getFirstVisiblePosition();  
	    
	    // 确保是在可见范围内  
	    if (index >= 0 && index < phl.getChildCount()) {  
	    	
	    	choosePosition = position; 

		    phl.getChildAt(index).findViewById(R.id.ivChoose).startAnimation(chooseAnimationFirst);
		    phl.getChildAt(index).findViewById(R.id.ivDel).setVisibility(View.VISIBLE);
		    phl.getChildAt(index).findViewById(R.id.ivDel).startAnimation(delAnimationIn);
	    }   
	   
		
	} 
	@Override
	public void onDelClicks(int position) {
		int index =  position-phl.getFirstVisiblePosition();  
		   
		   
		    
		    // 确保是在可见范围内  

		   if (index >= 0 && index < phl.getChildCount()) {  
		    	
			    Animation itemDeleteAnimation = AnimationUtils.loadAnimation(INSTANCE, R.anim.item_delete);
			    
			    itemDeleteAnimation.setAnimationListener(new AnimationListener() {
					
					@Override
					public void onAnimationStart(Animation animation) {
						
					}
					
					@Override
					public void onAnimationRepeat(Animation animation) {
						
					}
					
					@Override
					public void onAnimationEnd(Animation animation) {
						// The record is deleted by path and upload id once the removal animation
						// has finished.
						Upload upload = new Upload();
						
						
						upload.filepath = data.get(position).getFilePath();
						upload.uploadId=data.get(position).getUploadId();
						synchronized (uploadDb) {// 原子操作
							uploadDb.delete(upload,AppContext.getUserId(getApplicationContext()));
						}
						//更新localRecoder
						synchronized (localRecoderDb) {
							LocalRecoderBean bean=localRecoderDb.queryBySig(upload.filepath, AppContext.getUserId(getApplicationContext()));
							if (bean!=null) {
								// Copies path, user and time from the stored entry and sets
								// isUpload to "no".
								LocalRecoderBean lb=new LocalRecoderBean();
								lb.filepath=upload.filepath;
								lb.userId=bean.userId;
								lb.time=bean.time;
								lb.isUpload="no";
								localRecoderDb.update(lb);
							}
						}
						
						// Removes the row by its adapter position, then clears the chosen row.
						data.remove(position);
						adapter.notifyDataSetChanged();
						
						choosePosition=-1;
					}
				});
				
				phl.getChildAt(index).startAnimation(itemDeleteAnimation);
				
			}
	
	}


}
