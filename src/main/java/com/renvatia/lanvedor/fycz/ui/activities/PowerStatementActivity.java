/*
 * Shows the rights statement layout and sets up its title bar: the left button is made visible
 * with the back image and closes the page, and the title text is set.
 */
package com.renvatia.lanvedor.fycz.ui.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.renvatia.lanvedor.fycz.R;

/**
 * 权利申明页面
 * 
 */
public class PowerStatementActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_power_statement);
		initView();
	}

	private void initView() {
		// 返回按钮
		Button btnTLeft = (Button) findViewById(R.id.btnTLeft);
		btnTLeft.setVisibility(View.VISIBLE);
		btnTLeft.setBackgroundResource(R.drawable.back);
		btnTLeft.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 标题
		TextView tvTopTitle = (TextView) findViewById(R.id.tvTopTitle);
		tvTopTitle.setVisibility(View.VISIBLE);
		tvTopTitle.setText("权利声明");
	}
}
