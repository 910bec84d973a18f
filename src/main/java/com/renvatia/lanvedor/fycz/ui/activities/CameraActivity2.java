/*
 * Runs the same timestamped camera capture as CameraActivity1, but on return records the photo in
 * the local file database before opening SingleUploadDetailActivity. An address and a time passed
 * as intent extras at launch are copied into that record. The timestamp survives recreation
 * through the saved-state bundle and is also published in the static AppContext.time. onRestart
 * and a switch to landscape read AppContext.time to build their own path under /renvatia/temp/.
 * onActivityResult never finishes the activity, while onRestart always does.
 */
package com.renvatia.lanvedor.fycz.ui.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.ImageButton;

import com.renvatia.lanvedor.app.AppConfig;
import com.renvatia.lanvedor.app.AppContext;
import com.renvatia.lanvedor.db.LocalFileDb;
import com.renvatia.lanvedor.model.bean.LocalFileBean;
import com.renvatia.lanvedor.utils.FileMD5Util;
import com.renvatia.lanvedor.utils.FileUtils;
import com.renvatia.lanvedor.utils.MemoryUtils;
import com.renvatia.lanvedor.utils.StringUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class CameraActivity2 extends BaseActivity {
	private ImageButton tikePic;
	private File dir;
	private String timeStamp;
	private Uri camerPicUri;
	/**
	 * Created on the first saved photo and then reused. The same object serves as the lock around
	 * building and saving each record.
	 */
	private LocalFileDb localFileDb;
	/**
	 * Set only when both extras are present. Otherwise both stay null, and the saved record gets a
	 * null address and time.
	 */
	private String adviceAddr;
	private String adviceTime;
	private String TAG="CameraActivity";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(TAG, "onCreate===============================>>>>>>");
		// Any exception while reading the extras is swallowed, leaving both fields null.
		try {
		Intent intent=getIntent();
		if(intent.getStringExtra("adviceAddr")!=null&&intent.getStringExtra("adviceTime")!=null){
		adviceAddr=intent.getStringExtra("adviceAddr");
		adviceTime=intent.getStringExtra("adviceTime");
		}
		}catch (Exception e) {
		}
		// Only a fresh start opens the camera. On recreation, the earlier timestamp is restored so
		// the result can still be matched to its file.
		if(savedInstanceState==null){
		takePicture();
		}else{
		timeStamp=savedInstanceState.getString("timeStamp");
		}
	}
	@Override
	protected void buildComponents() {

	}
	@Override
	protected void initData() {

	}

	@Override
	protected void getData() {
		
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		Log.i(TAG, "onSaveInstanceState===============================>>>>>>");
		// Without this, a recreated activity would rebuild the result path with a null timestamp.
		outState.putString("timeStamp", timeStamp);
		super.onSaveInstanceState(outState);
	}
	@Override
	protected void updateUI(Object commandObject) {
	}
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		Log.i(TAG, "onRestoreInstanceState===============================>>>>>>");
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		Log.i(TAG, "onConfigurationChanged===============================>>>>>>");
		if(newConfig.orientation==Configuration.ORIENTATION_LANDSCAPE){
		// Same as CameraActivity1: the file is looked up under /renvatia/temp/ with the shared
		// AppContext.time, not in the picture folder.
		String filePath = Environment.getExternalStorageDirectory().getAbsoluteFile() + "/renvatia/temp/" + AppContext.time + ".jpg";
		File file = new File(filePath);
		if (file.exists()) {
			Intent intent = new Intent(getApplicationContext(),SingleUploadDetailActivity.class);
			intent.putExtra("filePath", filePath);
			intent.putExtra("taskUploadId",System.currentTimeMillis()+"");
			intent.putExtra("type",1);
			startActivity(intent);
			finish();
		}
		}
		super.onConfigurationChanged(newConfig);
	}
	@Override
	protected void onRestart() {
		Log.i(TAG, "onRestart===============================>>>>>>");
		System.out.println("onRestartonConfigurationChangedonConfigurationChanged");
		// The activity finishes in both branches. The upload screen is started first only when the
		// file exists.
		String filePath = Environment.getExternalStorageDirectory().getAbsoluteFile() + "/renvatia/temp/" + AppContext.time + ".jpg";
		File file = new File(filePath);
		if (file.exists()) {
			Intent intent = new Intent(getApplicationContext(),SingleUploadDetailActivity.class);
			intent.putExtra("filePath", filePath);
			intent.putExtra("taskUploadId",System.currentTimeMillis()+"");
			intent.putExtra("type",1);
			startActivity(intent);
			String mobile=AppConfig.getAppConfig(CameraActivity2.this).get("mobileNO");
			System.out.println("onRestartMyCamemobileNOmobileNOmobileNOmobileNOmobileNO::::"+mobile);
			finish();
		}  else {
			this.finish();
		}
		super.onRestart();
	}

	@SuppressLint("SimpleDateFormat")
	private void takePicture(){
		Log.i(TAG, "takePicture===============================>>>>>>");
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);// 调用照相机
		dir = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + "/renvatia/temp/picture");
		// When storage is not mounted, no capture starts and timeStamp stays null.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			if (!dir.exists()) 
				dir.mkdirs();
			timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());	
			camerPicUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + "/renvatia/temp/picture/"+ timeStamp + ".jpg"));
			// Published in the static because onRestart and onConfigurationChanged build their
			// path from it rather than from the field.
			AppContext.time=timeStamp;
			intent.putExtra(MediaStore.EXTRA_OUTPUT, camerPicUri);
			// 开启一个带有返回值的Activity,请求码为0
			Log.i(TAG, "takePicture=======11111========================>>>>>>");
			startActivityForResult(intent, 0);
			Log.i(TAG, "takePicture=======22222========================>>>>>>");
		}
	}	

	@Override
	protected void onActivityResult(int requestCode, final int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String realFilePath = "";
		Log.i(TAG, "onActivityResult=======22222========================>>>>>>");
		if (requestCode == 0) {
				// A content Uri in the result is resolved to a file path through its DATA column.
				// The cursor is closed in finally.
				if(data!=null&&data.getData()!=null){
					Cursor cursor = getContentResolver().query(data.getData(), null, null,null, null);
					if (cursor != null) {
						try {
							int dataIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
							if (dataIndex != -1 && cursor.moveToFirst()) {
								realFilePath = cursor.getString(dataIndex);
							}
						} finally {
							cursor.close();
						}
					}
				}
				// With no path from the result, the most recently modified image in the media
				// store is looked up instead.
				if(!StringUtils.isNotBlank(realFilePath)){
					realFilePath = getRealFilePath();
				}
				File file = new File(realFilePath);
				System.out.println(file.exists()+"fileonActivityResultonActivityResultonActivityResult");
				// The path recorded and forwarded is always the one built from timeStamp. The
				// looked-up path only feeds the printout above.
				String filePath = Environment.getExternalStorageDirectory().getAbsoluteFile() + "/renvatia/temp/picture/" + timeStamp+ ".jpg";
				file = new File(filePath);
				System.out.println(file.exists()+"file1onActivityResultonActivityResultonActivityResult");
					if (file.exists()) {
						try {
						if(localFileDb==null)
						localFileDb = LocalFileDb.getInstance(getApplicationContext());
						// Building the record, saving it and starting the screen all happen while
						// holding the database object's lock.
						synchronized (localFileDb) {
							LocalFileBean localFileBean = new LocalFileBean();
							localFileBean.userId = AppContext.getUserId(getApplicationContext());
							localFileBean.filepath = filePath;
							// A new record starts as not uploaded, with state 0 and type "4". Its
							// upload id comes from the millisecond clock.
							localFileBean.isUpload = "no";
							localFileBean.uploadId = System.currentTimeMillis()+ "";
							localFileBean.upLoadState=0;
							localFileBean.type="4";
							localFileBean.address=adviceAddr;
							// The MD5 and the formatted size are both read from the file on disk
							// before the record is saved.
							localFileBean.hashValue=FileMD5Util.md5sum(filePath);
							localFileBean.size=MemoryUtils.memoryFormatSize(FileUtils.getFileSize(filePath));
							localFileBean.time=adviceTime;
							localFileDb.save(localFileBean);
							Intent intent = new Intent(getApplicationContext(),SingleUploadDetailActivity.class);
							intent.putExtra("filePath", filePath);
							// Only the path is passed here, and the activity is not finished after
							// starting the screen.
							startActivity(intent);
						}
						} catch (Exception e) {
							System.out.println("============================e"+e);
						}
					}
		}
	}

	/**
	 * Queries external images newest first by modification date and returns the DATA column of the
	 * first row. With no rows, the empty string is returned.
	 */
	protected String getRealFilePath() {
		String realFilePath = "";
		String sortOrder = MediaStore.Images.ImageColumns.DATE_MODIFIED+ " desc";
		Cursor cursor = getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null,sortOrder);
		if (cursor.moveToNext()) {
			realFilePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
		}
		cursor.close();
		return realFilePath;
	}

	/**
	 * Returns, in order, each entry of the second array not found in the first, duplicates kept:
	 * old {a, b} and current {b, c, c} give [c, c]. Null arrays throw NullPointerException.
	 */
	public List<String> getDifferentFilePath(String[] oFileroldPath,String[] oFileCurrentPath) {
		final List<String> list1 = Arrays.asList(oFileroldPath);  
		List<String> rstList = new ArrayList<String>();  
		for (String string : oFileCurrentPath) {  
			if (!list1.contains(string)) {  
				rstList.add(string);  
			}  
		}  
		return rstList;
	}	
	@Override
	protected void processExtraData() {

	}

	
}
