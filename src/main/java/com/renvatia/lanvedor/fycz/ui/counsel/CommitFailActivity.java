/*
 * Screen shown after a submission fails. onCreate sets the layout, then wires the title bar and
 * the body views. When the launching Intent carries a reason extra, the body shows a fixed failure
 * message above that reason. The back button closes the screen, and the pay button opens
 * RechargeActivity1 and then closes this one.
 */
package com.renvatia.lanvedor.fycz.ui.counsel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvatia.lanvedor.fycz.R;
import com.renvatia.lanvedor.fycz.ui.activities.BaseActivity;
import com.renvatia.lanvedor.fycz.ui.activities.RechargeActivity1;

public class CommitFailActivity extends BaseActivity implements OnClickListener{

	private ImageView mBack;
	private TextView mTitle,mRecord,mPay;
	
	
	private TextView tv_commit_fail,tv_save_fail;
	
	/**
	 * Kept as the Context for the recharge Intent built inside onClick.
	 */
	private Activity INSTANCE;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		INSTANCE = this;
		setContentView(R.layout.activity_commit_fail);
		
		initTopView();
		initView();
	}
	
	private void initTopView(){
		mBack = (ImageView) findViewById(R.id.tvLeft);
		mRecord = (TextView) findViewById(R.id.tvRight);
		mTitle = (TextView) findViewById(R.id.tvTitle);
		// The right button is hidden. It still gets this listener, but onClick has no case for it,
		// so a tap falls to the default branch.
		mRecord.setVisibility(View.GONE);
		mTitle.setText("提交失败");
		mBack.setOnClickListener(this);
		mRecord.setOnClickListener(this);
	}
	
	private void initView(){
		tv_commit_fail = (TextView) findViewById(R.id.tv_commit_fail);
		tv_save_fail = (TextView) findViewById(R.id.tv_save_fail);
		Intent intent = getIntent();
		// Without the extra, both text views keep whatever text the layout gives them.
		if (intent.getStringExtra("reason") != null) {
			String message = intent.getStringExtra("reason");
			tv_commit_fail.setText("提交请求失败公证币不足");
			tv_save_fail.setText(message);
		}
		/***充值***/
		mPay = (TextView) findViewById(R.id.tvPay);
		mPay.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvLeft:
			finish();
			break;
		case R.id.tvPay:
			/***充值***/
			Intent rechargeIntent = new Intent(INSTANCE,RechargeActivity1.class);
			startActivity(rechargeIntent);
			finish();
			break;
		default:
			break;
		}
	}
	
}
