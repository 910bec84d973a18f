/*
 * Gives every FragmentActivity screen that extends it the same setup and exit handling. onCreate
 * runs _onCreate to apply the window and orientation settings, and registers the instance with
 * AppManager. onResume and onPause keep usage counters in the "app_sevice_time" preferences. Each
 * onResume registers a receiver for Constants.EXIT_ACTION, so close() on any screen broadcasts
 * that action and every screen with a registered receiver finishes. Exit confirmations are built
 * on demand by onCreateDialog, keyed by ID_APP_EXIT_DIALOG and ID_USER_EXIT_DIALOG. Subclasses
 * override the empty hooks such as showLogin and exitCallBack.
 */
package com.renvatia.lanvedor.fycz.ui.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Toast;

import com.renvatia.lanvedor.app.AppConfig;
import com.renvatia.lanvedor.app.AppContext;
import com.renvatia.lanvedor.app.AppManager;
import com.renvatia.lanvedor.appinfo.SettingInfo;
import com.renvatia.lanvedor.controllers.Controller;
import com.renvatia.lanvedor.db.UserNameAndPwddDb;
import com.renvatia.lanvedor.fycz.R;
import com.renvatia.lanvedor.fycz.service.upload.UploadService;
import com.renvatia.lanvedor.model.bean.UserNameAndPwd;
import com.renvatia.lanvedor.standby.Constants;
import com.renvatia.lanvedor.utils.DebugLog;
import com.renvatia.lanvedor.utils.StringHelper;
import com.renvatia.lanvedor.utils.Toaster;
import com.renvatia.lanvedor.utils.UiUtils;
import com.umeng.analytics.MobclickAgent;

import org.lanvedor.niggdownload.core.Consoler;

public abstract class BaseActivity extends FragmentActivity {
	/**
	 * 应用程序退出对话框ID 值为152
	 */
	public static final int ID_APP_EXIT_DIALOG = 152;

	/**
	 * 用户退出对话框ID 值为153
	 */
	public static final int ID_USER_EXIT_DIALOG = 153;

	/**
	 * 屏幕高
	 */
	protected int screenHeight;
	/**
	 * 屏幕宽
	 */
	protected int screenWidth;

	/**
	 * Filled from the default display in _onCreate, so it reads 0 until onCreate has run and is
	 * not refreshed when the configuration changes.
	 */
	public int getScreenHeight() {
		return screenHeight;
	}

	public int getScreenWidth() {
		return screenWidth;
	}

