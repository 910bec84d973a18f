/*
 * Shows a recording-settings screen with a back button and two tappable images, one per phone
 * recording mode. On start it reads the "openPhoneModel" config value to highlight the current
 * mode. Each tap writes "one" or "two" back to the config and swaps which image shows its selected
 * drawable, while the back button closes the screen.
 */
package com.renvatia.lanvedor.fycz.ui.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvatia.lanvedor.app.AppConfig;
import com.renvatia.lanvedor.fycz.R;

/**
 * Lets the user choose between the two phone recording modes,
 * stored under "openPhoneModel" in the app config.
 **/
public class SetMobileActivity extends Activity implements View.OnClickListener {
	
	private TextView tvTopTitle;
	private Button btnTLeft;
	private ImageView imone, imtwo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setmobile);
		initView();
		initData();
    }

	private void initData() {

	}

	private void initView() {
		tvTopTitle = (TextView) findViewById(R.id.tvTopTitle);
		tvTopTitle.setText("录音设置");
		tvTopTitle.setVisibility(View.VISIBLE);
		btnTLeft = (Button) findViewById(R.id.btnTLeft);
		btnTLeft.setVisibility(View.VISIBLE);
		btnTLeft.setBackgroundResource(R.drawable.back);
		btnTLeft.setOnClickListener(this);
		imone = (ImageView) findViewById(R.id.im_setmobile_one);
		imtwo = (ImageView) findViewById(R.id.im_setmobile_two);
		imone.setOnClickListener(this);
		imtwo.setOnClickListener(this);
		
		// A missing value or any string other than "one" or "two" falls to the else branch, so
		// image one is highlighted by default. Only the highlighted image gets a background here;
		// the other keeps whatever the layout gives it.
		String openPhoneService = AppConfig.getAppConfig(this).get("openPhoneModel");
		if (openPhoneService != null && openPhoneService.equals("one")) {
			imone.setBackgroundResource(R.drawable.mobile_tel_one_select);
		} else if (openPhoneService != null && openPhoneService.equals("two")) {
			imtwo.setBackgroundResource(R.drawable.mobile_tel_two_select);
		} else {
			imone.setBackgroundResource(R.drawable.mobile_tel_one_select);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.im_setmobile_one:
			// The config is written before the images are swapped, so the next visit to this
			// screen highlights the same image through initView.
			AppConfig.getAppConfig(SetMobileActivity.this).set("openPhoneModel", "one");
			imone.setBackgroundResource(R.drawable.mobile_tel_one_select);
			imtwo.setBackgroundResource(R.drawable.mobile_tel_two);
			break;
		case R.id.im_setmobile_two:
			AppConfig.getAppConfig(SetMobileActivity.this).set("openPhoneModel", "two");
			imtwo.setBackgroundResource(R.drawable.mobile_tel_two_select);
			imone.setBackgroundResource(R.drawable.mobile_tel_one);
			break;
		case R.id.btnTLeft:
			finish();
			break;
		default:
			break;
		}
	}

}
