/*
 * Shows a fixed notarization notice and lets the user leave it. initview binds the title bar, the
 * back button and the notice text view, passes the hard-coded notice text through Utils.ToSBC
 * before showing it, and makes this activity the click handler. The back button, the submit row
 * and the row's label each only call finish, so the screen returns to whatever opened it.
 */
package com.renvatia.lanvedor.fycz.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvatia.lanvedor.fycz.R;
import com.renvatia.lanvedor.utils.Utils;

public class Activity_safebook_bookinfo extends BaseActivity implements
		OnClickListener {
	private TextView tvTopTitle;

	private TextView tv_safebook_wz;
	private Button btnTLeft;
	private LinearLayout ll_safebook_submit;
	private TextView tv_safebook_submit;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initview, because each findViewById call there looks up
		// views in this layout.
		setContentView(R.layout.activity_safebook_bookinfo);
		initview();
	}

	private void initview() {
		// 导航栏标题
		tvTopTitle = (TextView) findViewById(R.id.tvTopTitle);
		tvTopTitle.setText("公证告知书");
		tvTopTitle.setVisibility(View.VISIBLE);
		tv_safebook_wz = (TextView) findViewById(R.id.tv_safebook_wz);
		// 导航栏左上角按钮,返回
		btnTLeft = (Button) findViewById(R.id.btnTLeft);
		btnTLeft.setVisibility(View.VISIBLE);
		btnTLeft.setOnClickListener(this);

		ll_safebook_submit = (LinearLayout) findViewById(R.id.ll_safebook_submit);
		tv_safebook_submit = (TextView) findViewById(R.id.tv_safebook_submit);
		tv_safebook_submit.setOnClickListener(this);
		ll_safebook_submit.setOnClickListener(this);
		btnTLeft.setBackgroundResource(R.drawable.back);
		String info = "  申请人需严格遵守《北京市方正公证处公证告知书（保全证据类）》的相关规定，应向公证机构如实说明申请公证事项的有关情况，提供真实、合法、充分的证明材料；提供的证明材料不充分的，公证机构可以要求补充。提供虚假证明材料骗取公证书，给他人造成损失的，依法承担民事责任；违反治安管理的，依法给予治安管理处罚；构成犯罪的，依法追究刑事责任。";
		// The notice is shown only after Utils.ToSBC converts it; the literal above is never
		// displayed as written.
		info = Utils.ToSBC(info);
		tv_safebook_wz.setText(info);
	}

	@Override
	public void onClick(View v) {
		// The submit row and its inner label are both registered, so a tap on either closes the
		// screen in the same way as the back button.
		switch (v.getId()) {
		case R.id.ll_safebook_submit:
			finish();
			break;
		case R.id.tv_safebook_submit:
			finish();
			break;
		case R.id.btnTLeft:
			finish();
			break;

		default:
			break;
		}
	}
}
