/*
 * Runs the launch screen: it picks a start path, shows an optional full-screen advert, and
 * forwards to the login or landing screen. onCreate finishes at once unless this activity is the
 * task root. Otherwise it starts a single shared advert request, patches the cache tables, and
 * sends users with no stored id to the landing page after 500 ms. Users with an id get a delayed
 * move to login. Background threads report back through the main-thread handler, and the ISLOGIN
 * flag makes sure login is opened only once.
 */
package com.renvatia.lanvedor.fycz.ui.activities;

import android.annotation.SuppressLint;
import android.app.ActivityOptions;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.renvatia.lanvedor.app.AppConfig;
import com.renvatia.lanvedor.app.AppContext;
import com.renvatia.lanvedor.db.DBHelper;
import com.renvatia.lanvedor.exception.AppException;
import com.renvatia.lanvedor.fycz.R;
import com.renvatia.lanvedor.model.bean.FirstPagerActivityInfo;
import com.renvatia.lanvedor.receiver.HomeWatcherReceiver;
import com.renvatia.lanvedor.sync.FirstPagerActivityTask;
import com.renvatia.lanvedor.sync.ISyncListener;
import com.renvatia.lanvedor.sync.SyncTaskBackInfo;
import com.renvatia.lanvedor.sync.SyncTaskInfo;
import com.renvatia.lanvedor.utils.AppUtils;
import com.renvatia.lanvedor.utils.FileUtils;
import com.renvatia.lanvedor.utils.ImageUtils;
import com.renvatia.lanvedor.utils.LogUtils;
import com.renvatia.lanvedor.utils.StringHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;

@SuppressLint({"NewApi", "Override"})
@SuppressWarnings("deprecation")
public class AppStartActivity extends BaseActivity {
	// Set in onCreate before firstPagerActivity runs, because that request and the click listeners
	// use it as their Context.
	private AppStartActivity INSTANCE;

	// Message codes for the handler; ADV_PAGE_INFO carries a FirstPagerActivityInfo in msg.obj,
	// TO_LOGIN_UI carries nothing.
	protected static final int ADV_PAGE_INFO = 1;

	/**
	 * 登陆页面
	 */
	protected static final int TO_LOGIN_UI = 0;
	protected static final int FINISH_PAGE = 3;
	public static final int REQUEST_CODE_ASK_CALL_PHONE = 123;
	// The "show_adv" preferences hold the last advert photoUrl and localAdvImagePath, which the
	// ADV_PAGE_INFO branch compares to decide between showing the cached file and downloading a
	// new one.
	private SharedPreferences advSp;

	/**
	 * 图片下载成功后,发消息通知更新UI
	 */
	
	protected static final int GET_IMAGE_UIUPDATE = 2;
	// Only used for the 500 ms delayed move to the landing page; the anonymous handler below
	// processes the message codes.
	private Handler mHandler = new Handler();


	private ImageView ivAImage;
	private Button bt_appstart_timer;
	// Static, so the home-key receiver can dismiss whichever advert dialog was last shown.
	private static WebAdDialog adDialog;
	private Window mWindow;
	 public CloseSystemDialogsReceiver mCloseSystemDialogsReceiver;
	 // Drives the skip button label while a cached advert is on screen.
	 private MyCountDownTimer countDownTimer;
	 private static Thread watchThread;
	 // Static slot holding the running advert request, so at most one request runs at a time
	 // across activity instances; it is filled with compareAndSet(null, task) and cleared only by
	 // the task it holds.
	 private static final AtomicReference<AsyncTask<SyncTaskInfo, Integer, SyncTaskBackInfo>> mSyncThread = new AtomicReference<AsyncTask<SyncTaskInfo, Integer, SyncTaskBackInfo>>();
	 private String userId;
	 private FirstPagerActivityTask firstPagerActivityTask;
	 private Boolean CLICKADI=false;
	 
	 
	 // Guard read and set on the main thread by both the skip button and TO_LOGIN_UI, so whichever
	 // fires first opens LoginActivity and the other does nothing.
	 private Boolean ISLOGIN=false;//判断是否跳转到登录页面
	 
	 
	 // Loop condition for guangboTh; it starts true and nothing in this class clears it.
	 private static Boolean TSign=true;

