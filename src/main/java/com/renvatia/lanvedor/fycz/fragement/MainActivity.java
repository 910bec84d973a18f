/*
 * Main tabbed screen that hosts three fragments in a FragmentTabHost. It also runs startup work:
 * loading folders, binding messages, checking storage, login and updates, and recording the start
 * time. That work runs only when Utils.caller_login is false; in that mode, tab changes are forced
 * back to tab 1 and a login popup is offered. Every launch writes .nomedia markers, builds the
 * tabs and imports any recording left pending in preferences into the local file database. Back
 * uses a press-twice exit. finish() only sends the task to the background unless the close
 * broadcast has set isBack first.
 */
package com.renvatia.lanvedor.fycz.fragement;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentTabHost;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.Toast;

import com.renvatia.lanvedor.app.AppConfig;
import com.renvatia.lanvedor.app.AppContext;
import com.renvatia.lanvedor.app.AppManager;
import com.renvatia.lanvedor.app.FolderGetUtil;
import com.renvatia.lanvedor.appinfo.SettingInfo;
import com.renvatia.lanvedor.controllers.Controller;
import com.renvatia.lanvedor.db.InformationDB;
import com.renvatia.lanvedor.db.LocalFileDb;
import com.renvatia.lanvedor.db.RootFoldersDB;
import com.renvatia.lanvedor.db.UserDb;
import com.renvatia.lanvedor.fycz.R;
import com.renvatia.lanvedor.fycz.service.TelService;
import com.renvatia.lanvedor.fycz.ui.activities.BaseActivity;
import com.renvatia.lanvedor.fycz.ui.activities.LoginActivity;
import com.renvatia.lanvedor.model.bean.LocalFileBean;
import com.renvatia.lanvedor.standby.Constants;
import com.renvatia.lanvedor.sync.SyncTaskBackInfo;
import com.renvatia.lanvedor.sync.SyncTaskInfo;
import com.renvatia.lanvedor.sync.SysMsgQrySyncTask;
import com.renvatia.lanvedor.utils.FileMD5Util;
import com.renvatia.lanvedor.utils.FileUtils;
import com.renvatia.lanvedor.utils.MemoryUtils;
import com.renvatia.lanvedor.utils.UpdateManager;
import com.renvatia.lanvedor.utils.Utils;
import com.umeng.socialize.UMShareAPI;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicReference;

@SuppressLint("InlinedApi")
public class MainActivity extends BaseActivity {
	/**
	 * Tab order is index 0 to 2, and iconArray below must line up with it entry for entry.
	 */
	private Class fragmentArray[] = { FragementManager.class, 
			FragementStore.class,
			FragementUserInfor.class };
	private int iconArray[] = { R.drawable.manage_notar_d,R.drawable.home_center_icon,R.drawable.user_center_d };
	private FragmentTabHost mTabHost;
	/**
	 * Static, so the two-press exit flag is shared by every instance. A Timer clears it 2000 ms
	 * after the first press.
	 */
	private static Boolean isExit = false;
	private static final String ACTION ="cn.fyz.com.caller_back";
	/**
	 * Counts tab changes in caller mode. The popup opens only while the count is 1, and dismissing
	 * the popup resets it to 1.
	 */
	private int signShow = 1;
	
	
	private SysMsgQrySyncTask sysMsgQrySyncTask;
	private static final AtomicReference<AsyncTask<SyncTaskInfo, Integer, SyncTaskBackInfo>> mSyncThread = new AtomicReference<>();
	private UserDb userDb;
	private Button btNumber;
	/**
	 * Assigned in onCreate before buildComponents, because getTabItemView inflates through it.
	 */
	private MainActivity INSTANCE;
	private InformationDB informationDB;
	private int queryNoAleryRead;
	private int gesture_sign=0;
	private SharedPreferences sp;
	private MyCloseBroadRecevie myCloseBroadRecevie;
	/**
	 * Set only by the close broadcast. It decides whether finish() really finishes or only moves
	 * the task back.
	 */
	private boolean isBack;
	/**
	 * Guards onDestroy so it unregisters only a receiver that was actually registered.
	 */
	private boolean receiverIsRegister=false;
	private RootFoldersDB rootFoldersDB;
	private String endTime;
	private LocalFileBean localFileBean;
	private LocalFileDb localFileDb;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The close receiver is registered first, so a close broadcast can reach this activity
		// from the moment it is created.
		initBroadReceive();
		
