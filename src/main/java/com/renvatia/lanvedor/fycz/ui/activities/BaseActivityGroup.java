/*
 * Gives ActivityGroup screens the same window setup, AppManager registration and EXIT_ACTION
 * receiver as the FragmentActivity base, without the usage counters or analytics. It offers one
 * exit dialog, id 99, whose Yes button calls close(), so confirming finishes every screen with a
 * registered receiver. Subclasses must implement the data and UI hooks declared abstract at the
 * end.
 */
package com.renvatia.lanvedor.fycz.ui.activities;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import com.renvatia.lanvedor.app.AppManager;
import com.renvatia.lanvedor.appinfo.SettingInfo;
import com.renvatia.lanvedor.controllers.Controller;
import com.renvatia.lanvedor.fycz.R;
import com.renvatia.lanvedor.standby.Constants;
import com.renvatia.lanvedor.utils.DebugLog;
import com.renvatia.lanvedor.utils.UiUtils;

public abstract class BaseActivityGroup extends ActivityGroup {
	/**
	 * 退出对话框ID 值为99
	 */
	public static final int ID_EXIT_DIALOG = 99;

	/**
	 * 屏幕高
	 */
	protected int screenHeight;
	/**
	 * 屏幕宽
	 */
	protected int screenWidth;

	protected AlertDialog dlg;
	public boolean isDialog = false;
	/**
	 * The initializer runs during construction, and getClass() already gives the concrete
	 * subclass, so each group logs under its own simple class name.
	 */
	protected String TAG = getActivityName();
	/**
	 * Passed to setResult by handleLoggedOut when this group is not the task root.
	 */
	private int RESULT_LOGOUT = 2;

	/**
	 * Set in onResume and checked in onDestroy so that unregisterReceiver only runs after a
	 * registration.
	 */
	private boolean receiverIsRegister = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		DebugLog.d(TAG, getActivityFullName() + " - onCreate");
		super.onCreate(savedInstanceState);
		// _onCreate calls requestWindowFeature, which only works before a content view exists, so
		// subclasses set their layout after super.onCreate.
		_onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
	}

	protected String getActivityFullName() {
		return getClass().getName();
	}

	protected String getActivityName() {
		String s = getClass().getName();
		// With no dot, lastIndexOf gives -1 and the substring keeps the whole name.
		return s.substring(s.lastIndexOf(".") + 1);
	}

	/**
	 * Stores the default preferences in Controller before reading the full-screen (default false)
	 * and hide-title (default true) flags, then records the display size and orientation; it
	 * always returns true.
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
		// Read once here; onConfigurationChanged does not refresh it.
		screenHeight = display.getHeight();
		screenWidth = display.getWidth();
		UiUtils.settingScreenOrientation(this,
				SettingInfo.m_autohorscreem_v);

		Constants.initializeConstantsFromResources(this);
		Constants.initializeConstantsFromSharedPreferences(this);

		return true;

	}

	protected boolean checkIsLogedIn() {
		// Unconditionally runs the logout path, which finishes this group, and reports not logged
		// in.
		handleLoggedOut();
		return false;
	}

	/**
	 * Handle any post-logout actions.
	 */
	protected void handleLoggedOut() {
		// A task-root group has no caller for a result, so it goes to showLogin, which does
		// nothing unless a subclass overrides it.
		if (isTaskRoot()) {
			showLogin();
		} else {
			setResult(RESULT_LOGOUT);
		}

		finish();
	}

	protected void showLogin() {
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Do Nothing
	}

	public boolean onCreateOptionsMenu(Menu menu) {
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
		// The broadcast finishes every screen with a registered receiver, and the finish call here
		// covers this group.
		sendBroadcast(intent);
		finish();
	}

	public void isExit() {
		// showDialog with id 99 leads to onCreateDialog, which builds the exit dialog.
		showDialog(ID_EXIT_DIALOG);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			DebugLog.d(TAG, "KEYCODE_BACK");
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Unlike the FragmentActivity base, pausing records no usage time.
		DebugLog.d(TAG, getActivityFullName() + " - onPause");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		DebugLog.d(TAG, getActivityFullName() + " - onDestroy");
		if (receiverIsRegister)
			unregisterReceiver(broadcastReceiver);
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
		IntentFilter filter = new IntentFilter();
		filter.addAction(Constants.EXIT_ACTION);
		// Registration repeats on every resume, while unregistering only happens in onDestroy.
		registerReceiver(broadcastReceiver, filter); // 注册exit_action这个动作广播
		receiverIsRegister = true;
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

	public Dialog createExitDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		// The dialog cannot be cancelled by back or outside touch; only Yes, which calls close(),
		// or No closes it.
		builder.setMessage(R.string.AreYouSureExit).setCancelable(false)
				.setPositiveButton(R.string.Commons_Yes,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								close();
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

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		// Only id 99 is handled here; the base activity ids 152 and 153 yield null.
		switch (id) {
		case ID_EXIT_DIALOG:
			dialog = createExitDialog();
			break;
		}
		return dialog;
	}

	/**
	 * 初始化数据
	 */
	abstract protected void initData();

	/**
	 * 处理传递过来的一些Extra Data
	 */
	abstract protected void processExtraData();

	/**
	 * 获取数据
	 */
	abstract protected void getData();

	/**
	 * 初始化构建UI组件
	 */
	abstract protected void buildComponents();

	/**
	 * 处理UI更改
	 * 
	 * @param commandObject
	 */
	abstract protected void updateUI(Object commandObject);

}
