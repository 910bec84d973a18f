/*
 * Shows one push notification whose title and body arrive as intent extras. The extras are read
 * before the views are found, then written into the detail layout's title and content views. The
 * title bar gets a visible back button that closes the page and a notification-details heading.
 * onResume and onStop call the Utils helpers goGesture and returnFW.
 */
package com.renvatia.lanvedor.fycz.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renvatia.lanvedor.fycz.R;
import com.renvatia.lanvedor.utils.StringUtils;
import com.renvatia.lanvedor.utils.Utils;

/**
 * 推送消息详情页
 * 
 */

public class PushMessageDetailActivity extends BaseActivity implements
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
	private String processTitle;
	private String processContent;
	private TextView tvTitle;
	private TextView tvContent;
	private ImageView ivRight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_push_message_detail);
		// Extras are read first and views found next, so getData has both the strings and the
		// TextViews it writes to.
		processExtraData();
		buildComponents();
		getData();
	}

	@Override
	protected void processExtraData() {
		// The title comes from the extra "app" and the body from "content".
		processTitle = getIntent().getStringExtra("app");
		processContent = getIntent().getStringExtra("content");
	}

	@Override
	protected void initData() {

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
		// When StringUtils.isEmpty reports a value empty, the layout's own text is left as it is.
		if (!StringUtils.isEmpty(processTitle)) {
			tvTitle.setText(processTitle);
		}
		if (!StringUtils.isEmpty(processContent)) {
			// Two ideographic spaces go before the body as a first-line indent.
			tvContent.setText("　　" + processContent);
		}
	}

	@Override
	protected void updateUI(Object commandObject) {

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btnTLeft:
			finish();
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
		super.onStop();
		Utils.returnFW(this);
	}
}
