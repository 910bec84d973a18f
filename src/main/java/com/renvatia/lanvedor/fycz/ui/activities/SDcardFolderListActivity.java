/*
 * Browses external storage one folder at a time, lets the user tick files for upload, and picks an
 * upload target folder through LocalUploadActivity. currentPath holds the absolute path, while
 * tvCurrentPath shows the same path under a display label in place of the storage root. Both grow
 * when a folder is tapped and are trimmed by Back. getFileList scans currentPath on a worker
 * thread and posts the entries, folders first, to the handler, which replaces data. uploadSet
 * keeps ticked paths across folder changes, so ticks reappear when a folder is revisited.
 */
package com.renvatia.lanvedor.fycz.ui.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvatia.lanvedor.fycz.R;
import com.renvatia.lanvedor.model.adapters.FolderListAdapter;
import com.renvatia.lanvedor.model.bean.ScanBean;
import com.renvatia.lanvedor.utils.Toaster;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SDcardFolderListActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Upload target id and name; initData sets the defaults and onActivityResult replaces them
	 * with the choice from LocalUploadActivity.
	 */
	private String uploadFolderID;

	private String uploadFolderName = "";

	private SDcardFolderListActivity INSTANCE;

	/**
	 * Navigation floor: Back is disabled here and never trims the path above it.
	 */
	private final String ROOT_PATH = Environment
			.getExternalStorageDirectory().getAbsolutePath();

	/**
	 * Label shown in tvCurrentPath in place of ROOT_PATH, so the displayed path and currentPath
	 * are trimmed in step.
	 */
	private final String sdcard = "/SD卡";

	private TextView tvCurrentPath, tvUploadInfo;

	private Button btnBack, btnUploadFolder, btnStartUpload;

	private ListView lvFiles;

	private LinearLayout llShowUpload;

	private String currentPath = "";
	
	private ProgressDialog pd;

	private List<ScanBean> data = new ArrayList<ScanBean>();

	/**
	 * Absolute paths of the chosen files; getFileList uses it to re-mark beans as chosen after
	 * each rescan.
	 */
	private Set<String> uploadSet = new HashSet<String>();

	private FolderListAdapter adapter;

	private enum SwitchUpdateUiCommand {
		INIT, UPDATE_MSG_COUNT;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.folder_list_activity);
		INSTANCE = this;
		// Must run before getData, because getFileList reads currentPath.
		initData();
		buildComponents();
		getData();
		updateUI(SwitchUpdateUiCommand.INIT);
	}

	@Override
	protected void processExtraData() {

	}

	@Override
	protected void initData() {
		currentPath = ROOT_PATH;
		uploadFolderName = "移动公证";
		uploadFolderID = "uuu";
	}

	@Override
	protected void buildComponents() {
		pd = new ProgressDialog(this, R.style.ContentOverlay);
		pd.setMessage("正在获取文件列表");
		pd.setCanceledOnTouchOutside(false);
		tvCurrentPath = (TextView) findViewById(R.id.tvCurrentPath);

		btnBack = (Button) findViewById(R.id.btnBack);
		lvFiles = (ListView) findViewById(R.id.lvFiles);
		btnBack.setOnClickListener(this);
		lvFiles.setOnItemClickListener(this);

		// Used as the list's empty view, so it appears whenever the current folder has no entries.
		TextView tv = new TextView(this);
		tv.setText("该目录下暂无文件夹");
		tv.setGravity(Gravity.CENTER);
		tv.setTextSize(14);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.FILL_PARENT);
		addContentView(tv, params);

		llShowUpload = (LinearLayout) findViewById(R.id.llShowUpload);
		tvUploadInfo = (TextView) findViewById(R.id.tvUploadInfo);
		btnUploadFolder = (Button) findViewById(R.id.btnUploadFolder);
		btnStartUpload = (Button) findViewById(R.id.btnStartUpload);
		btnUploadFolder.setOnClickListener(this);
		btnStartUpload.setOnClickListener(this);

		adapter = new FolderListAdapter(this, data,
				R.layout.folder_list_activity_item, lvFiles);
		lvFiles.setEmptyView(tv);
		lvFiles.setAdapter(adapter);

		tvCurrentPath.setText(sdcard);
	}

	@Override
	protected void getData() {
		getFileList();
	}

	private void getFileList() {
		if (currentPath.equals(ROOT_PATH)) {
			btnBack.setEnabled(false);
		} else {
			btnBack.setEnabled(true);
		}
		// Listing and opening files happen off the main thread; all UI changes wait for the
		// handler message.
		new Thread() {
			@Override
			public void run() {
				File tagFile = new File(currentPath);
				File[] files = tagFile.listFiles();
				Message msg = handler.obtainMessage();
				if (files != null) {
					List<ScanBean> folders = new ArrayList<ScanBean>();
					List<ScanBean> files1 = new ArrayList<ScanBean>();

					for (int i = 0; i < files.length; i++) {
						ScanBean bean = new ScanBean();
						File file = files[i];

						// The name is the text after the last '/': /storage/emulated/0/DCIM gives
						// DCIM.
						bean.setFileName(file.getAbsolutePath().substring(
								file.getAbsolutePath().lastIndexOf("/") + 1));
						bean.setFilePath(file.getAbsolutePath());

						if (file.isDirectory()) {
							bean.setFileType(ScanBean.FILETYPE.FOLDER);
							// A folder whose listing returns null gets permission 1, and
							// onItemClick then refuses to enter it.
							if (file.listFiles() == null) {
								bean.setPermission(1);
							} else {
								bean.setPermission(0);
							}
							folders.add(bean);
						} else {
							if (uploadSet.contains(file.getAbsolutePath())) {
								bean.setChoose(true);
							}

							bean.setFileType(setFileType(file.getAbsolutePath()));
							bean.setModifyTime(formatTime(file.lastModified()));
							// The size comes from available() on a fresh stream; a missing or
							// unreadable file records 0.
							try {
								FileInputStream fis = new FileInputStream(file);
								try {
									bean.setFileSize(fis.available());
								} finally {
									fis.close();
								}
							} catch (FileNotFoundException e) {
								bean.setFileSize(0);
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
								bean.setFileSize(0);
							}
							files1.add(bean);
						}
					}
					// Folders come first, then files, each group in the order listFiles returned.
					List<ScanBean> result = new ArrayList<ScanBean>();
					result.addAll(folders);
					result.addAll(files1);
					msg.obj = result;
					msg.what = 1;
				} else {
					// -1 means currentPath itself could not be listed.
					msg.what = -1;
				}
				handler.sendMessage(msg);
				super.run();
			}
		}.start();
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 1:
				pd.dismiss();
				// The contents are replaced in place because the adapter holds this same list.
				data.clear();
				data.addAll((List<ScanBean>) msg.obj);
				adapter.notifyDataSetChanged();
				break;

			case -1:
				pd.dismiss();
				Toaster.toast(INSTANCE, "无法获得文件列表", Toast.LENGTH_SHORT);
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void updateUI(Object commandObject) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			if (!currentPath.equals(ROOT_PATH)) {
				// Drops the last segment: /storage/emulated/0/DCIM becomes /storage/emulated/0,
				// and the label path is cut at its own last '/' the same way.
				currentPath = currentPath.substring(0,
						currentPath.lastIndexOf("/"));
				getFileList();
				tvCurrentPath
						.setText(tvCurrentPath.getText()
								.toString()
								.substring(
										0,
										tvCurrentPath.getText().toString()
												.lastIndexOf("/")));
			}
			break;
		case R.id.btnUploadFolder:
			Intent intent = new Intent(INSTANCE, LocalUploadActivity.class);
			// Request code 1 is what onActivityResult checks for.
			startActivityForResult(intent, 1);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result for request 1 changes the target and the button text; anything else
		// keeps the previous folder.
		if (resultCode == Activity.RESULT_OK && requestCode == 1) {
			uploadFolderID = data.getStringExtra("folderID");
			uploadFolderName = data.getStringExtra("folderName");
			btnUploadFolder.setText(uploadFolderName);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private ScanBean.FILETYPE setFileType(String absolutePath) {
		ScanBean.FILETYPE fileType = ScanBean.FILETYPE.OTHER;
		// The extension is the text after the last '.', lowercased. A path with no dot yields the
		// whole path, which starts with '/' and so matches no extension, leaving OTHER.
		String extension = absolutePath.substring(
				absolutePath.lastIndexOf(".") + 1).toLowerCase();
		// 获取文件类型
		if ("apk".equals(extension)) {
			fileType = ScanBean.FILETYPE.APK;
		} else if ("txt".equals(extension)) {
			fileType = ScanBean.FILETYPE.OTHER;
		} else if ("jpeg".equals(extension) || "bmp".equals(extension)
				|| "jpg".equals(extension) || "png".equals(extension)) {
			fileType = ScanBean.FILETYPE.IMAGE;
		} else if ("mp3".equals(extension) || "acc".equals(extension)
				|| "amr".equals(extension) || "ogg".equals(extension)
				|| "pcm".equals(extension)) {
			fileType = ScanBean.FILETYPE.AUDIO;
		} else if ("3gp".equals(extension) || "mp4".equals(extension)
				|| "rmvb".equals(extension) || "flv".equals(extension)
				|| "avi".equals(extension)) {
			fileType = ScanBean.FILETYPE.AUDIO;
		}
		return fileType;
	}

	private String formatTime(Long time) {
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd kk:mm:ss");
		return dateFormat.format(new Date(time));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ScanBean bean = data.get(position);
		if (bean.getFileType() == ScanBean.FILETYPE.FOLDER) {
			if (bean.getPermission() == 1) {
				Toaster.toast(INSTANCE, "您没有访问权限", Toast.LENGTH_SHORT);
			} else {
				// Entering a folder appends its name to both currentPath and the displayed label
				// before the rescan.
				this.currentPath = this.currentPath + "/" + bean.getFileName();
				getFileList();
				tvCurrentPath.append("/" + bean.getFileName());
			}
		} else {
			// bean is the same object as data.get(position), so bean.isChoose() below already
			// reads the toggled state.
			data.get(position).setChoose(!bean.isChoose());
			adapter.notifyDataSetChanged();
			if (bean.isChoose()) {
				uploadSet.add(bean.getFilePath());
			} else {
				uploadSet.remove(bean.getFilePath());
			}
			// The start button is enabled only while at least one file is chosen; the label shows
			// the count, for example 3 files.
			if (uploadSet.isEmpty()) {
				btnStartUpload.setEnabled(false);
				tvUploadInfo.setText("上传文件至");
			} else {
				btnStartUpload.setEnabled(true);
				tvUploadInfo.setText("上传" + uploadSet.size() + "个文件至");
			}
		}
	}

}
