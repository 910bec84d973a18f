/*
 * Shows the upload screen for one local file, passed in by path, and lets the user start or pause
 * its upload through UploadService. onCreate reads the path, loads the matching local record and
 * the user's root folders, then picks a target folder by the record's type and fills in the name,
 * size and folder. Each click on the upload button sends an intent to UploadService and writes the
 * matching state to UploadDb. A receiver registered in onStart and removed in onStop applies
 * progress, error, continue and cancel broadcasts for this file only. The back key and the back
 * button share a path that, when a stored flag is set, clears cookies, stops services, resets
 * stored times and exits the app.
 */
package com.renvatia.lanvedor.fycz.ui.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.renvatia.lanvedor.app.AppContext;
import com.renvatia.lanvedor.app.AppManager;
import com.renvatia.lanvedor.db.LocalFileDb;
import com.renvatia.lanvedor.db.RootFoldersDB;
import com.renvatia.lanvedor.db.UploadDb;
import com.renvatia.lanvedor.fycz.R;
import com.renvatia.lanvedor.fycz.service.upload.UploadService;
import com.renvatia.lanvedor.model.bean.FoldersAndFilesRoot;
import com.renvatia.lanvedor.model.bean.LocalFileBean;
import com.renvatia.lanvedor.utils.LogUtils;
import com.renvatia.lanvedor.utils.StringUtils;
import com.renvatia.lanvedor.utils.Toaster;

import java.io.File;
import java.util.List;

import org.lanvedor.niggdownload.core.Consoler;

public class SingleUploadDetailActivity2 extends BaseActivity implements View.OnClickListener {

	
	/**
	 * bmp holds the photo sampled by getPic. bmpIcon is the bitmap shown in ivIconFlag and is
	 * recycled in onDestroy.
	 */
	private Bitmap bmp = null;
	private Bitmap bmpIcon = null;
	private File uploadFile = null;
	private TextView tvFileName, tvFileSize, tvFilePath, tvUploadFolderName,tvTopTitle, tvProgress, tvUploadButtonText;
	private LinearLayout llTLeft, llStartUpload;
	private Button btnTLeft;
	private  ImageView ivRight,ivIconFlag;
	/**
	 * Decides what the next click on llStartUpload does: true sends a pause intent (type -1),
	 * false sends a start intent (type 0). The receiver sets it back to false on error or cancel.
	 */
	private boolean isUploading = false;
	private boolean isStarted = false;
	/**
	 * Reference to this activity, used as the Context for database lookups and toasts. It is set
	 * in onCreate before initData, which needs it.
	 */
	private SingleUploadDetailActivity2 INSTANCE;
	private ProgressBar pbUploadBar,pbUploadBarSix;
	/**
	 * INIT is the only value, and onCreate passes it to updateUI.
	 */
	private static enum SwitchUpdateUiCommand {
		INIT
	}
	private UploadDb uploadDb;
	private LocalFileDb LocalFileDb_2;
	RootFoldersDB  rootFoldersDB;
	private LocalFileBean  localFileBean;
	/**
	 * Set in buildComponents from the root folder whose type matches the file's type. If no folder
	 * matches, both stay null and the folder name shown is empty.
	 */
	private String targetFolderId;
	private String targetFolderName;
	/**文件的路径*/
	private String filePath;
	/**主页面 文件目录*/
	private List<FoldersAndFilesRoot> rootFolders ;
	/**
	 * sp1 is opened in onCreate on "manageNotarization_time", so the null checks in onKeyDown and
	 * onClick normally find it set and read the "timeStampIsNull" key from that file. sp3 is
	 * opened lazily.
	 */
	private SharedPreferences sp1 ,sp2,sp3;
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_single_upload_detail);
		AppContext.time = null;
		INSTANCE = this;
		sp1 = getSharedPreferences("manageNotarization_time", MODE_APPEND);
		// The order matters: processExtraData sets filePath, initData uses filePath and INSTANCE
		// to load the record, and buildComponents reads localFileBean and rootFolders.
		processExtraData();
		initData();
		buildComponents();
		getData();
		updateUI(SwitchUpdateUiCommand.INIT);
	}
	
