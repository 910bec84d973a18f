/*
 * Intro screen for setting a gesture password. The back button only finishes this screen. The set
 * button starts ActivityGongUnlock with "value" = "0" and then finishes, so leaving the pattern
 * screen does not come back here.
 */
package com.renvatia.lanvedor.fycz.Gongunlock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renvatia.lanvedor.fycz.R;

public class gestureSettingPage extends Activity implements View.OnClickListener{

	private Button bt_gesture_setgesture;
	private TextView tvTopTitle;
	private Button btnTLeft;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_unlockfirst);
		
		initView();
	}
	
	private void initView(){
		tvTopTitle = (TextView) findViewById(R.id.tvTopTitle);
		tvTopTitle.setText("手势密码");
		
		btnTLeft = (Button) findViewById(R.id.btnTLeft);
		btnTLeft.setVisibility(View.VISIBLE);
		btnTLeft.setBackgroundResource(R.drawable.back);
		btnTLeft.setOnClickListener(this);
		
		tvTopTitle.setVisibility(View.VISIBLE);
		
		bt_gesture_setgesture = (Button) findViewById(R.id.bt_gesture_setgesture);
		bt_gesture_setgesture.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnTLeft:
			finish();
			break;
		case R.id.bt_gesture_setgesture:
			Intent intent = new Intent(gestureSettingPage.this,ActivityGongUnlock.class);
			// "value" is "0" here, while the settings screen sends "1" for its close and change
			// paths.
			intent.putExtra("value", "0");
			startActivity(intent);
			
			finish();
			break;
		}
	}
}
