package com.renvatia.lanvedor.fycz.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.renvatia.lanvedor.exception.AppException;
import com.renvatia.lanvedor.fycz.R;
import com.renvatia.lanvedor.model.bean.FileInfo;
import com.renvatia.lanvedor.net.ApiClient;
import com.renvatia.lanvedor.utils.MemoryUtils;
import com.renvatia.lanvedor.utils.Toaster;

/**
 * 文件详情: 从服务器取文件信息(fileInfo.action)显示; 回收站中的文件可彻底删除或还原,
 * 结果(fileID, action "del"/"restore", position)交回调用者处理
 */
public class FileInfoActivity extends BaseActivity implements View.OnClickListener {

	private String fileID;
	private String fileName;
	private String folderType;
	private int position;

	private TextView tvFileName, tvFileSize, tvFileCreateTime, tvFileMd5, tvFilePosition;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				FileInfo fileInfo = (FileInfo) msg.obj;
				tvFileSize.setText("文件大小：" + MemoryUtils.memoryFormatSize(fileInfo.getFileSize()));
				tvFileCreateTime.setText("创建时间：" + fileInfo.getFileCreateTime());
				tvFileMd5.setText("文件摘要：" + fileInfo.getMd5());
				tvFilePosition.setText("位置信息：" + fileInfo.getPositionInfo());
			} else {
				Toaster.toast(FileInfoActivity.this, (String) msg.obj, Toast.LENGTH_SHORT);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.file_info_activity_detail);
		processExtraData();
		buildComponents();
		getData();
	}

	@Override
	protected void processExtraData() {
		Intent intent = getIntent();
		fileID = intent.getStringExtra("fileID");
		fileName = intent.getStringExtra("fileName");
		folderType = intent.getStringExtra("folderType");
		position = intent.getIntExtra("position", -1);
	}

	@Override
	protected void buildComponents() {
		((TextView) findViewById(R.id.tvTopTitle)).setText("文件详情");
		findViewById(R.id.btnTLeft).setOnClickListener(this);
		tvFileName = (TextView) findViewById(R.id.tvFileName);
		tvFileSize = (TextView) findViewById(R.id.tvFileSize);
		tvFileCreateTime = (TextView) findViewById(R.id.tvFileCreateTime);
		tvFileMd5 = (TextView) findViewById(R.id.tvFileMd5);
		tvFilePosition = (TextView) findViewById(R.id.tvFilePosition);
		tvFileName.setText("文件名称：" + fileName);
		Button btnFileDel = (Button) findViewById(R.id.btnFileDel);
		Button btnFileRestore = (Button) findViewById(R.id.btnFileRestore);
		btnFileDel.setOnClickListener(this);
		btnFileRestore.setOnClickListener(this);
		// 只有回收站(类型"0")中的文件可彻底删除或还原
		if (!"0".equals(folderType)) {
			btnFileDel.setVisibility(View.GONE);
			btnFileRestore.setVisibility(View.GONE);
		}
	}

	@Override
	protected void getData() {
		new Thread() {
			public void run() {
				Message msg = handler.obtainMessage();
				try {
					FileInfo fileInfo = ApiClient.getInstance(getApplicationContext()).fileInfo(fileID);
					if (fileInfo != null && fileInfo.getCode() == 0) {
						msg.what = 1;
						msg.obj = fileInfo;
					} else {
						msg.what = -1;
						msg.obj = fileInfo == null ? "获取文件信息失败" : fileInfo.getCodeInfo();
					}
				} catch (AppException e) {
					e.printStackTrace();
					msg.what = -1;
					msg.obj = e.getMsgText(FileInfoActivity.this);
				}
				handler.sendMessage(msg);
			}
		}.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnTLeft:
			finish();
			break;
		case R.id.btnFileDel:
			back("del");
			break;
		case R.id.btnFileRestore:
			back("restore");
			break;
		default:
			break;
		}
	}

	/**
	 * 把操作交回调用者
	 */
	private void back(String action) {
		Intent data = new Intent();
		data.putExtra("fileID", fileID);
		data.putExtra("action", action);
		data.putExtra("position", position);
		setResult(RESULT_OK, data);
		finish();
	}
}
