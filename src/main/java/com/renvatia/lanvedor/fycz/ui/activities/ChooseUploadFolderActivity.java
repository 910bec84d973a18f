/*
 * Shows four buttons that each open ScanFolderListActivity with an integer "type" extra chosen by
 * the button, plus a back button in the top bar that closes this screen. onCreate runs initData,
 * which is empty, and then buildComponents, which finds the views and routes every click to the
 * single onClick switch. onResume calls Utils.goGesture and onStop calls Utils.returnFW, so each
 * time the screen comes back to the foreground the first call runs again.
 */
package com.renvatia.lanvedor.fycz.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renvatia.lanvedor.fycz.R;
import com.renvatia.lanvedor.utils.Utils;

/**
 * 选择文件夹进行上传文件，提供4中
 * 
 * */
public class ChooseUploadFolderActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Equal to this from construction on; onClick passes it as the Context for the Intent.
	 */
	private ChooseUploadFolderActivity INSTANCE = this;
	
	private LinearLayout llTLeft, llTRight, llTRightNor, llTRightUpload;
	private ProgressBar progBar;
	private Button btnTLeft, btnClear, btnOver;
	private ImageView ivTopLogo, ivRight;
	private TextView tvTopTitle;
	private Button btnImage, btnVideo, btnVoice, btnOther;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_upload_folder);
		initData();
		buildComponents();
	}

	@Override
	protected void processExtraData() {

	}

	@Override
	protected void initData() {

	}

	@Override
	protected void buildComponents() {
		initTopViews();
		
		btnImage = (Button)findViewById(R.id.btnImage);
		btnVideo = (Button)findViewById(R.id.btnVideo);
		btnVoice = (Button)findViewById(R.id.btnVoice);
		btnOther = (Button)findViewById(R.id.btnOther);
		
		btnImage.setOnClickListener(this);
		btnVideo.setOnClickListener(this);
		btnVoice.setOnClickListener(this);
		btnOther.setOnClickListener(this);
	}
	
	private void initTopViews(){
		llTLeft = (LinearLayout) findViewById(R.id.llTLeft);
		btnTLeft = (Button) findViewById(R.id.btnTLeft);
		progBar = (ProgressBar) findViewById(R.id.progBar);
		ivTopLogo = (ImageView) findViewById(R.id.ivTopLogo);
		tvTopTitle = (TextView) findViewById(R.id.tvTopTitle);
		llTRight = (LinearLayout) findViewById(R.id.llTRight);
		llTRightNor = (LinearLayout) findViewById(R.id.llTRightNor);
		ivRight = (ImageView) findViewById(R.id.ivRight);
		// The right-hand icon of the shared top bar is hidden on this screen.
		ivRight.setVisibility(View.GONE);
		llTRightUpload = (LinearLayout) findViewById(R.id.llTRightUpload);
		btnClear = (Button) findViewById(R.id.btnClear);
		btnOver = (Button) findViewById(R.id.btnOver);

		btnTLeft.setVisibility(View.VISIBLE);
		btnTLeft.setBackgroundResource(R.drawable.back);
		tvTopTitle.setVisibility(View.VISIBLE);
		tvTopTitle.setText("本地上传");
		
		// The back button shares onClick with the four type buttons, where its case only calls
		// finish().
		btnTLeft.setOnClickListener(this);
	}
	
	@Override
	protected void getData() {
		
	}

	@Override
	protected void updateUI(Object commandObject) {
		
	}

	@Override
	public void onClick(View v) {
		// The Intent is built before the switch, so a back-button click also creates one but never
		// starts it.
		Intent intent = new Intent();
		intent.setClass(INSTANCE, ScanFolderListActivity.class);
		
		switch (v.getId()) {
		case R.id.btnImage:
			// Values sent are 1 for btnImage, 2 for btnVideo, 3 for btnVoice and 0 for btnOther;
			// ScanFolderListActivity reads them under the key "type".
			intent.putExtra("type", 1);//1 代表扫描图片文件
			startActivity(intent);
			break;
		case R.id.btnVideo://2代表扫描视频文件
			intent.putExtra("type", 2);
			startActivity(intent);
			break;
		case R.id.btnVoice:
			intent.putExtra("type", 3);
			startActivity(intent);
			break;
		case R.id.btnOther:
			intent.putExtra("type", 0);
			startActivity(intent);
			break;
		case R.id.btnTLeft:
			finish();
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the foreground and is paired with Utils.returnFW in onStop.
		Utils.goGesture(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		Utils.returnFW(this);
	};

}