	protected AlertDialog dlg;
	public boolean isDialog = false;
	/**
	 * The initializer runs while the object is constructed, and getClass() already reports the
	 * concrete subclass, so every screen logs under its own simple class name.
	 */
	protected String TAG = getActivityName();
	/**
	 * Passed to setResult by handleLoggedOut when this screen is not the task root, so the screen
	 * that started it sees resultCode 2 in onActivityResult.
	 */
	private int RESULT_LOGOUT = 2;
	/**
	 * Set in onResume and checked in onDestroy, so unregisterReceiver is only called after a
	 * registration has happened.
	 */
	private boolean receiverIsRegister = false;
	/**
	 * These three hold epoch seconds, not milliseconds, because onResume and onPause divide
	 * currentTimeMillis by 1000.
	 */
	long startServiceTime = 0;
	long endServiceTime = 0;
	long serviceTime = 0;
	/**
	 * sp1 and sp2 are opened in onCreate, while sp is opened in onResume; sp and sp1 both point at
	 * the "app_sevice_time" file.
	 */
	private SharedPreferences sp, sp1, sp2;
	/**
	 * 20 * 60 = 1200 seconds, which is the gap onResume compares against second-based timestamps.
	 */
	private final long MIN_START_APP_TIME = 20 * 60;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		DebugLog.d(TAG, getActivityFullName() + " - onCreate");
		super.onCreate(savedInstanceState);
		// _onCreate calls requestWindowFeature, which Android only accepts before a content view
		// is set, so subclasses must set their layout after calling super.onCreate.
		_onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		// Opening both preference files here lets the app-exit dialog handler find them already
		// set; that handler still reopens them if they are null.
		sp1 = getSharedPreferences("app_sevice_time",Context.MODE_PRIVATE);
		sp2 = getSharedPreferences("manageNotarization_time",Context.MODE_APPEND);
	}

	protected String getActivityFullName() {
		return getClass().getName();
	}

	protected String getActivityName() {
		String s = getClass().getName();
		// For "com.x.MainActivity" the last dot is followed by "MainActivity"; with no dot
		// lastIndexOf gives -1, so the substring starts at 0 and the whole name is kept.
		return s.substring(s.lastIndexOf(".") + 1);
	}

	/**
	 * Stores the default preferences in the Controller singleton before reading
	 * "GeneralFullScreen" (default false) and "GeneralHideTitleBars" (default true) from them. It
	 * then records the display size, sets the orientation from SettingInfo, and always returns
	 * true.
	 */
	protected boolean _onCreate(Bundle savedInstanceState) {
		Constants.initializeConstantsFromResources(this);
		Controller.getInstance().setPreferences(
				PreferenceManager.getDefaultSharedPreferences(this));
		SettingInfo.setSettingInfo(this);

		if (Controller.getInstance().getPreferences()
				.getBoolean("GeneralFullScreen", false)) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		if (Controller.getInstance().getPreferences()
				.getBoolean("GeneralHideTitleBars", true)) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}

		WindowManager manage = getWindowManager();
		Display display = manage.getDefaultDisplay();
		screenHeight = display.getHeight();
		screenWidth = display.getWidth();
		UiUtils.settingScreenOrientation(this,
				SettingInfo.m_autohorscreem_v);

		Constants.initializeConstantsFromResources(this);
		Constants.initializeConstantsFromSharedPreferences(this);

		return true;
	}

	protected boolean checkIsLogedIn() {
		// Always reports logged in here, unlike the ActivityGroup base, which logs out
		// unconditionally.
		return true;
	}

	/**
	 * Handle any post-logout actions.
	 */
	protected void handleLoggedOut() {
		// A task-root screen has no caller to receive a result, so it goes to showLogin instead;
		// in both cases the screen finishes.
		if (isTaskRoot()) {
			showLogin();
		} else {
			setResult(RESULT_LOGOUT);
		}
		finish();
	}

	/**
	 * Does nothing when AppContext.user1 is set. Otherwise it saves the stored "mobileNO" with
	 * isAutomatic false, turns "isAutoLogin" on, and opens LoginActivity on top of this screen,
	 * which stays open.
	 */
	public void isLogin() {
		if (AppContext.user1== null) {
			Toaster.toast(this, "请先登录", Toast.LENGTH_SHORT);
			UserNameAndPwd bean = new UserNameAndPwd();
			bean.userName= AppConfig.getAppConfig(this).get("mobileNO");
			
			bean.isAutomatic = false;
			SharedPreferences sp = getSharedPreferences("login_config",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor spe = sp.edit();
			spe.putBoolean("isAutoLogin", true);
			// commit writes synchronously, so the flag is stored before LoginActivity starts.
			spe.commit();
			UserNameAndPwddDb.getInstance(this)
					.updateUserNameAndPwd(bean);
			Intent intent = new Intent(BaseActivity.this,
					LoginActivity.class);
			BaseActivity.this.startActivity(intent);
		}
	}

	protected void showLogin() {
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Do Nothing
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true lets the options menu be shown, and false from onOptionsItemSelected
		// leaves item handling to the default processing.
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		return false;
	}

	public void onOptionsMenuClosed(Menu menu) {
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return true;
	}

	/**
	 * 关闭程序，发送广播关闭当前显示的界面
	 */
	public void close() {
		DebugLog.d(TAG, "关闭程序--------------" + this.getClass().getName());
		Intent intent = new Intent();
		intent.setAction(Constants.EXIT_ACTION);
		// Every screen whose EXIT_ACTION receiver is registered, this one included, finishes on
		// this broadcast; the finish call below covers this screen regardless.
		sendBroadcast(intent);
		finish();
	}

	public void isExit() {
		// showDialog routes id 153 through onCreateDialog, which builds the user-exit dialog.
		showDialog(ID_USER_EXIT_DIALOG);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is only logged; returning super's result keeps the default back behaviour.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			DebugLog.d(TAG, "KEYCODE_BACK");
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
		// Adds the seconds spent in the foreground to the stored total, e.g. resumed at 1000 and
		// paused at 1090 adds 90, so a stored 300 becomes 390. A difference of 0, such as within
		// the same second, skips the write.
		endServiceTime = System.currentTimeMillis() / 1000;
		serviceTime = endServiceTime - startServiceTime;
		if (serviceTime > 0) {
			long ss = sp.getLong("serviceTime", 0);
			serviceTime += ss;
			 sp.edit().putLong("serviceTime",serviceTime).commit();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		DebugLog.d(TAG, getActivityFullName() + " - onDestroy");
		if (receiverIsRegister)
			unregisterReceiver(broadcastReceiver);
		// Pairs with addActivity in onCreate so AppManager no longer tracks this instance.
		AppManager.getAppManager().finishActivity(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		DebugLog.d(TAG, getActivityFullName() + " - onRestart");
	}

	@Override
	protected void onResume() {
		super.onResume();
		DebugLog.d(TAG, getActivityFullName() + " - onResume");
		MobclickAgent.onResume(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(Constants.EXIT_ACTION);
		// This runs on every resume while unregistering only happens in onDestroy.
		registerReceiver(broadcastReceiver, filter); // 注册exit_action这个动作广播
		receiverIsRegister = true;
		long timeStamp = sp1.getLong("lastUseTime", 0);
		long startAppTimes = sp1.getLong("startAppTimes", 0);
		long now = System.currentTimeMillis() / 1000;
		// lastUseTime only moves when a start is counted, so the 1200 s gap is measured from the
		// last counted start. After exit resets it to 0, the next resume always counts, e.g.
		// startAppTimes goes from 0 to 1.
		if (now - timeStamp > MIN_START_APP_TIME) {
			 startAppTimes++;
			 sp1.edit().putLong("startAppTimes",startAppTimes).commit();
			 sp1.edit().putLong("lastUseTime", now).commit();
		}
		startServiceTime = System.currentTimeMillis() / 1000;
		sp = getSharedPreferences("app_sevice_time",Context.MODE_PRIVATE);
		String userMobile = sp.getString("appStartTimeUserTelNo", "");
		// The phone number is written only while none is stored and a user is present, so the
		// first logged-in user seen keeps the slot.
		if (StringHelper.isEmpty(userMobile) && AppContext.user1 != null) {
			 sp.edit().putString("appStartTimeUserTelNo",AppContext.user1.mobileNo).commit();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		DebugLog.d(TAG, getActivityFullName() + " - onStart");
	}

	@Override
	protected void onStop() {
		super.onStop();
		DebugLog.d(TAG, getActivityFullName() + " - onStop");
	}

	/***
	 * 接收广播，当收到ACTION广播后finish
	 */
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			DebugLog.d(TAG, "广播--------------");
			((Activity) context).finish();
		}
	};

	/**
	 * The dialog cannot be dismissed by back or outside touch; Yes calls exitCallBack, which does
	 * nothing unless a subclass overrides it.
	 */
	public Dialog createUserExitDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setMessage(R.string.AreYouSureExit).setCancelable(false)
				.setPositiveButton(R.string.Commons_Yes,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								exitCallBack();
							}
						})
				.setNegativeButton(R.string.Commons_No,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});

		AlertDialog alert = builder.create();

		return alert;
	}

	public Dialog createAppExitDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.AreYouSureExitApp)
				.setCancelable(false)
				.setPositiveButton(R.string.Commons_Ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// 清除Cookie
								CookieSyncManager.createInstance(BaseActivity.this);
								CookieManager cookieManager = CookieManager.getInstance();
								cookieManager.removeAllCookie();
								// 关闭服务
								Consoler.stopService(BaseActivity.this);
								// 停止上传服务
								Intent intentUpload = new Intent(BaseActivity.this, UploadService.class);
								stopService(intentUpload);
								// 跳出应用时清空打开程序的标志位和退出时间
								if (sp1 == null) {
									sp1 = getSharedPreferences(
											"app_sevice_time", MODE_PRIVATE);
								}
								sp1.edit().putLong("appEndTime",System.currentTimeMillis() / 1000).commit();
								// Zeroing startAppTimes and lastUseTime makes the next onResume
								// count a fresh start.
								sp1.edit().putLong("startAppTimes",0).commit();
								sp1.edit().putLong("lastUseTime",0).commit();
								if (sp2 == null) {
									sp2 = getSharedPreferences(
											"manageNotarization_time", MODE_APPEND);
								}
								// Putting null through the editor removes the key.
								sp2.edit().putString("timeStamp",null).commit();
								AppManager.getAppManager().AppExit(
										BaseActivity.this);
							}
						})
				.setNegativeButton(R.string.Commons_Cancel1,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});

		AlertDialog alert = builder.create();
		return alert;
	}

	protected void exitCallBack() {

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Any id other than 152 or 153 yields null.
		Dialog dialog = null;

		switch (id) {
		case ID_APP_EXIT_DIALOG:
			dialog = createAppExitDialog();
			break;
		case ID_USER_EXIT_DIALOG:
			dialog = createUserExitDialog();
			break;
		}
		return dialog;
	}

	/**
	 * 初始化数据
	 */
	protected  void initData() {

	}

	/**
	 * 处理传递过来的一些Extra Data
	 */
	protected  void processExtraData() {
	}

	/**
	 * 获取数据
	 */
	protected  void getData() {

	}

	/**
	 * 初始化构建UI组件
	 */
	protected  void buildComponents() {

	}

	/**
	 * 处理UI更改
	 * 
	 * @param commandObject
	 */
	protected  void updateUI(Object commandObject) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

}
