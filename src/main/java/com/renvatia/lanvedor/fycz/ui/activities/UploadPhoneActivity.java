/*
 * Shows the upload_phone_activity layout with an OK button whose click handler is empty and a
 * cancel button that closes the screen.
 */
package com.renvatia.lanvedor.fycz.ui.activities;

import android.os.Bundle;
import android.view.View;

import com.renvatia.lanvedor.fycz.R;

public class UploadPhoneActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.upload_phone_activity);
		// Must run after setContentView, because buildComponents looks up the buttons in the
		// inflated layout.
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
		findViewById(R.id.bt_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
			}
		});
		findViewById(R.id.bt_cancle).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only closes this screen; no result is set for the caller.
				UploadPhoneActivity.this.finish();
			}
		});
	}
	
	@Override
	protected void getData() {

	}

	@Override
	protected void updateUI(Object commandObject) {

	}
}
