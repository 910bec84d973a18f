/*
 * Shows a push notification's title and description from intent extras, then handles leaving the
 * page itself. Both the title bar back button and the back key call processExtraData, which
 * inspects the running tasks. If this app's task has MainActivity on top or at its base, the page
 * just finishes. Otherwise it starts the app's AppStartActivity as a launcher entry and then
 * finishes.
 */
package com.renvatia.lanvedor.fycz.ui.activities;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renvatia.lanvedor.fycz.R;
import com.renvatia.lanvedor.utils.StringUtils;

import java.util.List;

/**
 * 推送消息启动页面
 * 
 */

public class PushMessageDetailActivity1 extends BaseActivity implements
		OnClickListener {

	// 标题头
	private LinearLayout llTLeft;
	private Button btnTLeft;
	private ProgressBar progBar;
	private ImageView ivTopLogo;
	private TextView tvTopTitle;
	private LinearLayout llTRight; // 右侧控件容器
	private LinearLayout llTRightNor; // 一般状态右侧容器
	private LinearLayout llTRightUpload; // 删除状态右侧容器
	private Button btnClear; // 清空列表
	private Button btnOver; // 完成删除
	private ImageView ivRight;
	private String processTitle;
	private String processContent;
	private TextView tvTitle;
	private TextView tvContent;
	private final static String MAIN_ACTIVITY = "com.renvatia.lanvedor.fycz.fragement.MainActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_push_message_detail);
		// Views are found before initData, which writes into tvTitle and tvContent.
		buildComponents();
		initData();
	}

	private void initView() {
		Intent intent = getIntent();
		String baseActivity = intent.getStringExtra("baseActivity");
		String topActivity = intent.getStringExtra("topActivity");
		if (baseActivity.equals(MAIN_ACTIVITY)) {
			finish();
		} else {
			if (topActivity.equals(MAIN_ACTIVITY)) {
				finish();
			} else {
				Intent intent1 = new Intent(Intent.ACTION_MAIN);
				intent1.addCategory(Intent.CATEGORY_LAUNCHER);
				ComponentName cn = new ComponentName("com.renvatia.lanvedor.fycz",
						"com.renvatia.lanvedor.fycz.ui.activities.AppStartActivity");
				intent1.setComponent(cn);
				startActivity(intent1);
				finish();
			}
		}
	}

	@Override
	protected void processExtraData() {
		// Scans at most 100 running tasks and, for each whose top activity is in this app's
		// package, records the top and base class names, so the last such task in the list wins.
		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningTaskInfo> task_info = manager.getRunningTasks(100);
		String className = "";
		String className1 = "";
		for (int i = 0; i < task_info.size(); i++) {
			if ("com.renvatia.lanvedor.fycz".equals(task_info.get(i).topActivity
					.getPackageName())) {
				className = task_info.get(i).topActivity.getClassName();
				className1 = task_info.get(i).baseActivity.getClassName();
			}
		}
		// A task whose top or base is MainActivity only finishes this page; with no matching task
		// both names stay empty and the start page is launched.
		if (className.equals("com.renvatia.lanvedor.fycz.fragement.MainActivity")) {
			finish();
		} else {
			if (className1.equals("com.renvatia.lanvedor.fycz.fragement.MainActivity")) {
				finish();
			} else {
				// Starts AppStartActivity by explicit component with the launcher action and
				// category, then finishes this page.
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_LAUNCHER);
				ComponentName cn = new ComponentName("com.renvatia.lanvedor.fycz",
						"com.renvatia.lanvedor.fycz.ui.activities.AppStartActivity");
				intent.setComponent(cn);
				startActivity(intent);
				finish();
			}
		}

	}

	@Override
	protected void initData() {
		Intent intent = getIntent();
		if (intent != null) {
			// Appending "" makes a missing extra show as the text null instead of leaving the view
			// empty.
			tvTitle.setText(intent.getStringExtra("title") + "");
			tvContent.setText(intent.getStringExtra("description") + "");
		}
	}

	@Override
	protected void buildComponents() {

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
		llTRightNor = (LinearLayout) findViewById(R.id.llTRightNor);
		ivRight = (ImageView) findViewById(R.id.ivRight);
		// The title bar's right-hand image is hidden on this page.
		ivRight.setVisibility(View.GONE);
		llTRightUpload = (LinearLayout) findViewById(R.id.llTRightUpload);
		btnClear = (Button) findViewById(R.id.btnClear);
		btnOver = (Button) findViewById(R.id.btnOver);

		btnTLeft.setVisibility(View.VISIBLE);
		btnTLeft.setBackgroundResource(R.drawable.back);
		tvTopTitle.setVisibility(View.VISIBLE);
		tvTopTitle.setText("通知详情");

		btnTLeft.setOnClickListener(this);
	}

	@Override
	protected void getData() {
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
			// The back button runs the same task check as the back key instead of a plain finish.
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
			// Returning true consumes the key, so the default back handling does not run and
			// processExtraData alone closes the page.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
