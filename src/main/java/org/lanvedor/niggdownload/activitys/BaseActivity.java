/*
 * An abstract Activity base that logs each lifecycle step through DebugLog, tagged with the simple
 * class name. It declares the setup hooks that subclasses implement and call from their own
 * onCreate. The options menu defaults here show a menu but handle no item.
 */
package org.lanvedor.niggdownload.activitys;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import org.lanvedor.niggdownload.utils.DebugLog;

/**
 * Activity基类
 *
 */
public abstract class BaseActivity extends Activity{
    public boolean isDialog=false;		//是否是弹出窗口
	protected int screenHeight;
	protected int screenWidth;
	protected AlertDialog dlg;
	/**
	 * Runs as a field initializer for each instance; getClass returns the runtime subclass, so the
	 * tag becomes, for example, "AllConsoleActivity".
	 */
	protected String TAG=getActivityName();
	public int getScreenHeight() { return screenHeight; }
	public int getScreenWidth()  { return screenWidth; }
	/**
	 * These hooks are never called here; each subclass picks their order in its own onCreate.
	 */
	protected abstract void buildComponents();
	protected abstract void getData();
	//处理从其他Activity传递过来的数据
	protected abstract void processExtraData();
	protected abstract void updateUI(Object commandObject);
	//初始化处理数据
	protected abstract void initData();

		 @Override
		 protected void onCreate(Bundle savedInstanceState) {
			DebugLog.d(TAG, getActivityFullName() + " - onCreate");	
			super.onCreate(savedInstanceState);
		}

		/**
		 * 获取当前activity的完整名称
		 */
		protected String getActivityFullName(){
		    return this.getClass().getName();
	    }
		/**
		 * 获取当前activity的名称
		 */
		protected String getActivityName(){
		    // For example, org.lanvedor.niggdownload.activitys.AllConsoleActivity becomes
		    // AllConsoleActivity; a name without a dot gives lastIndexOf -1, so substring(0)
		    // returns it whole.
		    String classFullName = this.getClass().getName();
		    return classFullName.substring(classFullName.lastIndexOf(".")+1);
	       }

		 public void onConfigurationChanged(Configuration newConfig) {
			 super.onConfigurationChanged(newConfig);
			 Log.v("onConfigurationChanged","do");
		 }
		 /**
		  * Returning true lets the menu be shown, while onOptionsItemSelected returns false for
		  * every item.
		  */
		 public boolean onCreateOptionsMenu(Menu menu) {
		 	return true;
		 }
		 public boolean onOptionsItemSelected(MenuItem item) {
			 return false;
		 }
		 public void onOptionsMenuClosed(Menu menu) {
		 }
		 public boolean onPrepareOptionsMenu(Menu menu) {
		 	return true;
		 }
		 public boolean onKeyDown(int keyCode, KeyEvent event) {
			 //返回键时记录日志
			 if (keyCode == KeyEvent.KEYCODE_BACK) {
				 DebugLog.d(TAG, "KEYCODE_BACK");
			 }	
			 return super.onKeyDown(keyCode, event);
		 }
		 protected void onPause() {
			 super.onPause();
			DebugLog.d(TAG, getActivityFullName() + " - onPause");			
		 }
		 protected void onDestroy() {
			super.onDestroy();
			DebugLog.d(TAG, getActivityFullName() + " - onDestroy");
		 }

		 protected void onRestart() {
			 super.onRestart();
			DebugLog.d(TAG, getActivityFullName() + " - onRestart");
		 }
		 protected void onResume() {
			 super.onResume();
			DebugLog.d(TAG, getActivityFullName() + " - onResume");
		 }
		 protected void onStart() {
			 super.onStart();
			DebugLog.d(TAG, getActivityFullName() + " - onStart");
		 }
		 protected void onStop() {
			 super.onStop();
			DebugLog.d(TAG, getActivityFullName() + " - onStop");
		 }
			protected void onActivityResult(int requestCode, int resultCode, Intent data) {		
				super.onActivityResult(requestCode, resultCode, data);
			}
	
}