	 private static HomeWatcherReceiver mHomeKeyReceiver = null;
	 private  IntentFilter filter ;
	 
     private String release;
     private int sdkVersionNumber;
	 /**
	 * 用于给缓存表补充字段
	 */
	private DBHelper dbHelper;
	// Each helper below is filled by exactly one ALTER step in UpdateSql.
	private DBHelper dbHelper2;
	private DBHelper dbHelper3;
	private DBHelper dbHelper8;
	private DBHelper dbHelper9;
	private DBHelper dbHelper6;
	private DBHelper dbHelper7;
	private DBHelper dbHelper4;
	private DBHelper dbHelper5;
	private DBHelper dbHelper10;
	private DBHelper dbHelper11;
	private DBHelper dbHelper12;
	private DBHelper dbHelper13;
	private DBHelper dbHelper14;
	private DBHelper dbHelper15;//加急费
	private DBHelper dbHelper16;//登录接口字段
	private DBHelper dbHelper17;//领取方式字段
	private DBHelper dbHelper18;
	// A second launch that is not the task root finishes immediately without inflating the layout
	// or starting any work.
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!isTaskRoot()) {
			finish();
		}else {
			
			setContentView(R.layout.app_start_activity);
			INSTANCE=this;
			// The advert request goes out before the views are looked up; its result comes back
			// through the handler, which checks ivAImage for null.
			firstPagerActivity();
			mWindow = getWindow();
			ivAImage = (ImageView) findViewById(R.id.ivAImage);
			bt_appstart_timer = (Button) findViewById(R.id.btn_appstart_timer);
        bt_appstart_timer.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!ISLOGIN) {
					ISLOGIN=true;
					Intent intent = new Intent();
					intent.setClass(INSTANCE, LoginActivity.class);
					redirectTo(intent);
				}
				
				
			}
		});
			// A null user id means nobody is logged in, which selects the landing-page path below
			// and also makes the handler ignore advert results.
			userId = AppContext.getUserId(this);
			// Must run before initDatas: isShortcutInstalled assigns serviceTimePrefs, which
			// buildComponents then edits.
			buildComponents();
			// Runs on the main thread at every start, before either navigation path is chosen.
			UpdateSql();//更新数据库缓存字段
			advSp = getSharedPreferences("show_adv", Context.MODE_PRIVATE);
			//没有登陆时进入LandPage页面
			if (userId==null) {
				// A 500 ms delay before showing the landing page; the countdown and advert are
				// never shown on this path.
				mHandler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						Intent intent=new Intent(AppStartActivity.this, LandPageActvity.class);
						startActivity(intent);
						AppStartActivity.this.finish();
					}
				}, 500);
				
			}else{//如果是用户登陆的直接进行初始化数据
			initDatas();
			}
		}
	}
	
	

	
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	
	
	
	/**
	 * 请求首页广告信息
	 */
	private void firstPagerActivity() {
		// The request carries no parameters; the listener converts the server reply into an
		// ADV_PAGE_INFO message.
		SyncTaskInfo syncTaskInfo = new SyncTaskInfo(null);
		firstPagerActivityTask = new FirstPagerActivityTask(
				INSTANCE,//传递本类上下文
				new ISyncListener() {
					@Override
					public void onSyncEnd(SyncTaskBackInfo result) {
						// Clears the shared slot only if it still holds this task, so a newer
						// request is never cleared by mistake.
						mSyncThread.compareAndSet(firstPagerActivityTask, null);// 结束任务
						// A null getResult() means success; any other value is treated as a
						// failure and dropped silently.
						if (result.getResult() == null) {// 正常结果返回
							try {
								FirstPagerActivityInfo firstPagerActivityInfo=FirstPagerActivityInfo.parseBase((com.renvatia.lanvedor.model.bean.Base) result.getData()); //解析返回的广告信息
								// Adverts without a photo URL are ignored, so the screen simply
								// waits for the delayed login.
								if (!TextUtils.isEmpty(firstPagerActivityInfo.getPhotoUrl())) {
									sendMessageToHandle(ADV_PAGE_INFO, firstPagerActivityInfo);
								}
							} catch (IOException e) {
								e.printStackTrace();
							} catch (AppException e) {
								e.printStackTrace();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onSyncCancelled() {
						mSyncThread.compareAndSet(firstPagerActivityTask, null);// 任务取消掉
					}

					@Override
					public void onSyncProgress(int step, int count, int progress) {

					}
				});
		// If another request already occupies the slot, this task is built but never executed.
		if (mSyncThread.compareAndSet(null, firstPagerActivityTask)) {
			firstPagerActivityTask.execute(syncTaskInfo);
		}
	}
	private SharedPreferences serviceTimePrefs;
	public void initDatas() {
		
		
		// Written from a background thread; every write uses commit(), so each value is on disk
		// before the next step runs.
		serviceTimePrefs = getSharedPreferences("app_sevice_time",Context.MODE_PRIVATE);
		// Falls back to the mobileNO value from AppConfig when no number was saved under
		// appStartTimeUserTelNo.
		final String appStartTimeUserTelNo = serviceTimePrefs.getString("appStartTimeUserTelNo", AppConfig.getAppConfig(INSTANCE).get("mobileNO"));
		new Thread(){

			public void run() {
					// Flips the first-start marker to "false" that isShortcutInstalled reads on
					// later starts.
					if (serviceTimePrefs.getString("FistStartApp", "true").equals("true")) {
						serviceTimePrefs.edit().putString("FistStartApp", "false").commit();
					}
					
					// serviceTime is reset to 0 only when a phone number is known and the value is
					// positive; startAppTimes and lastUseTime below are reset on every start.
					if (!StringHelper.isEmpty(appStartTimeUserTelNo)) {//有号码时把应用时间清零
						try {
							if(serviceTime > 0){
								serviceTimePrefs.edit().putLong("serviceTime", 0).commit();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					
					try {
						serviceTimePrefs.edit().putLong("startAppTimes", 0).commit();
						serviceTimePrefs.edit().putLong("lastUseTime", 0).commit();
					} catch (Exception e) {
						e.printStackTrace();
					}

					
				
				// Posted from the worker thread; the handler was created on the main thread, so
				// the message runs there 3 s later and opens login unless the skip button already
				// did.
				handler.sendEmptyMessageDelayed(TO_LOGIN_UI, 3000);
				handler.sendEmptyMessageDelayed(FINISH_PAGE, 4000);
				super.run();
			};
	
		}.start();
	}

		/**
		 * 传递消息到主线程
		 */
		final Handler handler = new Handler() {

			// Runs on the main thread, because the handler is built during construction of the
			// activity on that thread with the default looper.
			@SuppressWarnings("unchecked")
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {

				case TO_LOGIN_UI://跳转页面到逻辑处理
					if (!ISLOGIN) {
					ISLOGIN=true;
					sdkVersionNumber = AppUtils.getSDKVersionNumber();
					release = android.os.Build.VERSION.RELEASE;
					// Cuts the release string to major.minor so it can be parsed, e.g. "4.4.2"
					// becomes "4.4" (index of first dot 1, +2), giving 4.4 > 4.0 and the zoom
					// animation; "5.1" has length 3 and is kept as is.
					if (release.length()>3) {
						release=release.substring(0, release.indexOf(".")+2);
					}
					if (sdkVersionNumber>=16&&Double.parseDouble(release)>4.0) {//高于4.0时使用自定义动画
						ActivityOptions opts = ActivityOptions.makeCustomAnimation(AppStartActivity.this, R.anim.zoom_enter,R.anim.zoom_enter);
						startActivity(new Intent(AppStartActivity.this, LoginActivity.class), opts.toBundle());
						finish();
					}else{
						Intent intent = new Intent();
						intent.setClass(INSTANCE, LoginActivity.class);
						redirectTo(intent);
					}
					}
					
					break;
				case GET_IMAGE_UIUPDATE:
					// Expects a List<String> whose second element is the image URI passed to
					// ImageLoader.
					String localPhoto = ((List<String>) msg.obj).get(1);
					if (ivAImage != null) {
						ImageLoader.getInstance().displayImage(localPhoto, ivAImage );
					}
					break;
				case 	ADV_PAGE_INFO:
					// Adverts are shown only to logged-in users; the early return also skips
					// super.handleMessage.
					if (userId==null) {
						return;
					}
					final FirstPagerActivityInfo info=(FirstPagerActivityInfo)msg.obj;
					//把新的图片地址和本地图片地址取出来,进行判断修改图片
					String currentUrl = advSp.getString("photoUrl", "");
					final String localAdvImagePath = advSp.getString("localAdvImagePath", "");
					LogUtils.i("TAG2", "currentUrl====>>>>"+currentUrl);
					LogUtils.i("TAG2", "localAdvImagePath====>>>>"+localAdvImagePath);
					LogUtils.i("TAG2", "info.getPhotoUrl()====>>>>"+info.getPhotoUrl());
					LogUtils.i("TAG2", "info.getUrl====>>>>"+info.getUrl());
					if (!TextUtils.isEmpty(info.getPhotoUrl())) {
						// The cached file is used only when the URL matches the saved one and the
						// saved path still exists on disk; any other case stores the new URL and
						// downloads.
						if (info.getPhotoUrl().equals(currentUrl) && !TextUtils.isEmpty(localAdvImagePath)&&new File(localAdvImagePath).exists()) {
 							if (ivAImage != null) {
	 							Bitmap bm = ImageUtils.getBitmapFromSDCard(INSTANCE,localAdvImagePath);
	 							ivAImage.setImageBitmap(bm);
	 							bt_appstart_timer.setVisibility(View.VISIBLE);
	 							// Counts down 4000 ms in 1000 ms ticks; onTick shows
	 							// remaining/1000 rounded down, so 2600 ms left reads "2s".
	 							countDownTimer = new MyCountDownTimer(4000, 1000);
	 							countDownTimer.start();
	 							// The filter is built here because the click listener below and
	 							// guangboTh register receivers with it.
	 							filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
	 							ivAImage.setOnClickListener(new View.OnClickListener() {
	 								
	 								@Override
	 								public void onClick(View arg0) {
	 									if (!TextUtils.isEmpty(info.getUrl())) {
	 										LogUtils.i("TAG2", "info.getUrl====>>>>"+info.getUrl());
	 										// A dialog opens only when the advert has a target
	 										// link; otherwise tapping the image does nothing.
	 										adDialog = new WebAdDialog(INSTANCE.getApplicationContext(), R.style.mystyle1,info.getUrl());
	 										mCloseSystemDialogsReceiver = new CloseSystemDialogsReceiver();
	 										adDialog.show();
	 										// Registered after the dialog is shown so that a
	 										// home-key press can close it; the receiver
	 										// unregisters itself.
	 										mWindow.getContext().registerReceiver(mCloseSystemDialogsReceiver, filter);
								}
								}
								});
							}
						}else{
							// The URL is saved before the download, so when the download re-sends
							// ADV_PAGE_INFO, the URL matches and the new file is shown from disk.
							SharedPreferences.Editor edit = advSp.edit();
							edit.putString("photoUrl", info.getPhotoUrl());
							edit.commit();
							imageLoader(info);
						}
					}
				    break;
				}
				super.handleMessage(msg);
			}
		};	
	
	
	// overridePendingTransition has to follow startActivity directly to replace the default
	// transition; finish removes the splash from the back stack.
	private void redirectTo(Intent intent) {
		startActivity(intent);
		overridePendingTransition(R.anim.translucent_zoom_in,R.anim.translucent_zoom_out);
		finish();
	}
	@SuppressLint("NewApi")
	@Override
	protected void buildComponents() {
		// Returns false only while the "FistStartApp" flag is still "true", and in that case the
		// flag is set to "false".
		boolean flag = isShortcutInstalled();
		if(!flag){
			System.out.println("开始创建");
			SharedPreferences.Editor edit = serviceTimePrefs.edit();
			edit.putString("FistStartApp", "false");
			edit.commit();
		}else{
			System.out.println("不再创建");
		}
	}

	// Assigns serviceTimePrefs as a side effect; callers depend on this before using the field.
	private boolean isShortcutInstalled() {
		serviceTimePrefs = getSharedPreferences("app_sevice_time",Context.MODE_PRIVATE);
		boolean result = false;
		String firstStartApp = serviceTimePrefs.getString("FistStartApp", "true"); 
		if ("true".equals(firstStartApp)){
			result = false;
		}else{
			result = true;
		}
		return result;
	}

	
	  // Downloads the advert image to AppContext.PHOTO_DIR under a fixed name, saves its absolute
	  // path, and re-posts ADV_PAGE_INFO so the handler shows it from disk.
	  private void imageLoader(final FirstPagerActivityInfo info) {
		 final String url=info.getPhotoUrl();
		  // 创建图片名称
		 String urlend = url.substring(url.length() - 4, url.length());
		  if (TextUtils.isEmpty(url)||urlend.equals("null")) {
			  return;
		 }
		 // Keeps the URL's extension, e.g. ".../ad/banner.jpg" gives "sampleAdvImage.jpg", so each
		 // new advert overwrites the previous file of that type.
		 final String fileName = "sampleAdvImage" + url.substring(url.lastIndexOf("."));
		
		  // 从网络上获取图片
		 new Thread(new Runnable() {
			 HttpClient httpclient;
			 HttpGet httpRequest;
			 
			 @Override
			 public void run() {
				 httpRequest = new HttpGet(url);
				 httpclient = new DefaultHttpClient();
				  HttpResponse httpResponse;
				  try {
					  httpResponse = httpclient.execute(httpRequest);
					  // Any status other than 200 ends the thread quietly, leaving the delayed
					  // TO_LOGIN_UI to move on.
					  if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						  HttpEntity httpEntity = httpResponse.getEntity();
						  InputStream is = httpEntity.getContent();
						  // 创建文件夹，保存图片
					
							File file = FileUtils.createMkdirsAndFiles(AppContext.PHOTO_DIR, fileName);
							// Copies the body in 1024-byte chunks until read returns -1.
							FileOutputStream fos = new FileOutputStream(file);
	
						  int len;
						  byte[] buffer = new byte[1024];
						  while ((len = is.read(buffer)) != -1) {
							  fos.write(buffer, 0, len);
					
						  }
						  //返回的是绝对路径
						  SharedPreferences.Editor edit = advSp.edit();
						  // The path is committed before the message is sent, so the handler's
						  // exists() check sees the finished file.
						  edit.putString("localAdvImagePath", file.getAbsolutePath());
						  edit.commit();
						  sendMessageToHandle(ADV_PAGE_INFO,info);
						  is.close();
						  fos.close();
					  }
				  } catch (Exception e) {
					  // Any failure sends TO_LOGIN_UI at once instead of waiting for the delayed
					  // message.
					  sendMessageToHandle(TO_LOGIN_UI, null);
					  LogUtils.log("TAG", e, Log.DEBUG);
					  e.printStackTrace();
				  }
			  }
		  }).start();
	  }

	  // Callable from any thread; the message is taken from the pool and handled on the main
	  // thread.
	  public void sendMessageToHandle(int what, Object obj) {
		  Message msg = Message.obtain();
		  msg.what = what;
		  // When obj is null, msg.obj is left unset.
		  if (obj != null) {
		  msg.obj = obj;
	  }
	  handler.sendMessage(msg);
  }
	
	
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	// Closes the advert dialog when the home key is pressed, detected by the "homekey" reason
	// extra on ACTION_CLOSE_SYSTEM_DIALOGS.
	public class CloseSystemDialogsReceiver extends BroadcastReceiver {
		final String SYSTEM_DIALOG_REASON_KEY = "reason";
		final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
		
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
				String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
				if (SYSTEM_DIALOG_REASON_HOME_KEY.equals(reason)) {
					//关闭广告
					adDialog.dismiss();
					if (watchThread != null) {
						watchThread.stop();
					}
					// Unregisters through the same window context used for registering, so the
					// receiver handles at most one home-key press.
					mWindow.getContext().unregisterReceiver(mCloseSystemDialogsReceiver);
				}
				
			}
		}
	}
	
	
	
	// While TSign is true, it registers a new CloseSystemDialogsReceiver every 6 seconds using the
	// shared filter.
	public class guangboTh extends Thread{
		@Override
		public void run() {
			while (TSign) {
				try {
					Thread.sleep(6000);
					mCloseSystemDialogsReceiver= new CloseSystemDialogsReceiver();
					mWindow.getContext().registerReceiver(mCloseSystemDialogsReceiver, filter);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			
		};
	}
			
	// Updates the skip button label each second and shows the redirect text when the time runs
	// out.
	class MyCountDownTimer extends CountDownTimer {  
	    public MyCountDownTimer(long millisInFuture, long countDownInterval) {  
	        super(millisInFuture, countDownInterval);  
	    }  
		@Override
		public void onFinish() {
			bt_appstart_timer.setText("正在跳转");
		}
		@Override
		public void onTick(long millisUntilFinished) {
			bt_appstart_timer.setText("跳过  "+millisUntilFinished/1000+"s");
		}
    }
	
	
	
	
	// A service that does no work; onBind returns null, so clients cannot bind to it.
	private class MyOwnService extends Service {

		@Override
		public IBinder onBind(Intent intent) {
			return null;
		}
		
		@Override
		public void onCreate() {
			super.onCreate();
		}
		
		@SuppressWarnings("deprecation")
		@Override
		@Deprecated
		public void onStart(Intent intent, int startId) {
			super.onStart(intent, startId);
			
		}
		
	}
	
	
	/**
     * 给缓存表补充新增字段，字段已存在时忽略异常
     */
    private void UpdateSql() {
    	// Each step adds one column in its own try block, so an error on one ALTER does not stop
    	// the others. A step that fails because the column already exists is ignored, which makes
    	// it safe to run this on every start.
    	try {
    		dbHelper = DBHelper.getInstance(this);
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			String user_idcard="alter table  " + "user" + " add user_idcard" + " varchar(128)";
			db.execSQL(user_idcard);
			db.close();
		} catch (Exception e1) {
		}
    	try {
    		dbHelper2 = DBHelper.getInstance(this);
			SQLiteDatabase db = dbHelper2.getWritableDatabase();
			String user_lawinfo="alter table  " + "user" + " add user_lawinfo" + " varchar(128)";
			db.execSQL(user_lawinfo);
			db.close();
		} catch (Exception e1) {
		}
    	try {
    		dbHelper3 = DBHelper.getInstance(this);
			SQLiteDatabase db = dbHelper3.getWritableDatabase();
			String user_realname="alter table  " + "user" + " add user_realname" + " varchar(128)";
			db.execSQL(user_realname);
			db.close();
		} catch (Exception e1) {
		}
    	try {
    		dbHelper8 = DBHelper.getInstance(this);
			SQLiteDatabase db = dbHelper8.getWritableDatabase();
			String transfertel="alter table  " + "user" + " add transfer_tel " + " varchar(128)";
			db.execSQL(transfertel);
			db.close();
		} catch (Exception e1) {
		}
    	try {
    		dbHelper9 = DBHelper.getInstance(this);
			SQLiteDatabase db = dbHelper9.getWritableDatabase();
			String transfertelnew="alter table  " + "user" + " add transfer_tel_new " + " varchar(128)";
			db.execSQL(transfertelnew);
			db.close();
		} catch (Exception e1) {
		}
    	try {
    		dbHelper6 = DBHelper.getInstance(this);
			SQLiteDatabase db = dbHelper6.getWritableDatabase();
			String userPictureNum="alter table  " + "user" + " add user_PictureNum" + " varchar(128)";
			db.execSQL(userPictureNum);
			db.close();
		} catch (Exception e1) {
		}
    	// Unlike the steps around it, this one and the next change the local_file and root_folders
    	// tables instead of user.
    	try {
    		dbHelper7 = DBHelper.getInstance(this);
			SQLiteDatabase db = dbHelper7.getWritableDatabase();
			String recordTime="alter table  " + "local_file" + " add recordTime" + " varchar(128)";
			db.execSQL(recordTime);
			db.close();
		} catch (Exception e1) {
		}
    	try {
    		dbHelper4 = DBHelper.getInstance(this);
			SQLiteDatabase db = dbHelper4.getWritableDatabase();
			String endtime="alter table  " + "root_folders" + " add end_time" + " varchar(64)";
			db.execSQL(endtime);
			db.close();
		} catch (Exception e1) {
		}
    	try {
    		dbHelper5 = DBHelper.getInstance(this);
			SQLiteDatabase db = dbHelper5.getWritableDatabase();
			String localendtime="alter table  " + "local_file" + " add endTime" + " varchar(64)";
			db.execSQL(localendtime);
			db.close();
		} catch (Exception e1) {
		}
    	try {
    		dbHelper10 = DBHelper.getInstance(this);
			SQLiteDatabase db = dbHelper10.getWritableDatabase();
			String gzapplypoundagefee="alter table  " + "user" + " add gz_apply_poundage_fee" + " varchar(128)";
			db.execSQL(gzapplypoundagefee);
			db.close();
		} catch (Exception e1) {
		}
    	
    	try {
    		dbHelper11 = DBHelper.getInstance(this);
			SQLiteDatabase db = dbHelper11.getWritableDatabase();
			String gzapplyoverliefee="alter table  " + "user" + " add gz_apply_overlie_fee" + " varchar(128)";
			db.execSQL(gzapplyoverliefee);
			db.close();
		} catch (Exception e1) {
		}
    	
    	try {
    		dbHelper12 = DBHelper.getInstance(this);
			SQLiteDatabase db = dbHelper12.getWritableDatabase();
			String gzapplybasicfee="alter table  " + "user" + " add gz_apply_basic_fee" + " varchar(128)";
			db.execSQL(gzapplybasicfee);
			db.close();
		} catch (Exception e1) {
		}
    	
    	try {
    		dbHelper13 = DBHelper.getInstance(this);
			SQLiteDatabase db = dbHelper13.getWritableDatabase();
			String applyfee="alter table  " + "user" + " add applyFee" + " varchar(128)";
			db.execSQL(applyfee);
			db.close();
		} catch (Exception e1) {
		}
    	
    	try {
    		dbHelper14 = DBHelper.getInstance(this);
			SQLiteDatabase db = dbHelper14.getWritableDatabase();
			String copyfee="alter table  " + "user" + " add gz_apply_copy_fee" + " varchar(128)";
			db.execSQL(copyfee);
			db.close();
		} catch (Exception e1) {
		}
    	try {
    		dbHelper15 = DBHelper.getInstance(this);
			SQLiteDatabase db = dbHelper15.getWritableDatabase();
			String url="alter table  " + "user" + " add gz_apply_hurry_fee" + " varchar(128)";
			db.execSQL(url);
			db.close();
		} catch (Exception e1) {
		}
    	try {
    		dbHelper16 = DBHelper.getInstance(this);
			SQLiteDatabase db = dbHelper16.getWritableDatabase();
			String loginInterface="alter table  " + "user" + " add loginInterface" + " varchar(128)";
			db.execSQL(loginInterface);
			db.close();
		} catch (Exception e1) {
		}
    	try {
    		dbHelper17 = DBHelper.getInstance(this);
			SQLiteDatabase db = dbHelper17.getWritableDatabase();
			String drawchannel="alter table  " + "user" + " add drawchannel" + " varchar(128)";
			db.execSQL(drawchannel);
			db.close();
		} catch (Exception e1) {
		}
    	try {
    		dbHelper18 = DBHelper.getInstance(this);
			SQLiteDatabase db = dbHelper18.getWritableDatabase();
			String msginfo="alter table  " + "user" + " add msginfo" + " varchar(128)";
			db.execSQL(msginfo);
			db.close();
		} catch (Exception e1) {
		}
	}
	
	

}
