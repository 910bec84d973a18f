/*
 * Sets the push message detail layout as its content and does nothing further with it. Clicks are
 * ignored, and a new intent only prints a line to standard output before the superclass handles
 * it.
 */
package com.renvatia.lanvedor.fycz.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renvatia.lanvedor.fycz.R;

/**
 * 推送消息启动页面
 * 
 */

public class PushMessageActivity extends Activity implements OnClickListener {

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
	private String processTitle;
	private String processContent;
	private TextView tvTitle;
	private TextView tvContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView tv = new TextView(this);
		tv.setText("aaaaaaaaaaaaaaaa");
		setContentView(R.layout.activity_push_message_detail);
	}

	@Override
	public void onClick(View v) {

	}

	
	@Override
	protected void onNewIntent(Intent intent) {
		// Android calls this when an intent is delivered to an instance that already exists, so
		// onCreate and its layout setup do not run again.
		System.out.println("dddddddddddddddd");
		super.onNewIntent(intent);
	}
}
