/*
 * Shows the "About" screen with the installed app version and a row that opens
 * PowerStatementActivity. onCreate runs the BaseActivity hooks in a fixed order: views are bound,
 * the version is read from the package info, and only then is the label filled.
 */
package com.renvatia.lanvedor.fycz.ui.activities;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvatia.lanvedor.app.AppContext;
import com.renvatia.lanvedor.fycz.R;
import com.renvatia.lanvedor.utils.AppUtils;
import com.renvatia.lanvedor.utils.StringUtils;

public class AboutUsActivity extends BaseActivity implements OnClickListener{

	private String versionName;

	private TextView tvVersionName;
	private LinearLayout tv_aboutus_sign;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// buildComponents must run before updateUI because it assigns tvVersionName, and getData
		// must run before it so versionName is already set.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_us_activity);
		buildComponents();
		getData();
		updateUI(null);
	}
	/**
	 * Hides the right-hand icon, turns the left button into a back button that finishes the
	 * activity, and routes clicks on the sign row to this class's onClick.
	 */
	private void initTopBarViews() {
		ImageView ivRight = (ImageView) findViewById(R.id.ivRight);
		ivRight.setVisibility(View.GONE);
		Button btnTLeft = (Button) findViewById(R.id.btnTLeft);
		tv_aboutus_sign = (LinearLayout) findViewById(R.id.lv_aboutus_sign);
		tv_aboutus_sign.setOnClickListener(this);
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
		tvTopTitle.setText("关于");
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
		tvVersionName = (TextView) findViewById(R.id.tvVersionName);
	}

	@Override
	protected void getData() {
		// The cast assumes the application object is an AppContext; any other Application subclass
		// would throw ClassCastException here.
		AppUtils appUtil = AppUtils.getAppUtils((AppContext) getApplicationContext());
		PackageInfo pinfo = appUtil.getPackageInfo();
		versionName = pinfo.versionName;
	}

	@Override
	protected void updateUI(Object commandObject) {
		// An empty or null version still goes through the same format string with "", so the label
		// never shows a raw placeholder.
		if (!StringUtils.isEmpty(versionName)) {
			tvVersionName.setText(getString(R.string.versionName, versionName));
		} else {
			tvVersionName.setText(getString(R.string.versionName, ""));
		}
	}
	@Override
	public void onClick(View v) {
		// Only the sign row is handled here; the back button has its own listener, and any other
		// id falls through and does nothing.
		switch (v.getId()) {
			case R.id.lv_aboutus_sign:
				Intent intent = new Intent(this, PowerStatementActivity.class);
				startActivity(intent);
				break;
		}
	}
}