/**
 * 接受activity传来的文件路径
 */
	@Override
	protected void processExtraData() {
		// This is null if the caller sent no "filePath" extra, and the upload click then refuses
		// to start.
		filePath =getIntent().getStringExtra("filePath");
		
	}

	/**
	 * 获得目录
	 */
	@Override
	protected void initData() {
		uploadDb =UploadDb.getInstance(INSTANCE);
		LocalFileDb_2 =LocalFileDb.getInstance(INSTANCE);
		rootFoldersDB =RootFoldersDB.getInstance(INSTANCE);
		// AppContext.user1 must already be set. Both lookups are scoped to its userID.
		rootFolders =rootFoldersDB.getRootFolders(AppContext.user1.userID);
		// buildComponents reads localFileBean.type directly, so a stored record must exist for
		// this path.
		localFileBean =LocalFileDb_2.queryBySig(filePath,AppContext.user1.userID);
	}

	@Override
	protected void buildComponents() {
		initTopViews();
		ivIconFlag =(ImageView)findViewById(R.id.ivIconFlag);
		pbUploadBar =(ProgressBar) findViewById(R.id.pbUploadBar);
		pbUploadBarSix =(ProgressBar) findViewById(R.id.pbUploadBarSix);
		// Above SDK 23 pbUploadBar is shown; at 23 and below pbUploadBarSix is shown. The receiver
		// updates both, so the visible one stays current.
		if (Build.VERSION.SDK_INT > 23) {
			pbUploadBar.setVisibility(View.VISIBLE);
			pbUploadBarSix.setVisibility(View.GONE);
		}else {
			pbUploadBar.setVisibility(View.GONE);
			pbUploadBarSix.setVisibility(View.VISIBLE);
		}
		tvProgress =(TextView)findViewById(R.id.tvProgress);
		tvFileName = (TextView) findViewById(R.id.tvFileName);
		tvFileSize = (TextView) findViewById(R.id.tvFileSize);
		tvFilePath = (TextView) findViewById(R.id.tvFilePath);
		tvUploadFolderName = (TextView) findViewById(R.id.tvUploadFolderName);
		tvUploadButtonText =(TextView)findViewById(R.id.tvUploadButtonText);
		llStartUpload = (LinearLayout) findViewById(R.id.llStartUpload);
		llStartUpload.setOnClickListener(this);
		
		
		/**
		 * 1=本地录音 2=幕布录音
		 * 3=本地文件 4=拍照 5=本地拍视频 0=拍视频
		 */
		
		if ("1".equals(localFileBean.type)) {
			// Local type maps to root folder type as follows: 1 and 2 map to 1, 3 to 2, 4 to 3, 5
			// to 4, and 0 to 5. None of these loops breaks, so the last matching folder in
			// rootFolders wins.
			for (FoldersAndFilesRoot item : rootFolders) {
				if ("1".equals(item.getType()) ) {
					targetFolderId=item.getFolderID()+"";
					targetFolderName =item.getFolderName();
				}
			}
			bmpIcon =BitmapFactory.decodeResource(getResources(), R.drawable.audio_icon);
			ivIconFlag.setImageBitmap(bmpIcon);
		}else if ("2".equals(localFileBean.type)) {
			for (FoldersAndFilesRoot item : rootFolders) {
				if ("1".equals(item.getType()) ) {
					targetFolderId=item.getFolderID()+"";
					targetFolderName =item.getFolderName();
				}
			}
			bmpIcon =BitmapFactory.decodeResource(getResources(), R.drawable.audio_icon);
			ivIconFlag.setImageBitmap(bmpIcon);
		}else if ("3".equals(localFileBean.type)) {
			for (FoldersAndFilesRoot item : rootFolders) {
				if ("2".equals(item.getType()) ) {
					targetFolderId=item.getFolderID()+"";
					targetFolderName =item.getFolderName();
				}
			}
			bmpIcon =BitmapFactory.decodeResource(getResources(), R.drawable.audio_icon);
			ivIconFlag.setImageBitmap(bmpIcon);
		}else if ("4".equals(localFileBean.type)) {
			for (FoldersAndFilesRoot item : rootFolders) {
				if ("3".equals(item.getType()) ) {
					targetFolderId=item.getFolderID()+"";
					targetFolderName =item.getFolderName();
				}
			}
			 // For photos the thumbnail is decoded from the file itself at 1/8 scale. Type 0 sets
			 // no icon at all.
			 bmpIcon = getPic(localFileBean.filepath);
			 ivIconFlag.setImageBitmap(bmpIcon);
		}else if ("5".equals(localFileBean.type)) {
			for (FoldersAndFilesRoot item : rootFolders) {
				if ("4".equals(item.getType()) ) {
					targetFolderId=item.getFolderID()+"";
					targetFolderName =item.getFolderName();
				}
			}
			bmpIcon =BitmapFactory.decodeResource(getResources(), R.drawable.video_icon);
			ivIconFlag.setImageBitmap(bmpIcon);
		}else if ("0".equals(localFileBean.type)) {
			for (FoldersAndFilesRoot item : rootFolders) {
				if ("5".equals(item.getType()) ) {
					targetFolderId =item.getFolderID()+"";
					targetFolderName =item.getFolderName();
				}
			}
		}
		String filePath = localFileBean.filepath;
		// Keeps the text after the last '/': "/sdcard/a/rec.amr" gives "rec.amr". A path with no
		// '/' is kept whole, because lastIndexOf returns -1 and substring then starts at 0.
		String fileName = filePath.substring(filePath.lastIndexOf("/") + 1, filePath.length());
		tvFileName.setText(fileName);
		// The size is shown as stored in the record, with no formatting.
		tvFileSize.setText(localFileBean.size);
		tvUploadFolderName.setText(targetFolderName);
	}
	private void initTopViews() {
		llTLeft = (LinearLayout) findViewById(R.id.llTLeft);
		btnTLeft = (Button) findViewById(R.id.btnTLeft);
		tvTopTitle = (TextView) findViewById(R.id.tvTopTitle);
		ivRight =(ImageView)findViewById(R.id.ivRight);
		ivRight.setVisibility(View.GONE);
		llTLeft.setVisibility(View.VISIBLE);
		btnTLeft.setVisibility(View.VISIBLE);
		btnTLeft.setBackgroundResource(R.drawable.back);
		tvTopTitle.setVisibility(View.VISIBLE);
		tvTopTitle.setText("上传文件");
		
		btnTLeft.setOnClickListener(this);
	}
	/*按键监听*/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
			// When the stored flag timeStampIsNull is true, this runs the same exit sequence as
			// the back button. In every case the event is then passed on to super.
			if ((keyCode == KeyEvent.KEYCODE_BACK)) {
				if (sp1==null) {
					sp1 = this.getSharedPreferences("timeStampIsNull", Context.MODE_APPEND); 
				}
				boolean timeStampIsNull = sp1.getBoolean("timeStampIsNull", false);
				if (timeStampIsNull) {
					/* 清除WEBVIEW*/
			        CookieSyncManager.createInstance(this);
			        CookieManager cookieManager = CookieManager.getInstance();
			        		cookieManager.removeAllCookie();	
					/* 停止服务并重置记录*/
					Consoler.stopService(this);
					// Both the downloader service and UploadService are stopped before the stored
					// times are reset.
					Intent intent = new Intent(this,UploadService.class);
					stopService(intent);
					if (sp3==null) {
						sp3 =getSharedPreferences("app_sevice_time", Context.MODE_PRIVATE);
					}
					// Each write opens its own editor and commits synchronously. appEndTime is
					// stored in whole seconds, so 5,432 ms is stored as 5.
					sp3.edit().putLong("appEndTime", System.currentTimeMillis()/1000).commit();
					sp3.edit().putLong("startAppTimes", 0).commit();
					sp3.edit().putLong("lastUseTime", 0).commit();
					if (sp1==null) {
						sp1 = this.getSharedPreferences("manageNotarization_time", Context.MODE_APPEND); 
					}
					sp1.edit().putString("timeStamp", null).commit();
					// Unlike the back-button path, this path also clears the flag.
					sp1.edit().putBoolean("timeStampIsNull",false).commit();
				    // AppExit is called last, after every commit, so the reset values are already
				    // saved.
				    AppManager.getAppManager().AppExit(this);
				}
			}
	
		
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * getData and updateUI have empty bodies, so the calls from onCreate do nothing in this class.
	 */
	@Override
	protected void getData() {
	}

	@Override
	protected void updateUI(final Object commandObject) {
	}

	
	/**
	 * 按 1/8 采样解码图片
	 */
	private Bitmap getPic(String picPath){
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// Keeps one pixel in eight along each side, so a 4000×3000 photo decodes to 500×375, which
		// is 1/64 of the pixels. decodeFile returns null if the file cannot be decoded.
		opts.inSampleSize = 8;
		bmp =  BitmapFactory.decodeFile(picPath,opts);
		return bmp;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Back button: the same flag check as onKeyDown, but when the flag is false the activity
		// just finishes.
		case R.id.btnTLeft:
			if (sp1==null) {
				sp1 = this.getSharedPreferences("timeStampIsNull", Context.MODE_APPEND); 
			}
			boolean timeStampIsNull = sp1.getBoolean("timeStampIsNull", false);
			if (timeStampIsNull) {
				
				/* 清除WEBVIEW*/
				CookieSyncManager.createInstance(this);
				CookieManager cookieManager = CookieManager.getInstance();
				cookieManager.removeAllCookie();
				/* 停止服务并重置记录*/
				Consoler.stopService(this);
				Intent intent = new Intent(this,UploadService.class);
				stopService(intent);
				if (sp3==null) {
					sp3 =getSharedPreferences("app_sevice_time", Context.MODE_PRIVATE);
				}
				sp3.edit().putLong("appEndTime", System.currentTimeMillis()/1000).commit();
				sp3.edit().putLong("startAppTimes", 0).commit();
				sp3.edit().putLong("lastUseTime", 0).commit();
				if (sp1==null) {
					sp1 = this.getSharedPreferences("manageNotarization_time", Context.MODE_APPEND); 
				}
				// The timeStampIsNull flag is left unchanged on this path.
				sp1.edit().putString("timeStamp", null).commit();
				AppManager.getAppManager().AppExit(this);
			}else {
				finish();
			}
			break;

		case R.id.llStartUpload:
			// Once the upload is complete, the click only finishes the activity and returns before
			// the checks below.
			if (tvUploadButtonText.getText().equals("上传完成")) {
				finish();
				return;
			}
			// This checks the path taken from the intent, not the record's path, before any
			// service call.
			if (TextUtils.isEmpty(filePath) || !new File(filePath).exists()) {  //文件路径的问题
				Toaster.toast(INSTANCE, "文件不存在，无法上传", Toast.LENGTH_SHORT);
				return;
			}
			// An upload needs a target folder. If no root folder matched the file's type, the
			// shown name is empty and the click stops here.
			if (StringUtils.isEmpty(tvUploadFolderName.getText().toString().trim())) {
				Toaster.toast(INSTANCE, "请选择上传目录", Toast.LENGTH_SHORT);
			} else {
				isStarted = true;
				// The service extras are arrays, and this screen sends one path and its upload id,
				// both at index 0.
				String[] uploadId = {localFileBean.uploadId};
				String[] filePaths = {localFileBean.filepath};

				if (isUploading) {  //正在上传
					LogUtils.i(TAG, "=kaishi==isUploading=>>>"+isUploading);
					llStartUpload.setEnabled(true);
					isUploading = false;
					// The pause intent carries the same path and id with type -1 and no folder id.
					// The record is then stored with state 2.
					Intent intent =new Intent(SingleUploadDetailActivity2.this, UploadService.class);
					intent.putExtra("taskArray", filePaths);
					intent.putExtra("taskArrayTimeIds", uploadId);
					intent.putExtra("type", -1);
					startService(intent);
					tvUploadButtonText.setText("开始上传");
					// 更新数据库（暂停状态）
					if (filePaths != null && filePaths.length > 0) {
						// Locking uploadDb serialises this write with any other code that
						// synchronises on the same instance.
						synchronized (uploadDb) {
							uploadDb.update(localFileBean.uploadId, filePaths[0],
									2,AppContext.getUserId(getApplicationContext()));
						}
					}
					
				} else { //暂停 状态
					// This is marked as uploading before the service reports anything. An error or
					// cancel broadcast resets it.
					isUploading = true;
					Intent intent =new Intent(SingleUploadDetailActivity2.this, UploadService.class);
					
					intent.putExtra("taskArray", filePaths);
					intent.putExtra("targetFolderId", targetFolderId);  //目录的id值
					intent.putExtra("sendTime", 10);
					// type 0 and the targetFolderId resolved in buildComponents set this start
					// intent apart from the pause intent. The record is then stored with state 1.
					intent.putExtra("type", 0);
					intent.putExtra("uploadType", 1);
					intent.putExtra("taskArrayTimeIds", uploadId);
					startService(intent);

					tvUploadButtonText.setText("暂停");
					// 更新数据库（上传中状态）
					if (filePaths != null && filePaths.length > 0) {
						synchronized (uploadDb) {
							uploadDb.update(localFileBean.uploadId, filePaths[0],
									1, AppContext.getUserId(getApplicationContext()));
						}
					}
				}
			}
			break;

		default:
			break;
		}

	}

	/**
	 * Registered without a handler, so onReceive runs on the main thread and can update views
	 * directly.
	 */
	private BroadcastReceiver uploadReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			String filePath = intent.getExtras().getString("filePath");
			String uploadId = intent.getExtras().getString("uploadId");
			// Broadcasts for other files or upload ids are ignored. The cancel broadcast carries
			// only the upload id; it reaches the outer else branch and is handled when that id matches.
			if (localFileBean.uploadId.equals(uploadId) && localFileBean.filepath.equals(filePath)) {
				if (action.equals("com.example.sample.demo.service.progress")) {
					   int progress = intent.getExtras().getInt("progress");
	                    intent.getExtras().getString("targetFolderId");
	                    tvProgress.setText("上传进度:"+progress + "%");
	                    pbUploadBar.setProgress(progress);
	                    pbUploadBarSix.setProgress(progress);
	                    // If something has disabled the button, the first progress event
	                    // re-enables it and switches it to the pause state.
	                    if (!llStartUpload.isEnabled()) {
							isUploading = true;
							llStartUpload.setEnabled(true);
							tvUploadButtonText.setText("暂停");
						}
	                    // This branch runs only at exactly 100. A value of 99, for example, only
	                    // updates the text to "上传进度:99%" and the bars.
	                    if (progress == 100) {
	                        Toaster.toast(INSTANCE, "上传完成", Toast.LENGTH_SHORT);
	                        tvUploadButtonText.setText("上传完成");
	                       
                    		LocalFileDb.getInstance(INSTANCE).delete(filePath);
                      
							 // At 100% the local record is deleted. The click then sees "上传完成" and
							 // finishes without starting or stopping the service again.
							 llStartUpload.performClick();
	                    }
					
				} else if (action.equals("com.example.sample.demo.service.error")) {
					// Shows the service's message and returns the button to the start state, so
					// the next click starts the upload again.
					String errMsg = intent.getExtras().getString("errMsg");
					Toaster.toast(INSTANCE, errMsg, Toast.LENGTH_SHORT);
					llStartUpload.setEnabled(true);
					isUploading = false;
					tvUploadButtonText.setText("开始上传");
				}else if (action.equals("com.example.sample.demo.service.isContinued")) {
					// Answers with a type -1 intent that carries no path, id or folder.
					Intent intent1 =new Intent(SingleUploadDetailActivity2.this, UploadService.class);
					
					intent1.putExtra("type", -1);
					startService(intent1);
				}
				
				 } else if(action.equals("com.renvatia.lanvedor.cancalupload")
						 && localFileBean.uploadId.equals(uploadId)){
					// Resets the button to the start state without writing to UploadDb.
					Log.i("TAG", "canceupload======>>>>>>"+uploadId);
					isUploading = false;
					llStartUpload.setEnabled(true);
					tvUploadButtonText.setText("开始上传");
				 }else {
					 // Broadcasts for other files, and unmatched cancels, end here with only a
					 // console line.
					 System.out.println("不是拍照或录像上传");
				 }

		}
	};

	@Override
	protected void onStop() {
		try {
			// Exceptions are swallowed, so unregistering a receiver that never got registered does
			// not crash the activity.
			unregisterReceiver(uploadReceiver);
		} catch (Exception e) {
		}
		super.onStop();
	}

	@Override
	protected void onStart() {
		// Registering here and unregistering in onStop means progress is applied only while the
		// screen is visible. Broadcasts sent while it is stopped are missed.
		init();
		super.onStart();
	}

	private void init() {
		// 广播 上传返回值的
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.example.sample.demo.service.progress");
		filter.addAction("com.example.sample.demo.service.error");
		filter.addAction("com.example.sample.demo.service.isContinued");
		filter.addAction("com.renvatia.lanvedor.cancalupload");
		
		try {
			registerReceiver(uploadReceiver, filter);
		} catch (Exception e) {
		}
	}

	@Override
	protected void onDestroy() {
		// For photos bmpIcon is the same object as bmp, so this also releases the sampled photo.
		if (null!=bmpIcon&&!bmpIcon.isRecycled()) {
			bmpIcon.recycle();
		}
		
		super.onDestroy();
	}
	
}
