/*
 * Opens the system video recorder as soon as the screen is created and writes the output to a
 * timestamped file on external storage, sharing that timestamp through AppContext.time. When the
 * user comes back, onRestart looks for that file and may open SingleUploadDetailActivity.
 * onActivityResult saves a LocalFileBean for the returned video in LocalFileDb and opens the
 * detail screen unless detailOpened shows that onRestart already did. In landscape, a
 * configuration change does the same file check. onRestart and the landscape handler set
 * AppContext.time back to null once they open the detail screen.
 */
package com.renvatia.lanvedor.fycz.ui.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.ImageButton;

import com.renvatia.lanvedor.app.AppContext;
import com.renvatia.lanvedor.db.LocalFileDb;
import com.renvatia.lanvedor.model.bean.LocalFileBean;
import com.renvatia.lanvedor.utils.FileMD5Util;
import com.renvatia.lanvedor.utils.FileUtils;
import com.renvatia.lanvedor.utils.MemoryUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * 启动之后立即打开摄像机录像
 */
public class VideoActivity extends BaseActivity {
	/**
	 * Come from the launch extras and end up as the saved record's address and time; they stay
	 * null unless both extras are present.
	 */
	private String adviceAddr,adviceTime;
	private File dir;
	/**
	 * The yyyyMMddHHmmss name of the current recording, also copied into AppContext.time so that
	 * other callbacks can rebuild the file path.
	 */
	private String timeStamp;
	private Uri camerPicUri;//拍摄视频uri
	private ImageButton tikePic;
	private LocalFileDb localFileDb;
	private boolean detailOpened; // onRestart已打开详情，onActivityResult不再重复打开

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			Intent intent=getIntent();
			// Both extras must be non-null; if only one is present, both fields stay null.
			if(intent.getStringExtra("adviceAddr")!=null && intent.getStringExtra("adviceTime")!=null){
				adviceAddr=intent.getStringExtra("adviceAddr");
				adviceTime=intent.getStringExtra("adviceTime");
			}
			
		} catch (Exception e) {
		}
		// The recorder starts at once; no content view is set, so this screen shows no layout of
		// its own.
		takePicture();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		System.out.println("onSaveInstanceStateonConfigurationChangedonConfigurationChanged");
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		System.out.println("onRestoreInstanceStateonConfigurationChangedonConfigurationChanged");
		savedInstanceState.putString("filepath", dir.getAbsolutePath());
		savedInstanceState.putString("time", timeStamp);
		super.onRestoreInstanceState(savedInstanceState);
	}

	/**
	 * Runs when the user comes back from the camera, before onActivityResult. If the file for the
	 * timestamp in AppContext.time exists, its detail screen opens. In both cases this screen
	 * finishes.
	 */
	@Override
	protected void onRestart() {
		// 录像文件已存在时打开详情
		String filePath = Environment.getExternalStorageDirectory()
				.getAbsoluteFile() + "/renvatia/temp/video/"+AppContext.time+".mp4";
		File file = new File(filePath);
		// When AppContext.time is null, the path ends in null.mp4; the check then looks for that
		// name and the screen simply finishes.
		if(file.exists()){
			Intent mIntent = new Intent(getApplicationContext(),
					SingleUploadDetailActivity.class);
			mIntent.putExtra("filePath", filePath);
			mIntent.putExtra("taskUploadId", System
					.currentTimeMillis()
					+ "");
			mIntent.putExtra("type", 2);
			startActivity(mIntent);
			detailOpened = true;
			// 并且关闭自己
			AppContext.time = null;
			finish();
		}else{
			finish();
		}
		super.onRestart();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Only landscape runs the file check; unlike onRestart, the screen stays open here when
		// the file is missing, and portrait only logs.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			System.out.println("orientationonConfigurationChangedonConfigurationChanged");
			String filePath = Environment.getExternalStorageDirectory()
					.getAbsoluteFile() + "/renvatia/temp/video/"+AppContext.time+".mp4";
			File file = new File(filePath);
			if(file.exists()){
				Intent mIntent = new Intent(getApplicationContext(),
						SingleUploadDetailActivity.class);
				mIntent.putExtra("filePath", filePath);
				mIntent.putExtra("taskUploadId", System
						.currentTimeMillis()
						+ "");
				mIntent.putExtra("type", 2);
				startActivity(mIntent);
				// 并且关闭自己
				AppContext.time = null;
				finish();
			}
		}else{
			System.out.println("viralonConfigurationChangedonConfigurationChanged");
		}
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Sends the system video-capture intent. The output goes to
	 * /renvatia/temp/video/<yyyyMMddHHmmss>.mp4, e.g. 20240305143000.mp4. Nothing happens if
	 * external storage is not mounted.
	 */
	private void takePicture() {
		Intent intent = new Intent("android.media.action.VIDEO_CAPTURE");
		dir = new File(Environment.getExternalStorageDirectory()
				.getAbsoluteFile() + "/renvatia/temp/video");
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			if (!dir.exists()) {
				dir.mkdirs();
			}
			timeStamp = new SimpleDateFormat("yyyyMMddHHmmss")
					.format(new Date());
			camerPicUri = Uri.fromFile(new File(Environment
					.getExternalStorageDirectory().getAbsoluteFile()
					+ "/renvatia/temp/video/" + timeStamp + ".mp4"));
			// Shared so that onRestart and onConfigurationChanged can build the same path after
			// this instance's fields are gone.
			AppContext.time = timeStamp;
			intent.putExtra(MediaStore.EXTRA_OUTPUT, camerPicUri);
			// Request code 0 is not checked in onActivityResult, so any result is handled the same
			// way.
			startActivityForResult(intent,0);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.out.println("onActivityResultVideoActivtyonActivityResultonActivityResultonActivityResult");
		System.out.println("=================================返回到这里来了么-1");
		System.out.println("=================================返回到这里来了么"+resultCode);
		// A cancelled or failed recording saves nothing and does not finish the screen here.
		if (resultCode == RESULT_OK) {
			String filePath = "";
			// If no intent comes back, nothing is saved and the screen stays open; onRestart's
			// file check is the only way to reach the detail screen then.
			if(data==null){
				System.out.println("nullVideoActivtyonActivityResultonActivityResultonActivityResult");
				return;
			}
			
			System.out.println("=================================返回到这里来了么");

			// The file path is read from the DATA column of the returned content URI. It stays ""
			// if there is no cursor or it has no rows.
			Cursor cursor = getApplicationContext().getContentResolver()
					.query(data.getData(), null, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				// 根据索引值获取文件路径
				filePath = cursor.getString(cursor
						.getColumnIndex(MediaStore.Video.Media.DATA));
			}

			System.out.println("=================================返回到这里来了么222222");
			if(localFileDb == null){
				// Fetched lazily and reused for later results.
				localFileDb=LocalFileDb.getInstance(getApplicationContext());
			}
			System.out.println("=================================返回到这里来了么333333"+filePath);
			// Saving and opening the detail screen happen while holding the LocalFileDb instance
			// lock; the detail screen opens here only if onRestart has not opened it.
			synchronized (localFileDb) {
				System.out.println("=================================返回到这里来了么444444444");
				// 获得路径之后顺便把手动创建的单个文件信息插入数据库
				LocalFileBean bean = new LocalFileBean();
				bean.userId = AppContext.getUserId(getApplicationContext());
				bean.filepath = filePath;
				bean.isUpload = "no";
				// The upload id is the current time in milliseconds as text, e.g. "1700000000000";
				// it is made separately from the taskUploadId that onRestart sends.
				String uploadId = System.currentTimeMillis() + "";
				bean.uploadId = uploadId;
				bean.upLoadState = 0;
				bean.type = "5";
				bean.address = adviceAddr;
				System.out.println("=================================address"+adviceAddr);
				// The hash and the formatted size are read from the file at filePath, so they
				// describe whatever file the DATA column named.
				bean.hashValue = FileMD5Util.md5sum(filePath);
				bean.size = MemoryUtils.memoryFormatSize(FileUtils
						.getFileSize(filePath));
				bean.time =adviceTime;
				Log.i("TAG", "bean======>>>>>" + bean);
				localFileDb.save(bean);
				System.out.println("=================================返回到这里来了么55555555");
				
				// This intent carries only filePath, without the taskUploadId and type extras that
				// onRestart sends.
				Intent intent=new Intent(getApplicationContext(),SingleUploadDetailActivity.class);
				intent.putExtra("filePath", filePath);
				System.out.println("=================================返回到这里来了么66666666");
				if (!detailOpened) {
					startActivity(intent);
				}
				// The screen finishes after saving, whether or not the detail screen was opened
				// here.
				finish();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Queries external images newest first by DATE_MODIFIED and returns the DATA path of the first
	 * row, or "" when there are no rows; the cursor is closed before returning.
	 */
	protected String getRealFilePath() {
		String filePath = "";
		Cursor cursor = getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null,
				MediaStore.Images.Media.DATE_MODIFIED + " desc");
		if (cursor.moveToNext()) {
			filePath = cursor
					.getString(cursor
							.getColumnIndex(MediaStore.Images.Media.DATA));
		}
		cursor.close();
		return filePath;
	}

	/**
	 * Returns the entries of newPath that are not in oldPath, keeping their order and any repeats;
	 * for example, old [a, b] and new [b, c, c] give [c, c].
	 */
	public List<String> getDifferentFilePath(String[] oldPath, String[] newPath) {
		List<String> oldPathList = Arrays.asList(oldPath);
		List<String> diffFilePathList = new ArrayList<String>();
		for (String path : newPath) {
			if (!oldPathList.contains(path)) {
				diffFilePathList.add(path);
			}
		}
		return diffFilePathList;
	}

	@Override
	protected void processExtraData() {

	}

	@Override
	protected void initData() {

	}

	@Override
	protected void buildComponents() {

	}

	@Override
	protected void getData() {

	}

	@Override
	protected void updateUI(Object commandObject) {

	}
}
