/*
 * Shows the result screen for a legal-document request, filled from extras in the launching
 * Intent. onCreate must look up the views in initTopView before getLegelBookValue writes into
 * them. A "type" extra of "0" keeps the pending look, and any other non-null value switches to the
 * delivered look and sets type to 1, which onClick later reads. The islist flag, taken from the
 * "isList" extra, decides whether leaving simply finishes or first opens LegelServiceActivity.
 */
package com.renvatia.lanvedor.fycz.ui.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvatia.lanvedor.fycz.R;
import com.renvatia.lanvedor.utils.NetUtils;
import com.renvatia.lanvedor.utils.Toaster;
import com.renvatia.lanvedor.utils.Utils;

@SuppressLint("ResourceAsColor")
public class LegelBookSuccess extends BaseActivity implements OnClickListener{
	private ImageView img_legelbook_sign,mBack;
	private TextView mTitle,mRecord;
	private TextView tv_legelsc_title,tv_legelsc_reason,tv_legelbook_type;
	private TextView tv_legelsc_mail,tv_legelbook_button;
	private String booktype,reason,mail;
	/**
	 * Stays 0 when no "type" extra arrives, so the bottom button then acts as the pending-case
	 * nudge.
	 */
	private int type = 0;
	/**
	 * Only ever becomes true, and only when the "isList" extra is true; any other case keeps it
	 * false.
	 */
	private Boolean islist = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_legelbook_success);
		initTopView();
		// Must follow initTopView, because every TextView it writes to is looked up there.
		getLegelBookValue();
		
		
		
	}
	//读取传入的文书信息并显示
	private void getLegelBookValue(){
		Intent intent = getIntent();
		// A missing extra leaves the matching field null; booktype and mail are still passed to
		// setText below.
		if (intent.getStringExtra("booktype")!= null) {
			booktype = intent.getStringExtra("booktype");
		}
		if (intent.getStringExtra("reason")!= null) {
			reason = intent.getStringExtra("reason");
			tv_legelsc_reason.setText(reason);
		}
		if (intent.getStringExtra("mail")!= null) {
			mail = intent.getStringExtra("mail");
		}
		// The value is assigned only when it is true, so islist either keeps its default or
		// becomes true.
		if (intent.getBooleanExtra("isList", false)) {
			
			islist = intent.getBooleanExtra("isList", false);
		}
		tv_legelbook_type.setText(booktype);
		// Runs unconditionally, so the "xxx" placeholder set in initTopView is replaced even when
		// no mail extra was sent.
		tv_legelsc_mail.setText(mail);
		if (intent.getStringExtra("type")!=null) {
			// Only the exact string "0" counts as pending; for example "1" or "2" both take the
			// else branch and set type 1. A missing extra skips both branches and leaves the
			// layout defaults.
			if (intent.getStringExtra("type").equals("0")) {
				type = 0;
				tv_legelsc_title.setText("律师正在为您拟定文书");
			}else{
				type = 1;
				tv_legelsc_title.setText("文书已发送到您的邮箱内，请注意查收！");
				tv_legelsc_title.setTextColor(getResources().getColor(R.color.legelbooksc1));
				tv_legelbook_button.setText("再次咨询");
				img_legelbook_sign.setImageDrawable(getResources().getDrawable(R.drawable.legelbook_sc));
			}
		
		}
	}
	private void initTopView() {
		mBack = (ImageView) findViewById(R.id.tvLeft);
		mBack.setOnClickListener(this);
	
		mRecord = (TextView) findViewById(R.id.tvRight);
		mTitle = (TextView) findViewById(R.id.tvTitle);
		tv_legelbook_type = (TextView) findViewById(R.id.tv_legelbook_type);
		mRecord.setVisibility(View.GONE);
		mTitle.setText("法律文书");
		mBack.setOnClickListener(this);
		mRecord.setOnClickListener(this);
		img_legelbook_sign = (ImageView) findViewById(R.id.img_legelbook_sign);
		tv_legelsc_title = (TextView) findViewById(R.id.tv_legelbook_title);
		tv_legelsc_reason = (TextView) findViewById(R.id.tv_legelbook_reason);
		// Lets a long reason text scroll inside its own view instead of being cut off.
		tv_legelsc_reason.setMovementMethod(ScrollingMovementMethod.getInstance());
		tv_legelsc_mail = (TextView) findViewById(R.id.tv_legelbook_mail);
		// Placeholder shown only until getLegelBookValue sets the mail text.
		tv_legelsc_mail.setText("xxx");
		tv_legelbook_button = (TextView) findViewById(R.id.tv_legelbook_button);
		tv_legelbook_button.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_legelbook_button:
			// The button does nothing but warn while offline. Online, type 0 shows a nudge message
			// and type 1 restarts the service menu and closes this screen.
			if (!NetUtils.isConnectInternet(this)) {
				Toaster.toast(this, "请检查网络", Toast.LENGTH_SHORT);
			}else{
				if (type == 0) {
					Utils.ToastSign(this, "催促成功！律师会尽快为您拟定文书");
				}else{
					Intent intent = new Intent(this,LegelServiceActivity.class);
					startActivity(intent);
					finish();
				}
			}
			break;
		case R.id.tvLeft:
			// The title-bar back arrow follows the same rule as the hardware back key in
			// onKeyDown.
			if (islist) {
				finish();
			}else{
				Intent intent = new Intent(this,LegelServiceActivity.class);
				startActivity(intent);
				finish();
			}
			break;

		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent arg1) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (islist) {
				finish();
			}else{
				Intent intent = new Intent(this,LegelServiceActivity.class);
				startActivity(intent);
				finish();
			}
			// Returning true consumes the key, so the default back handling does not also finish
			// the activity.
			return true;
		}
		return super.onKeyDown(keyCode, arg1);
	}
}