		this.INSTANCE=this;
		// In caller-login mode all of this is skipped, including initData, so informationDB stays
		// unset on that path.
		if(Utils.caller_login==false)
		{
			//加载文件目录
			FolderGetUtil.getInstance().getFolders(INSTANCE,null);
			bindYunMessage();
			initData();
			isLogin();
			sp = getSharedPreferences("app_sevice_time", Context.MODE_PRIVATE);
			// The start time is stored in whole seconds; for example, 1700000000123 ms becomes
			// 1700000000.
			sp.edit().putLong("appStartTime",System.currentTimeMillis()/1000).commit();
			sp.edit().putString("appStartTimeUserTelNo", AppContext.getCurrentUser(this).mobileNo).commit();
			AppConfig.getAppConfig(this).remove("update_response");
			// 检测是否有新版本App
			UpdateManager.getUpdateManager().checkAppUpdate(this, true,
					false, null);
			Constants.initializeConstantsFromResources(this);
		}
		// Load the current preferences.
		Controller.getInstance().setPreferences(PreferenceManager.getDefaultSharedPreferences(this));
		SettingInfo.setSettingInfo(this);
		
		// Apply the full screen and title bar preferences.
		if (Controller.getInstance().getPreferences()
				.getBoolean("GeneralFullScreen", false)) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		
		if (Controller.getInstance().getPreferences()
				.getBoolean("GeneralHideTitleBars", true)) {
			// requestWindowFeature only takes effect before setContentView, which is why this
			// comes before buildComponents.
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		// noFindFile and getaduio run on every launch, whatever the caller-login mode.
		noFindFile();
		buildComponents();
		//将上次保存的录音文件存入本地文件库
		getaduio();
	}
	//广播接收
	private void initBroadReceive(){
		IntentFilter filter = new IntentFilter("cn.fyz.com.colse");
		myCloseBroadRecevie = new MyCloseBroadRecevie();
		registerReceiver(myCloseBroadRecevie, filter);
		receiverIsRegister = true;
	}
	
	@Override
	protected void onResumeFragments() {
		try {
			SharedPreferences sp = getSharedPreferences("Tabselect",
					Context.MODE_PRIVATE);
			// A stored "tabnum" of 2 switches to the user tab once. The value is then reset to 1,
			// so later resumes keep the current tab. Any exception is swallowed.
			int x = sp.getInt("tabnum", 1);
			if (x == 2) {
				mTabHost.setCurrentTab(2);
			}
			SharedPreferences.Editor editor = sp.edit();
			editor.putInt("tabnum", 1);
			// 提交修改
			editor.commit();
		} catch (Exception e) {

		}
		super.onResumeFragments();
	}
	@Override
	protected void processExtraData() {
	}
	@Override
	protected void initData() {
		try {
			boolean s = Utils.formatFileSize();
			if (!s) {
			Utils.ToastSign(this, "您手机的存储空间已不足，可能造成部分功能无法使用");
			}
		} catch (Exception e) {
		}
		// When no value is stored yet, "no" is written, so the phone service can start only on a
		// later launch after the value becomes "yes". Any other value does nothing.
		String openPhoneService = AppConfig.getAppConfig(this).get("openPhoneService");
		if(openPhoneService==null){
			AppConfig.getAppConfig(this).set("openPhoneService","no");
		}else{
			if(openPhoneService.equals("yes")){
				Intent  fysintent= new Intent(this, TelService.class);
				startService(fysintent);
			}
		}
		informationDB = InformationDB.getInstance(INSTANCE);
	}

