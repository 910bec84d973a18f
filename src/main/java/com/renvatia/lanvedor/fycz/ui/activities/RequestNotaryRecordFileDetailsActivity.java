/*
 * Shows the file name and comment of one record detail entry received as the "file" intent extra.
 * onCreate calls buildComponents before processExtraData, because processExtraData writes into the
 * text views that buildComponents looks up. If the intent or the extra is missing, a toast appears
 * and the fields stay empty. Clicking the back button closes the screen.
 */
package com.renvatia.lanvedor.fycz.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.renvatia.lanvedor.fycz.R;
import com.renvatia.lanvedor.model.bean.RequestNotaryRecordDetailsBean;
import com.renvatia.lanvedor.utils.Toaster;

public class RequestNotaryRecordFileDetailsActivity extends BaseActivity implements View.OnClickListener {

	private TextView recordName,recordBeizhuInfo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.request_notary_record_details_file);
		// Must precede processExtraData, or recordName and recordBeizhuInfo would still be null
		// when their text is set.
		buildComponents();
		processExtraData();
	}
	
	@Override
	protected void processExtraData() {
		Intent i = getIntent();
		if(i==null){
			Toaster.toast(this, "公证记录有误", Toast.LENGTH_SHORT);
		}else{
			RequestNotaryRecordDetailsBean bean=(RequestNotaryRecordDetailsBean) i.getSerializableExtra("file");
			if(bean==null){
				Toaster.toast(this, "公证记录有误", Toast.LENGTH_SHORT);
			}else{
				recordName.setText(bean.getFileName());
				recordBeizhuInfo.setText(bean.getComment());
			}
		}
	}

	@Override
	protected void initData() {
		
	}

	@Override
	protected void buildComponents() {
		recordName = (TextView) findViewById(R.id.recordName);
		recordBeizhuInfo = (TextView) findViewById(R.id.recordBeizhuInfo);

		initTopBarViews();
	}
	
	@Override
	protected void getData() {
		
	}

	@Override
	protected void updateUI(Object commandObject) {
		
	}
	
	private void initTopBarViews() {
		Button btnTLeft = (Button) findViewById(R.id.btnTLeft);
		btnTLeft.setVisibility(View.VISIBLE);
		btnTLeft.setBackgroundResource(R.drawable.back);
		btnTLeft.setOnClickListener(this);
		
		// Both the title and the right-hand icon are hidden, so only the back button remains in
		// the top bar.
		View tvTopTitle = findViewById(R.id.tvTopTitle);
		tvTopTitle.setVisibility(View.GONE);
		View ivRight = findViewById(R.id.ivRight);
		ivRight.setVisibility(View.GONE);

	}

	@Override
	public void onClick(View v) {
		// Only the back button registers this listener, so every click here finishes the activity.
		finish();
	}
}
