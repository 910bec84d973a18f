/*
 * Shows the legal-services menu, whose four rows each open a separate screen, plus a title-bar
 * back button. One click handler switches on the clicked view id, and only the back button
 * finishes this activity. The other screens are started on top of it, so returning from them lands
 * back on this menu.
 */
package com.renvatia.lanvedor.fycz.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvatia.lanvedor.fycz.R;
import com.renvatia.lanvedor.fycz.ui.counsel.LegalAdviceActivity;
import com.renvatia.lanvedor.fycz.ui.counsel.LegalAdviceListActivity;

public class LegelServiceActivity extends BaseActivity implements OnClickListener{
	private RelativeLayout  rl_legel_counsel,rl_legel_book,rl_legel_price,rl_legel_record;
	private Button btnTLeft;
	private TextView tvTopTitle;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_legal_services);
		initView();
	}
	/**
	 * 初始化View
	 */
	private void initView(){
		rl_legel_counsel = (RelativeLayout) findViewById(R.id.rl_legel_counsel);
		rl_legel_book = (RelativeLayout) findViewById(R.id.rl_legel_book);
		rl_legel_price = (RelativeLayout) findViewById(R.id.rl_legel_price);
		rl_legel_record = (RelativeLayout) findViewById(R.id.rl_legel_record);
		tvTopTitle = (TextView) findViewById(R.id.tvTopTitle);
		tvTopTitle.setText("法律服务");
		// The shared title bar's left button is made visible and given the back icon here, so it
		// works as the close control for this menu.
		btnTLeft = (Button) findViewById(R.id.btnTLeft);
		btnTLeft.setVisibility(View.VISIBLE);
		btnTLeft.setOnClickListener(this);
		btnTLeft.setBackgroundResource(R.drawable.back);
		tvTopTitle.setVisibility(View.VISIBLE);
		rl_legel_counsel.setOnClickListener(this);
		rl_legel_book.setOnClickListener(this);
		rl_legel_price.setOnClickListener(this);
		rl_legel_record.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// Each row only starts its target activity and does not finish this one. Pressing back
		// from a target therefore returns to this menu.
		switch (v.getId()) {
		case R.id.rl_legel_counsel:
			Intent intent = new Intent(this,LegalAdviceActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_legel_book:
			Intent intent1 = new Intent(this,LegelBookActivity.class);
			startActivity(intent1);
			break;
		case R.id.rl_legel_price:
			Intent intent2 = new Intent(this,Activity_legel_webview.class);
			startActivity(intent2);
			break;
		case R.id.rl_legel_record:
			Intent intent3 = new Intent(this,LegalAdviceListActivity.class);
			startActivity(intent3);
			break;
		// Only the title-bar button closes the menu from within this handler.
		case R.id.btnTLeft:
			finish();
			break;
		}
	}
}