	@Override
	protected void buildComponents() {
		setContentView(R.layout.main_activity_one);
		int x = 1;
		try {
			Intent intent = getIntent();
			// Default tab is 1, the middle tab, unless the launching intent passes "Tab_select".
			x = intent.getIntExtra("Tab_select", 1);
		} catch (Exception e) {

		}
		mTabHost = (FragmentTabHost) findViewById(R.id.tabhost);
		mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
		// 去掉Fragmenttabhost的分割线
		mTabHost.getTabWidget().setDividerDrawable(null);

		int count = fragmentArray.length;
		for (int i = 0; i < count; i++) {
			// 为每一个Tab按钮设置图标
			TabHost.TabSpec tabSpec = mTabHost.newTabSpec(i + "").setIndicator(getTabItemView(i));
			// 将Tab按钮添加进Tab选项卡中
			mTabHost.addTab(tabSpec, fragmentArray[i], null);
		}
		// Tabs are tagged "0", "1" and "2" by their index, and x picks one by position.
		mTabHost.setCurrentTab(x);
		// 当Tab改变时触发此接口
		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				// In caller-login mode every tab change is pulled back to tab 1, and the login
				// popup is offered only while signShow is 1.
				if (Utils.caller_login == true) {
					mTabHost.setCurrentTab(1);
					if (signShow == 1) {
						showSignDialog();
					}
					signShow++;
				}
			}
		});
	}

	/**
	 * Returns null for any index outside 0 to 2. Only index 2 uses the layout that holds the
	 * unread-message badge.
	 */
	private View getTabItemView(int index) {
		View tabView = null;
		LayoutInflater mInflater = LayoutInflater.from(INSTANCE);
		switch (index) {
		case 0:
			tabView = mInflater.inflate(R.layout.tab_bottom_nav, null);
			ImageView imageView0 = (ImageView) tabView.findViewById(R.id.iv_icon);
			imageView0.setImageResource(iconArray[index]);
			break;
		case 1:
			tabView = mInflater.inflate(R.layout.tab_bottom_nav, null);
			ImageView imageView1 = (ImageView) tabView.findViewById(R.id.iv_icon);
			imageView1.setImageResource(iconArray[index]);
			break;
		case 2:
			tabView = mInflater.inflate(R.layout.tab_bottom_nav_user, null);
			ImageView imageView2 = (ImageView) tabView.findViewById(R.id.iv_icon);
			imageView2.setImageResource(iconArray[index]);
			// btNumber is set only here, during buildComponents, so getData from onResume can rely
			// on it.
			btNumber = (Button) tabView.findViewById(R.id.btnMsgCount);
			break;
		}
		return tabView;
	}
	protected void bindYunMessage() {
		AppManager.getAppManager().bindYunMessage(this);
	}

	@Override
	protected void getData() {
		// The unread count arrives as a string and is parsed. For example, "3" shows the badge
		// with "3", while "0" hides it and clears AppContext.isHasMessage.
		if (AppContext.user1 != null&&Integer.parseInt(AppContext.user1.getUnReadMsgNum())>0) {
				AppContext.isHasMessage=true;
				if(Utils.caller_login==false){
					btNumber.setVisibility(View.VISIBLE);
					btNumber.setText("" + AppContext.user1.getUnReadMsgNum());
				}else{
					btNumber.setVisibility(View.GONE);
				}
		} else {
			AppContext.isHasMessage=false;
			btNumber.setVisibility(View.GONE);
		}
	}

	@Override
	protected void updateUI(Object commandObject) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		// Back never goes to the default handler; it always returns true after the two-press
		// check.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitBy2Click();// 调用双击退出函数
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	@Override
	public void finish() {
		// Without the close broadcast, finishing only sends the task to the background and keeps
		// this activity alive.
		if(isBack){
			super.finish();
		}else {
			moveTaskToBack(true);
		}
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		System.out.println("===============================this进入到了resume的状态" + gesture_sign);
		// The badge is refreshed on every resume, before the base class resumes and before the
		// gesture check runs.
		getData();
		super.onResume();
		Utils.goGesture(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		Utils.returnFW(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(receiverIsRegister){
			unregisterReceiver(myCloseBroadRecevie); 
		}
	}

	private void exitBy2Click() {
		Timer tExit = null;
		// First press: set the flag, show a toast and schedule a reset 2000 ms later. A second
		// press inside that window calls finish() and then System.exit(0), which ends the process
		// even if finish() only moved the task back.
		if (isExit == false) {
			isExit = true; // 准备退出
			Toast.makeText(this, "再按一次退出移动公证", Toast.LENGTH_SHORT).show();// Toast提示用户再按一次返回键退出程序
			tExit = new Timer();
			tExit.schedule(new TimerTask() {
				@Override
				public void run() {
					isExit = false; // 取消退出
				}
			}, 2000); // 2秒后重置退出标志
		} else {
			finish();
			System.exit(0);
		}
	}
	private void showSignDialog() {
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.caller_layout, null);
		// Passing true makes the popup focusable, so it takes touches and back presses until
		// dismissed.
		final PopupWindow menu = new PopupWindow(view,
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		menu.setOnDismissListener(new poponDismissListener());
		menu.getContentView().findViewById(R.id.tv_caller_cancel)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						menu.dismiss();
					}
				});
		menu.getContentView().findViewById(R.id.tv_caller_ok)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						menu.dismiss();
						try {
						Intent intent = new Intent(MainActivity.this,
								LoginActivity.class);
						startActivity(intent);
						} catch (Exception e) {
						}
					}
				});
		// The window is dimmed to half opacity while the popup shows. poponDismissListener
		// restores it.
		backgroundAlpha(0.5f);
		menu.showAtLocation(view, Gravity.CENTER_VERTICAL, 0, 0);
	}
	class poponDismissListener implements PopupWindow.OnDismissListener {
		@Override
		public void onDismiss() {
			// Resetting to 1 lets the next forced tab change show the popup again.
			signShow = 1;
			backgroundAlpha(1f);
		}
	}
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		getWindow().setAttributes(lp);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are forwarded to the UMShareAPI sharing library so its share and login callbacks
		// complete.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * Imports the recording saved under "audioluyin". It returns early when the path is empty,
	 * when Utils.fileIsNull reports true, or when that check throws.
	 */
	public void getaduio(){
		SharedPreferences  sharedPreferences = getSharedPreferences("audioluyin",Context.MODE_PRIVATE);
		String audiopath = sharedPreferences.getString("audiopath", "");
		String audioplace = sharedPreferences.getString("audioplace", "");
		String audiotime = sharedPreferences.getString("audiotime", "");
		
		try {
			if(audiopath.equals("")||audiopath==null){
				return;
			}else if(Utils.fileIsNull(audiopath)){
				return;
			}
		} catch (Exception e1) {
			return;
		}   
		File file = null;
		try {
			file = new File(audiopath);
			// 修正WAV文件头中的长度字段
			RandomAccessFile  fileWrite = new RandomAccessFile(file, "rw");
			// File的长度    
			int fileLength = (int) fileWrite.length(); 
			// 去掉44字节文件头后的数据长度
			int filerealLength = fileLength - 44; 
			// 偏移4：RIFF块长度
			fileWrite.seek(4);  
			// writeInt is big-endian and WAV fields are little-endian, hence reverseBytes. For
			// example, a 1044-byte file has 1000 data bytes, so 1036 goes at offset 4 and 1000 at
			// offset 40.
			fileWrite.writeInt(Integer.reverseBytes(filerealLength+36));  
			// 偏移40：data块长度
			fileWrite.seek(40);  
			fileWrite.writeInt(Integer.reverseBytes(filerealLength)); 
			fileWrite.close();
			
	        MediaPlayer mMediaPlayer = MediaPlayer.create(MainActivity.this, Uri.fromFile(new File(audiopath)));
	        // The duration is split from milliseconds. For example, 125000 ms gives millisecond =
	        // 5 and minute = 2, which go with audiotime to build endTime.
	        int millisecond = (int)((mMediaPlayer.getDuration()/1000) % 60); 
	        int minute=(int)(((mMediaPlayer.getDuration()/1000) / 60)); 
	        
	         endTime = Utils.formatDateTime(audiotime,millisecond,minute);
		} catch (Exception e) {
		}
		// If anything above threw, endTime keeps whatever it held before, which starts as null.
		// The record is still saved.
		if (rootFoldersDB == null) {
			rootFoldersDB = RootFoldersDB.getInstance(this);}
		//存到库里面
		localFileBean = new LocalFileBean();
		localFileBean.filepath = audiopath;
		localFileBean.isUpload = "no";
		localFileBean.time=audiotime;
		localFileBean.endTime = endTime;
		localFileBean.userId = AppContext.getUserId(this);
		localFileBean.type = "3";
		localFileBean.address=audioplace;
		localFileBean.hashValue = FileMD5Util.md5sum(audiopath);
		localFileBean.size = MemoryUtils.memoryFormatSize(FileUtils.getFileSize(audiopath));
		localFileBean.upLoadState = 0;
		// uploadId is the current time in milliseconds as a string, and upLoadState starts at 0
		// with isUpload "no".
		localFileBean.uploadId = System.currentTimeMillis() + "";
		if (localFileDb == null) {
			localFileDb = LocalFileDb.getInstance(this);
		}
		Log.i("TAG","localFileBean===>>>>"+localFileBean);
		localFileDb.save(localFileBean);
		// The count of the folder named "本地文件" for this user goes up by one for the saved
		// recording.
		rootFoldersDB.updateDataNumAddByName("本地文件",AppContext.getUserId(this));
		//完成后 清空sp
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// Clearing the three keys stops the same recording from being imported again on the next
		// launch.
		editor.putString("audiotime", "");
		editor.putString("audioplace", "");
		editor.putString("audiopath", "");
		// 提交修改
		editor.commit();
		
	}
	
	//隐藏本地中特定的文件夹
	public void noFindFile(){
		// The same step repeats for six directories. If storage is mounted and no ".nomedia" file
		// exists there, an empty one is created so media scanners skip the folder. Each attempt
		// has its own try, so one failure, such as a missing parent directory, does not stop the
		// rest.
		try {
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				 File yincangFile = new File(Environment.getExternalStorageDirectory() +"/fycz/.nomedia");
				    if(!yincangFile.exists()){
				    	try {
				    		yincangFile.createNewFile();
				    	} catch (Exception e) {
				    		e.printStackTrace();
				    	}
				    }
								}
		} catch (Exception e) {
		}
		
		try {
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				 File yincangFile = new File(Environment.getExternalStorageDirectory() +"/fycz/photo/.nomedia");
				    if(!yincangFile.exists()){
				    	try {
				    		yincangFile.createNewFile();
				    	} catch (Exception e) {
				    		e.printStackTrace();
				    	}
				    }
								}
		} catch (Exception e) {
		}
		try {
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				 File yincangFile = new File(Environment.getExternalStorageDirectory() +"/fycz/record/.nomedia");
				    if(!yincangFile.exists()){
				    	try {
				    		yincangFile.createNewFile();
				    	} catch (Exception e) {
				    		e.printStackTrace();
				    	}
				    }
								}
		} catch (Exception e) {
		}
		
		try {
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				 File yincangFile = new File(Environment.getExternalStorageDirectory() +"/fycz/share/.nomedia");
				    if(!yincangFile.exists()){
				    	try {
				    		yincangFile.createNewFile();
				    	} catch (Exception e) {
				    		e.printStackTrace();
				    	}
				    }
								}
		} catch (Exception e) {
		}
		
		
		try {
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				 File yincangFile = new File(Environment.getExternalStorageDirectory() +"/renvatia/temp/picture/.nomedia");
				    if(!yincangFile.exists()){
				    	try {
				    		yincangFile.createNewFile();
				    	} catch (Exception e) {
				    		e.printStackTrace();
				    	}
				    }
								}
		} catch (Exception e) {
		}
		
		try {
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				 File yincangFile = new File(Environment.getExternalStorageDirectory() +"/niggdownload/fygz/downloads/.nomedia");
				    if(!yincangFile.exists()){
				    	try {
				    		yincangFile.createNewFile();
				    	} catch (Exception e) {
				    		e.printStackTrace();
				    	}
				    }
								}
		} catch (Exception e) {
		}
	}
	
	//关闭应用
	private class MyCloseBroadRecevie extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// isBack is set before asking AppManager to finish this activity, so a finish() that
			// follows really ends it instead of moving the task back.
			isBack=true;
			AppManager.getAppManager().finishActivity(MainActivity.this);
		}
	}
}
