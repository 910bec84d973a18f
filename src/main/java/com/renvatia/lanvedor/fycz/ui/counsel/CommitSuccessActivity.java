/*
 * Screen shown after a submission succeeds. onCreate reads the lawyerName extra before building
 * the views, because initView puts that name into the message. The back button closes the screen.
 * The look-question button opens LegalAdviceListActivity and closes this one.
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

public class CommitSuccessActivity extends BaseActivity implements OnClickListener{

	private ImageView mBack;
	private TextView mTitle,mRecord,mLookQuestion;
	private TextView mContent;
	
	private String lawyerName;
	
	/**
	 * Used as the Context for the Intent built in onClick.
	 */
	private Activity INSTANCE;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_commit_success);
		INSTANCE = this;
		getIntentDatas();
		initTopView();
		initView();
	}

	private void getIntentDatas(){
		Intent intent = getIntent();
		lawyerName = intent.getStringExtra("lawyerName");
	}
	
	private void initTopView(){
		mBack = (ImageView) findViewById(R.id.tvLeft);
		mRecord = (TextView) findViewById(R.id.tvRight);
		mTitle = (TextView) findViewById(R.id.tvTitle);
		mRecord.setVisibility(View.GONE);
		mTitle.setText("提交成功");
		mBack.setOnClickListener(this);
		// The right button is hidden and has no case in onClick, so its listener does nothing.
		mRecord.setOnClickListener(this);
	}
	
	private void initView(){
		mLookQuestion = (TextView) findViewById(R.id.tvLookQuestion);
		mContent = (TextView) findViewById(R.id.tvContent);
		
		// A missing extra leaves lawyerName null, which string concatenation renders as the word
		// null at the start of the message.
		mContent.setText(lawyerName+"会第一时间内回复您");
		
		mLookQuestion.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvLeft:
			finish();
			break;
		case R.id.tvLookQuestion:
			/***查看问题列表***/
			Intent questionIntent = new Intent(INSTANCE,LegalAdviceListActivity.class);
			startActivity(questionIntent);
			finish();
			break;
		default:
			break;
		}
	}
	
}
