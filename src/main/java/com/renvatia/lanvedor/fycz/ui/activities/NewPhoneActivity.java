package com.renvatia.lanvedor.fycz.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renvatia.lanvedor.fycz.R;
import com.renvatia.lanvedor.model.bean.LocalFileBean;

import java.io.File;

/**
 * 新的通话录音: 通话结束、录音保存后由电话监听打开, 显示这条录音, 可立即上传存证或稍后再传
 */
public class NewPhoneActivity extends BaseActivity implements View.OnClickListener {

	/** 录音文件路径 */
	private String path;
	/** 通话类型: "1" 来电, "2" 去电 */
	private String type;
	/** 录音时间 */
	private String recoderTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_phone_activity);
		processExtraData();
		buildComponents();
	}

	@Override
	protected void processExtraData() {
		Intent intent = getIntent();
		path = intent.getStringExtra("path");
		type = intent.getStringExtra("type");
		recoderTime = intent.getStringExtra("phone_recoder_time");
	}

	@Override
	protected void buildComponents() {
		TextView tvNewPhoneType = (TextView) findViewById(R.id.tvNewPhoneType);
		TextView tvNewPhoneName = (TextView) findViewById(R.id.tvNewPhoneName);
		TextView tvNewPhoneTime = (TextView) findViewById(R.id.tvNewPhoneTime);
		tvNewPhoneType.setText(LocalFileBean.TYPE_OUTGOING_CALL.equals(type) ? "去电录音已保存" : "来电录音已保存");
		tvNewPhoneName.setText(path == null ? "" : new File(path).getName());
		if (recoderTime != null) {
			tvNewPhoneTime.setText(recoderTime);
		} else {
			tvNewPhoneTime.setVisibility(View.GONE);
		}
		findViewById(R.id.btnNewPhoneUpload).setOnClickListener(this);
		findViewById(R.id.btnNewPhoneLater).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnNewPhoneUpload:
			// 跳转到上传进度页面
			Intent intent = new Intent(this, SingleUploadDetailActivity.class);
			intent.putExtra("filePath", path);
			startActivity(intent);
			finish();
			break;
		case R.id.btnNewPhoneLater:
			finish();
			break;
		default:
			break;
		}
	}
}
