/*
 * Shows a fixed help layout whose top bar has a back button, which finishes the activity, and a
 * fixed title. Every resume calls Utils.goGesture and every stop calls Utils.returnFW, each
 * passing this activity.
 */
package com.renvatia.lanvedor.fycz.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvatia.lanvedor.fycz.R;
import com.renvatia.lanvedor.utils.Utils;

public class HelpActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_acitivity);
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
		initTopBarViews();
	}

	@Override
	protected void getData() {

	}

	@Override
	protected void updateUI(Object commandObject) {

	}

	/**
	 * Hides the right-hand icon and turns the left button into a back control.
	 */
	private void initTopBarViews() {
		((ImageView) findViewById(R.id.ivRight)).setVisibility(View.GONE);
		Button btnTLeft = (Button) findViewById(R.id.btnTLeft);
		btnTLeft.setVisibility(View.VISIBLE);
		btnTLeft.setBackgroundResource(R.drawable.back);
		btnTLeft.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView tvTopTitle = (TextView) findViewById(R.id.tvTopTitle);
		tvTopTitle.setVisibility(View.VISIBLE);
		tvTopTitle.setText("帮助文档");
	}


	/**
	 * Runs on every resume, including returns from other apps, and pairs with the returnFW call in
	 * onStop.
	 */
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
