/*
 * Shows one local file's details and lets the user start, pause and finish uploading it to a
 * server-side folder through UploadService. onCreate reads the intent extras and loads the file
 * record and the user's root folders from the local databases. It then fills the views and picks
 * the target folder. Clicks on the upload button send start or pause commands to the service and
 * record the matching status in UploadDb. A receiver registered in onStart applies the service's
 * progress, error and cancel broadcasts, and reaching 100 percent closes the screen with
 * RESULT_OK.
 */
package com.renvatia.lanvedor.fycz.ui.activities;

import android.app.Activity;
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
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import com.renvatia.lanvedor.utils.Utils;

import java.io.File;
import java.util.List;

import org.lanvedor.niggdownload.core.Consoler;

public class SingleUploadDetailActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Record of the file being uploaded, looked up in initData by filePath; its uploadId and
	 * filepath identify this screen's task in service broadcasts and in UploadDb updates.
	 */
	private LocalFileBean localFileBean;
	private String filePath;
	/**
	 * Folder id and name come from the intent when given; buildComponents fills in whichever are
	 * missing.
	 */
	private String targetFolderId;
	private String targetFolderName;
	private String uploadfilename;
	private TextView tvProgress,tvFileName,tvFileSize,tvFilePath;
	private ProgressBar pbUploadBar,pbUploadBarSix;
	/**
	 * Holds this activity and is used as the Context for the database singletons and toasts.
	 */
	private SingleUploadDetailActivity INSTANCE;
	private TextView tvUploadFolderName;
	private LocalFileDb localFileDb;
	private RootFoldersDB rootFoldersDB;

	private ImageView ivIconFlag;
	private List<FoldersAndFilesRoot> rootFolders;
	/**
	 * True between a start command and the next pause, error or cancel; onClick uses it to decide
	 * whether the button sends start or pause.
	 */
	private boolean isUploading = false;
	private UploadDb uploadDb;
	
	private SharedPreferences notarizationPrefs;
	private SharedPreferences serviceTimePrefs;
	private SharedPreferences appTimePrefs;
	private Bitmap bmp = null;
	private Bitmap bmpIcon = null;
	private TextView tvUploadButtonText;
	private LinearLayout llStartUpload;
	private File uploadFile = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_single_upload_detail);
		// Keeps the screen on while this activity's window is visible.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		AppContext.time = null;
				INSTANCE = this;
				
		notarizationPrefs = getSharedPreferences("manageNotarization_time", Context.MODE_APPEND);		
		
		// The order matters: initData queries the file record by the filePath read here, and
		// buildComponents reads the localFileBean and rootFolders that initData loads.
		processExtraData();
		initData();
		buildComponents();
		getData();
		updateUI(SwitchUpdateUiCommand.INIT);
	}

	@Override
	protected void processExtraData() {
		// Any exception here is swallowed, leaving the affected fields null.
		try {
			Intent processIntent = getIntent();
			filePath = processIntent.getStringExtra("filePath");
			targetFolderId = processIntent.getStringExtra("targetFolderId");
			targetFolderName = processIntent.getStringExtra("uploadFolderName");
			uploadfilename = processIntent.getStringExtra("filename");
		} catch (Exception e) {
		}
	}
	
	@Override
	protected void initData(){
		uploadDb = UploadDb.getInstance(INSTANCE);
		localFileDb = LocalFileDb.getInstance(INSTANCE);
		rootFoldersDB = RootFoldersDB.getInstance(INSTANCE);
		// Both lookups swallow exceptions, so a failed query leaves rootFolders or localFileBean
		// null instead of stopping the activity.
		try {
			rootFolders = rootFoldersDB
					.getRootFolders(AppContext.user1.userID);
		} catch (Exception e) {
		}
		try {
			localFileBean = localFileDb.queryBySig(filePath, AppContext.user1.userID);
		} catch (Exception e) {
		}
	}

	@Override
	protected void buildComponents() {
		initTopViews();
		ivIconFlag = (ImageView) findViewById(R.id.ivIconFlag);
		pbUploadBar = (ProgressBar) findViewById(R.id.pbUploadBar);
		pbUploadBarSix = (ProgressBar) findViewById(R.id.pbUploadBarSix);
		// Two progress bars exist and only one is shown, depending on whether the device runs API
		// level 23 or later; the receiver updates both.
		if (Build.VERSION.SDK_INT < 23) {
			pbUploadBar.setVisibility(View.VISIBLE);
			pbUploadBarSix.setVisibility(View.GONE);
		} else {
			pbUploadBar.setVisibility(View.GONE);
			pbUploadBarSix.setVisibility(View.VISIBLE);
		}
		tvProgress = (TextView) findViewById(R.id.tvProgress);
		tvFileName = (TextView) findViewById(R.id.tvFileName);
		tvFileSize = (TextView) findViewById(R.id.tvFileSize);
		tvFilePath = (TextView) findViewById(R.id.tvFilePath);
		tvUploadFolderName = (TextView) findViewById(R.id.tvUploadFolderName);
		tvUploadButtonText = (TextView) findViewById(R.id.tvUploadButtonText);
		
		llStartUpload = (LinearLayout) findViewById(R.id.llStartUpload);
		llStartUpload.setOnClickListener(this);
		String namehead=null;
		String type =localFileBean.type;
		// With neither folder id nor name supplied, the folder is chosen from the root folders by
		// the file's type code: types 1 and 2 map to folder type 1, 3 to 2, 4 to 3, 5 to 4 and 0
		// to 5. Each loop keeps scanning after a match, so the last matching folder wins. Types 1,
		// 2 and 3 show the audio icon, type 5 the video icon, type 4 a downsampled preview of the
		// file itself, and type 0 sets no icon.
		if (targetFolderId==null&&targetFolderName==null){
			if ("1".equals(localFileBean.type)) {
				for(FoldersAndFilesRoot folder : rootFolders){
					if("1".equals(folder.getType())){
						targetFolderId = folder.getFolderID()+"";
						targetFolderName = folder.getFolderName();
					}
				}
				bmpIcon = BitmapFactory.decodeResource(getResources(), R.drawable.audio_icon);
				ivIconFlag.setImageBitmap(bmpIcon);
			}
			if ("2".equals(localFileBean.type)) {
				for(FoldersAndFilesRoot folder : rootFolders){
					if("1".equals(folder.getType())){
						targetFolderId = folder.getFolderID()+"";
						targetFolderName = folder.getFolderName();
					}
				}
				bmpIcon = BitmapFactory.decodeResource(getResources(), R.drawable.audio_icon);
				ivIconFlag.setImageBitmap(bmpIcon);
			}
			if ("3".equals(localFileBean.type)) {
				for(FoldersAndFilesRoot folder : rootFolders){
					if("2".equals(folder.getType())){
						targetFolderId = folder.getFolderID()+"";
						targetFolderName = folder.getFolderName();
					}
				}
				bmpIcon = BitmapFactory.decodeResource(getResources(), R.drawable.audio_icon);
				ivIconFlag.setImageBitmap(bmpIcon);
			}
			if ("4".equals(localFileBean.type)) {
				for(FoldersAndFilesRoot folder : rootFolders){
					if("3".equals(folder.getType())){
						targetFolderId = folder.getFolderID()+"";
						targetFolderName = folder.getFolderName();
					}
				}
				bmpIcon = getPic(localFileBean.filepath);
				ivIconFlag.setImageBitmap(bmpIcon);
			}
			if ("5".equals(localFileBean.type)) {
				for(FoldersAndFilesRoot folder : rootFolders){
					if("4".equals(folder.getType())){
						targetFolderId = folder.getFolderID()+"";
						targetFolderName = folder.getFolderName();
					}
				}
				bmpIcon = BitmapFactory.decodeResource(getResources(), R.drawable.video_icon);
				ivIconFlag.setImageBitmap(bmpIcon);
			}
			if ("0".equals(localFileBean.type)) {
				for(FoldersAndFilesRoot folder : rootFolders){
					if("5".equals(folder.getType())){
						targetFolderId = folder.getFolderID()+"";
						targetFolderName = folder.getFolderName();
					}
				}
			}
		}else if (targetFolderId!=null&&targetFolderName==null) {
				namehead = uploadfilename.substring(0,4);
				if (namehead.equals("现场录音")) {
					targetFolderName = "现场录音";
				} else if (namehead.equals("图像文件")) {
					targetFolderName = "照片图片";
				} else if (namehead.equals("录像文件")) {
					targetFolderName = "音频视频";
				} else {
					targetFolderName = "本地文件";
				}
			}
		
		// The display name is the text after the last slash. The extension is the text after the
		// last dot, or the whole name when there is no dot, because lastIndexOf then returns -1.
		String path = localFileBean.filepath;
		String name = path.substring(path.lastIndexOf("/") + 1, path.length());
		String namesign = name.substring(name.lastIndexOf(".") + 1, name.length()).toString();
		namehead = name.substring(0,4);
		 // Type 0 files show their name unchanged. Video extensions get the video prefix unless it
		 // is already present, after every "VID" and underscore is removed; "VID_12_34.mp4"
		 // becomes "1234.mp4" shown after the prefix and an underscore. jpg and png files get the
		 // image prefix unless it is already present, and anything else is shown unchanged.
		 if (type.equals("0")) {
			tvFileName.setText(name);
		  }else {
		 if (namesign.equals("3gp")||(namesign.equals("mp4"))||(namesign.equals("avi"))) {
			 if (namehead.equals("录像文件")) {
				 tvFileName.setText(name);
			 }else {
				 name = name.replaceAll("VID", "");
				 name = name.replaceAll("_", "");
				 tvFileName.setText("录像文件_"+name);
			 }
		} else if (namesign.equals("jpg") || (namesign.equals("png"))) {
				if (namehead.equals("图像文件")) {
					tvFileName.setText(name);
				} else {
					tvFileName.setText("图像文件_"+name);
				}
			} else {
				tvFileName.setText(name);
			}
		  }
		
		tvFileSize.setText(localFileBean.size);
		
		// onClick checks this label before uploading, so an empty folder name blocks the upload.
		tvUploadFolderName.setText(targetFolderName);
	}
	
	/**
	 * 初始化顶部菜单栏
	 */
	private LinearLayout llTLeft;
	private Button btnTLeft;
	private TextView tvTopTitle;
	private ImageView ivRight;

	/**
	 * Sets up the title bar: hides the right icon, shows a back button routed to onClick and sets
	 * the title.
	 */
	private void initTopViews() {
		llTLeft = (LinearLayout) findViewById(R.id.llTLeft);
		btnTLeft = (Button) findViewById(R.id.btnTLeft);
		tvTopTitle = (TextView) findViewById(R.id.tvTopTitle);
		ivRight = (ImageView) findViewById(R.id.ivRight);
		ivRight.setVisibility(View.GONE);

		// 设置控件显示的内容
		llTLeft.setVisibility(View.VISIBLE);
		btnTLeft.setVisibility(View.VISIBLE);
		btnTLeft.setBackgroundResource(R.drawable.back);
		tvTopTitle.setVisibility(View.VISIBLE);
		tvTopTitle.setText("上传文件");

		// 添加响应事件
		
		btnTLeft.setOnClickListener(this);

	}
	@Override
	protected void getData() {
	}

	@Override
	protected void updateUI(Object commandObject) {
	}
	/**
	 * Only INIT exists, and updateUI ignores the command it is given.
	 */
	private enum SwitchUpdateUiCommand {
		INIT,;
	}
	//模糊产生图片。
	private Bitmap getPic(String path) {
		BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
		bitmapOptions.inSampleSize = 8;
		bmp = BitmapFactory.decodeFile(path, bitmapOptions);
		return bmp;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.llStartUpload:
			// After the receiver sees 100 percent it sets this label and calls performClick. That
			// click lands here and finishes the activity with RESULT_OK instead of starting
			// another upload.
			if (tvUploadButtonText.getText().equals("上传完成")) {
				Intent intent =new Intent();
				setResult(Activity.RESULT_OK, intent);
				finish();
				return;
			}
			// Nothing is sent unless the file still exists on disk and a target folder name is
			// shown.
			if(!TextUtils.isEmpty(filePath)&&new File(filePath).exists()){
				if(StringUtils.isEmpty(tvUploadFolderName.getText().toString().trim())){
					Toaster.toast(INSTANCE, "请选择上传目录", Toast.LENGTH_SHORT);
					return;
				}
				
				// The service takes arrays of paths and upload ids; this screen sends one-element
				// arrays holding only its own file.
				final String [] uploadIds = new String[1];
				
				uploadIds[0]=localFileBean.uploadId;
				
				final String[] arr = new String[1];
						
						arr[0] = localFileBean.filepath;
						System.out.println("=========================arr"); 
						
						LogUtils.i("TAG2", "=qian---------=isUploading=====>>>"+isUploading);
						// While uploading, a click pauses: the service gets command type 1 with
						// the same path and id, the label returns to start, and the record is
						// marked with status 2. Otherwise a click starts: the service gets type 0
						// with the target folder id, sendTime 10 and uploadType 1, and the record
						// is marked with status 1. The button stays disabled until the first
						// progress broadcast re-enables it.
						if (isUploading) {
							LogUtils.i("TAG2", "=停止=bean=====>>>"+localFileBean);
							LogUtils.i("TAG2", "==isUploading=====>>>"+isUploading);
							llStartUpload.setEnabled(true);
							isUploading = false;
							Intent intent = new Intent(this,UploadService.class);
							intent.putExtra("taskArray", arr);
							intent.putExtra("taskArrayTimeIds",uploadIds);
							intent.putExtra("type",1);
							startService(intent);
							tvUploadButtonText.setText("开始上传");
							
							
							if(arr!=null&&arr.length>0){
								// Locking on the shared UploadDb instance serializes this update
								// with any other code that locks the same object.
								synchronized (uploadDb) {
									uploadDb.update(localFileBean.uploadId, arr[0], 2, AppContext.getUserId(getApplicationContext()));
								}
								
							}
						} else if(!isUploading){
							isUploading = true;
							
							LogUtils.i("TAG2", "==开始===bean=====>>>"+localFileBean);
							LogUtils.i("TAG2", "==isUploading=====>>>"+isUploading);
							llStartUpload.setEnabled(false);
							Intent intent = new Intent(this,UploadService.class);
							intent.putExtra("taskArray", arr);
							
							intent.putExtra("targetFolderId", targetFolderId);//指定文件夹
							
							System.out.println("============================文件夹id"+targetFolderId);
							intent.putExtra("sendTime", 10);
							intent.putExtra("type", 0);
							intent.putExtra("uploadType", 1);
							intent.putExtra("taskArrayTimeIds",uploadIds);
							startService(intent);
							tvUploadButtonText.setText("暂停");
							
							if(arr!=null&&arr.length>0){
								synchronized (uploadDb) {
									uploadDb.update(localFileBean.uploadId, arr[0], 1, AppContext.getUserId(getApplicationContext()));
								}
								
							}
						}
			}else{
				Toaster.toast(INSTANCE, "文件不存在，无法上传", Toast.LENGTH_SHORT);
			}
			
			break;
		// If the stored timeStampIsNull flag is set, the back button clears all WebView cookies
		// and calls Consoler.stopService. It stops UploadService, records the app end time in
		// seconds and zeroes two counters. It then clears the stored timeStamp and calls AppExit;
		// without the flag it only closes this screen. Unlike onKeyDown, this path leaves the flag
		// set.
		case R.id.btnTLeft:
			if (notarizationPrefs==null) {
				notarizationPrefs=getSharedPreferences("timeStampIsNull", Context.MODE_APPEND);
			}
			boolean timeStampIsNull = notarizationPrefs.getBoolean("timeStampIsNull", false);
			if(timeStampIsNull){
				CookieSyncManager.createInstance(this);
				CookieManager cookieManager = CookieManager.getInstance();
				cookieManager.removeAllCookie(); 
				
				Consoler.stopService(this);
				Intent intent = new Intent(this,UploadService.class);
				stopService(intent);
				
				//获取软件结束时间
				if (appTimePrefs==null) {
					appTimePrefs = getSharedPreferences("app_sevice_time", 0);
				}
				appTimePrefs.edit().putLong("appEndTime", System.currentTimeMillis()/1000).commit();
				appTimePrefs.edit().putLong("startAppTimes", 0).commit();
				appTimePrefs.edit().putLong("lastUseTime", 0).commit();
				
				
				if (notarizationPrefs==null) {
					notarizationPrefs=getSharedPreferences("manageNotarization_time", Context.MODE_APPEND);
				}
				notarizationPrefs.edit().putString("timeStamp",null).commit();
				AppManager.getAppManager().AppExit(this);
				
			}else{
				finish();
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Utils.goGesture(this);
	}
	@Override
	protected void onStop() {
		System.out.println("==========================================stop");
		super.onStop();
		Utils.returnFW(this);
	}
	
	@Override
	protected void onStart() {
		// The receiver is registered here, before super.onStart, and unregistered only in
		// onDestroy.
		init();
		super.onStart();
	}
	
	/**
	 * Receives the upload service's broadcasts for the actions listed in init and applies them
	 * only to this screen's file.
	 */
	private BroadcastReceiver uploadReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			
				String uploadFilePath = intent.getExtras().getString("filePath");
				String uploadId = intent.getExtras().getString("uploadId");
				// Progress, error and continue broadcasts apply only when both the uploadId and
				// the file path match this screen's file. The cancel broadcast carries only the
				// uploadId; it is handled in the else branch when that id matches.
				if(localFileBean.uploadId.equals(uploadId)&&localFileBean.filepath.equals(uploadFilePath)){
					if (action.equals("com.example.fengyu.demo.service.progress")) {

						System.out.println("================================================进程再进行");
						// Progress is shown as a percentage in the label and in both bars.
						int progress = intent.getExtras().getInt("progress");

						System.out.println("=========================singleUploaddetailActivity"+progress);

						intent.getExtras().getString("targetFolderId");
						

						tvProgress.setText("上传进度:" + progress + "%");
						pbUploadBar.setProgress(progress);
						pbUploadBarSix.setProgress(progress);
						
							// The first progress broadcast after a start re-enables the button
							// that onClick disabled and labels it as pause.
							if (llStartUpload.isEnabled() == false) {
								llStartUpload.setEnabled(true);
								tvUploadButtonText.setText("暂停");
								
							}
						if (progress == 100) {
							Toaster.toast(INSTANCE, "上传完成", Toast.LENGTH_SHORT);
							tvUploadButtonText.setText("上传完成");
							llStartUpload.performClick();
						}

					} else if (action.equals("com.example.fengyu.demo.service.error")) {
						System.out.println("===================错误信息的方法==========");
						String uploadError = intent.getExtras().getString("errMsg");
						Toast.makeText(SingleUploadDetailActivity.this, uploadError, Toast.LENGTH_SHORT).show();
						llStartUpload.setEnabled(true);
						isUploading = false;
						tvUploadButtonText.setText("开始上传");
					}else if (action.equals("com.example.fengyu.demo.service.errormsg")) {
						System.out.println("===================101的方法==========");
						String pushMsg = intent.getExtras().getString("errMsg");
						
						System.out.println("===================101的方法=========="+pushMsg);
						
						buySuccessDialog(pushMsg);
						
						llStartUpload.setEnabled(true);
						isUploading = false;
						tvUploadButtonText.setText("开始上传");
					}else if (action.equals("com.example.fengyu.demo.service.isContinued")) {
						Intent intent1 = new Intent(SingleUploadDetailActivity.this,UploadService.class);
						intent1.putExtra("type", -1);
						startService(intent1);
					}
				}else if (action.equals("com.renvatia.lanvedor.cancalupload") && localFileBean.uploadId.equals(uploadId)) {
					Log.i("TAG2", "canceupload======>>>>>>"+uploadId);
					isUploading = false;
					llStartUpload.setEnabled(true);
					tvUploadButtonText.setText("开始上传");
				}else {
					System.out.println("不是拍照或录像上传");
					
				}
		
			
		}
	};
	private void init() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.example.fengyu.demo.service.progress");
		filter.addAction("com.example.fengyu.demo.service.error");
		filter.addAction("com.example.fengyu.demo.service.errormsg");
		filter.addAction("com.example.fengyu.demo.service.isContinued");
		filter.addAction("com.renvatia.lanvedor.cancalupload");
		try {
			// On API 33 and later the receiver is registered as not exported, so it only receives
			// broadcasts from this app. Registration exceptions are swallowed.
			if (Build.VERSION.SDK_INT >= 33) {
				registerReceiver(uploadReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				registerReceiver(uploadReceiver, filter);
			}
		} catch (Exception e) {
			
		}
		
	}
	
	@Override
	protected void onDestroy() {
		// Frees the icon bitmap; when the getPic preview was used, this is the same object as bmp.
		if (bmpIcon!=null && bmpIcon.isRecycled() == false) {
			bmpIcon.recycle();
		}
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered, so the call is wrapped.
		try {
			unregisterReceiver(uploadReceiver);
		} catch (Exception e) {
		}
		
	    super.onDestroy();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
			
		// Runs the same session teardown as the back button and also resets the timeStampIsNull
		// flag. The key event is always passed on to super.onKeyDown afterwards, so without the
		// flag the default back handling closes the activity.
		if (keyCode==event.KEYCODE_BACK) {
			if (notarizationPrefs==null) {
				notarizationPrefs=getSharedPreferences("timeStampIsNull", Context.MODE_APPEND);
			}
			boolean timeStampIsNull = notarizationPrefs.getBoolean("timeStampIsNull", false);
			if(timeStampIsNull){
				CookieSyncManager.createInstance(this);
				CookieManager cookieManager = CookieManager.getInstance();
				cookieManager.removeAllCookie(); 
				
				Consoler.stopService(this);
				Intent intent = new Intent(this,UploadService.class);
				stopService(intent);
				
				//获取软件结束时间
				if (appTimePrefs==null) {
					appTimePrefs = getSharedPreferences("app_sevice_time", 0);
				}
				appTimePrefs.edit().putLong("appEndTime", System.currentTimeMillis()/1000).commit();
				appTimePrefs.edit().putLong("startAppTimes", 0).commit();
				appTimePrefs.edit().putLong("lastUseTime", 0).commit();
				if (notarizationPrefs==null) {
					notarizationPrefs=getSharedPreferences("manageNotarization_time", Context.MODE_APPEND);
				}
			    notarizationPrefs.edit().putString("timeStamp",null).commit();
			    notarizationPrefs.edit().putBoolean("timeStampIsNull",false).commit();
				AppManager.getAppManager().AppExit(this);
			}
		}
		return super.onKeyDown(keyCode, event);
		
	}
	
	/**
	 * Sets the window's alpha, from 0 to 1; buySuccessDialog dims it to 0.5 and the dismiss
	 * listener restores 1.
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		getWindow().setAttributes(lp);
	}

	class poponDismissListener implements PopupWindow.OnDismissListener {

		@Override
		public void onDismiss() {
			backgroundAlpha(1f);
		}

	}
	private void buySuccessDialog(String pushMsg) {
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_buy_space_hite,null);
		// The last argument makes the popup focusable.
		final PopupWindow downloadDialog = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT, true);
		downloadDialog.setOnDismissListener(new poponDismissListener());
		backgroundAlpha(0.5f);
		Button mCancel = (Button) downloadDialog.getContentView().findViewById(R.id.btnCancel);
		mCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				downloadDialog.dismiss();
			}
		});
		Button tvHigh = (Button) downloadDialog.getContentView().findViewById(R.id.btnOk);
		tvHigh.setText("购买");
		// The confirm button is relabelled and opens BuySpaceActivity before dismissing; the
		// cancel button only dismisses. Either dismissal restores the window alpha through
		// poponDismissListener.
		tvHigh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SingleUploadDetailActivity.this,
						BuySpaceActivity.class);
				startActivity(intent);
				downloadDialog.dismiss();
			}
		});
		TextView mTitle = (TextView) downloadDialog.getContentView().findViewById(R.id.tvTitle);
		mTitle.setText("提示");
		TextView mContent = (TextView) downloadDialog.getContentView().findViewById(R.id.tvContent);
		mContent.setText(pushMsg);
		downloadDialog.showAtLocation(view, Gravity.CENTER_VERTICAL, 0, 0);
	}
}
