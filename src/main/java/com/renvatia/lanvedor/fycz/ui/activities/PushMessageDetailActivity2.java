/*
 * Shows the title and description of a tapped notification and decides where the app goes when the
 * page is left. initData reads the "title" and "description" intent extras, and getData writes
 * them into two text views that buildComponents looks up first. The top bar shows a back button
 * and a fixed heading. That button and the hardware back key both run processExtraData, which
 * checks running tasks for this app's top and base activity. If either is HomeActivity the page
 * just finishes; otherwise it starts AppStartActivity through a launcher-style intent and then
 * finishes.
 */
package com.renvatia.lanvedor.fycz.ui.activities;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renvatia.lanvedor.fycz.R;
import com.renvatia.lanvedor.utils.StringUtils;

import java.util.List;

/**
 * @ClassName: PushMessageDetailActivity2
 * @Description: 通过点击手机通知栏跳转到具体通知栏信息界面
 */
public class PushMessageDetailActivity2 extends BaseActivity implements
		View.OnClickListener {
	private LinearLayout llTLeft, llTRight, llTRightNor, llTRightUpload;
	private Button btnTLeft, btnClear, btnOver;
	private ProgressBar progBar;
	private ImageView ivTopLogo, ivRight;
	private TextView tvTopTitle, tvTitle, tvContent;
	/**
	 * Notification text from the launching intent; either is null when its extra is absent, which
	 * getData treats as empty.
	 */
	private String processTitle, processContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_push_message_detail);
		// Order matters: buildComponents finds tvTitle and tvContent and initData fills the
		// strings, both before getData writes one into the other.
		buildComponents();
		initData();
		getData();
	}
	
	
	/**
	 * Makes the same three-way choice as processExtraData, but from "baseActivity" and
	 * "topActivity" extras supplied by the sender instead of querying the running tasks.
	 */
	private void initView() {
		//得到传过来的数据
		Intent receivedIntent = getIntent(); 
		String baseActivity = receivedIntent.getStringExtra("baseActivity");
		String topActivity = receivedIntent.getStringExtra("topActivity");
		// Compared with HomeActivity's full class name; baseActivity is checked first, so a match
		// there finishes without reading topActivity's value.
		if (baseActivity.equals("com.renvatia.lanvedor.fycz.ui.activities.HomeActivity")) {// Homeactivity
			finish();
		} else if (topActivity.equals("com.renvatia.lanvedor.fycz.ui.activities.HomeActivity")) {
			finish();
		} else {
			// Neither names HomeActivity, so an explicit MAIN/LAUNCHER intent starts
			// AppStartActivity before this page closes.
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			ComponentName cn = new ComponentName("com.renvatia.lanvedor.fycz",
					"com.renvatia.lanvedor.fycz.ui.activities.AppStartActivity");
			intent.setComponent(cn);
			startActivity(intent);
			finish();
		}
	}

	@Override
	protected void processExtraData() {
		ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		// Asks for up to 100 tasks; the loop keeps the last task whose top activity is in this
		// package, so a later match overwrites an earlier one.
		List<ActivityManager.RunningTaskInfo> task_info = manager.getRunningTasks(100);
		// If no task matches, both names stay "", neither branch below matches, and
		// AppStartActivity is launched.
		String className = "";
		String baseClassName = "";
		for (int i = 0; i < task_info.size(); i++) {
			// 当前在用的应用
			if ("com.renvatia.lanvedor.fycz".equals(task_info.get(i).topActivity.getPackageName())) {
				// 当前在用的activity className
				className = task_info.get(i).topActivity.getClassName();
				baseClassName = task_info.get(i).baseActivity.getClassName();
			}
		}
		System.out.println("AppUtils.checkBrowserclassName" + className);
		System.out.println("AppUtils.checkBrowserclassName1" + baseClassName);

		// HomeActivity in front or at the bottom of this app's task means closing this page is
		// enough to return to it.
		if (className.equals("com.renvatia.lanvedor.fycz.ui.activities.HomeActivity")) {
			// 如果当前Homeactivity显示在最前面
			// Homeactivity已经在显示
			finish();
		} else if (baseClassName.equals("com.renvatia.lanvedor.fycz.ui.activities.HomeActivity")) {
			// Homeactivity位于任务栈底部
			finish();
		} else {// Homeactivity被销毁
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			ComponentName cn = new ComponentName("com.renvatia.lanvedor.fycz",
					"com.renvatia.lanvedor.fycz.ui.activities.AppStartActivity");
			intent.setComponent(cn);
			startActivity(intent);
			finish();
		}
	}

	@Override
	protected void initData() {
		// Extras are read once at creation; a new intent delivered later does not refresh them.
		processTitle = getIntent().getStringExtra("title");
		processContent = getIntent().getStringExtra("description");
	}

	@Override
	protected void buildComponents() {
		// Sets up the shared top bar; only its left button gets a click listener.
		initTopViews();
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvContent = (TextView) findViewById(R.id.tvContent);
	}

	private void initTopViews() {

		llTLeft = (LinearLayout) findViewById(R.id.llTLeft);
		btnTLeft = (Button) findViewById(R.id.btnTLeft);
		progBar = (ProgressBar) findViewById(R.id.progBar);
		ivTopLogo = (ImageView) findViewById(R.id.ivTopLogo);
		tvTopTitle = (TextView) findViewById(R.id.tvTopTitle);
		llTRight = (LinearLayout) findViewById(R.id.llTRight);
		llTRightNor = (LinearLayout) findViewById(R.id.llTRightNor);// 刷新、设置
		ivRight = (ImageView) findViewById(R.id.ivRight);// 刷新
		ivRight.setVisibility(View.GONE);
		llTRightUpload = (LinearLayout) findViewById(R.id.llTRightUpload);// 添加、完成、重设
		btnClear = (Button) findViewById(R.id.btnClear);// 添加,clear
		btnOver = (Button) findViewById(R.id.btnOver);// 完成,over

		btnTLeft.setVisibility(View.VISIBLE);
		btnTLeft.setBackgroundResource(R.drawable.back);
		tvTopTitle.setVisibility(View.VISIBLE);
		tvTopTitle.setText("通知详情");

		btnTLeft.setOnClickListener(this);

	}

	@Override
	protected void getData() {
		// Both fields come from the notification's extras; an empty one leaves the layout's text.
		if (!StringUtils.isEmpty(processTitle)) {
			tvTitle.setText(processTitle);
		}
		if (!StringUtils.isEmpty(processContent)) {
			tvContent.setText(processContent);
		}

	}

	@Override
	protected void updateUI(Object commandObject) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnTLeft:
			processExtraData();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Only the back key runs the navigation check that may close this page.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			processExtraData();
			// Returning true consumes the key, so the default back handling does not finish the
			// page on its own; processExtraData decides instead.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
