/*
 * Opens the system camera so it writes a photo to a JPEG named by timestamp under
 * /renvatia/temp/picture, then passes that path to SingleUploadDetailActivity and closes.
 * takePicture builds the name and stores it in two places: the timeStamp field, which the
 * saved-state bundle keeps across recreation, and the shared static AppContext.time.
 * onActivityResult rebuilds the path from timeStamp and forwards it if the file exists. onRestart
 * and a switch to landscape instead build a path from AppContext.time. Each forward sends the
 * path, an upload id from the millisecond clock, and type 1.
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
import android.widget.ImageButton;

import com.renvatia.lanvedor.app.AppConfig;
import com.renvatia.lanvedor.app.AppContext;
import com.renvatia.lanvedor.utils.StringUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class CameraActivity1 extends BaseActivity {
	private ImageButton tikePic;
	private File dir;
	private String timeStamp;
	private Uri camerPicUri;//拍照得到原始图片Uri

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only a fresh start opens the camera, so recreation does not start a second capture under
		// a new name. The earlier timestamp is restored instead, so onActivityResult can rebuild
		// its path.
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
	protected void onSaveInstanceState(Bundle outState) {
		// Saving the name lets onActivityResult find the photo even if the activity was destroyed
		// and recreated while the camera was in front.
		outState.putString("timeStamp", timeStamp);
		super.onSaveInstanceState(outState);

	}
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		if(newConfig.orientation==Configuration.ORIENTATION_LANDSCAPE){
		// This checks the timestamp last stored in AppContext.time, under /renvatia/temp/ rather
		// than the picture subfolder, and forwards only when a file exists there.
		String filePath = Environment.getExternalStorageDirectory().getAbsoluteFile() + "/renvatia/temp/" + AppContext.time + ".jpg";
		File file = new File(filePath);
		if (file.exists()) {
			Intent intent = new Intent(getApplicationContext(),
					SingleUploadDetailActivity.class);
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
		System.out.println("onRestartonConfigurationChangedonConfigurationChanged");
		// The activity finishes whether or not the file exists. The upload screen is started first
		// only when the file exists.
		String filePath = Environment.getExternalStorageDirectory().getAbsoluteFile() + "/renvatia/temp/" + AppContext.time + ".jpg";
		File file = new File(filePath);
		if (file.exists()) {
			Intent intent = new Intent(getApplicationContext(),SingleUploadDetailActivity.class);
			intent.putExtra("filePath", filePath);
			intent.putExtra("taskUploadId",System.currentTimeMillis()+"");
			intent.putExtra("type",1);
			startActivity(intent);
			String mobile=AppConfig.getAppConfig(CameraActivity1.this).get("mobileNO");
			System.out.println("onRestartMyCamemobileNOmobileNOmobileNOmobileNOmobileNO::::"+mobile);
			finish();
		}  else {
			this.finish();
		}

		super.onRestart();
	}

	@SuppressLint("SimpleDateFormat")
	private void takePicture(){
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);// 调用照相机
		// Photos go to /renvatia/temp/picture and are named by second, e.g. 20240102030405.jpg. Two
		// shots in the same second would share a name.
		dir = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + "/renvatia/temp/picture");
		// When storage is not mounted, nothing happens: no camera is started and timeStamp stays
		// null.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			if (!dir.exists()) 
				dir.mkdirs();
			timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());	
			camerPicUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + "/renvatia/temp/picture/"
					+ timeStamp + ".jpg"));
			// Kept in the static so that onRestart and onConfigurationChanged, which never read
			// the field, can build their path.
			AppContext.time=timeStamp;
			intent.putExtra(MediaStore.EXTRA_OUTPUT, camerPicUri);
			startActivityForResult(intent,0);
		}
	}	

	@Override
	protected void onActivityResult(int requestCode, final int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String realFilePath = "";
		if (requestCode == 0) {
				// When the result carries a content Uri, its DATA column gives a file path. The
				// cursor is closed in finally even if the lookup throws.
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
				// With no path from the result, the newest image in the media store by
				// modification date is used.
				if(!StringUtils.isNotBlank(realFilePath)){
					realFilePath = getRealFilePath();
				}
				File file = new File(realFilePath);
				System.out.println(file.exists()+"fileonActivityResultonActivityResultonActivityResult");
				// The forwarded path is always the one rebuilt from timeStamp. The path looked up
				// above only feeds the existence printout.
				String filePath = Environment.getExternalStorageDirectory().getAbsoluteFile() + "/renvatia/temp/picture/" + timeStamp 
						+ ".jpg";
				file = new File(filePath);
				System.out.println(file.exists()+"file1onActivityResultonActivityResultonActivityResult");
					// If no file exists at this path, nothing is started and the activity stays
					// open.
					if (file.exists()) {
						Intent intent = new Intent(getApplicationContext(),SingleUploadDetailActivity.class);
						intent.putExtra("filePath", filePath);
						intent.putExtra("taskUploadId",System.currentTimeMillis()+"");
						intent.putExtra("type",1);
						startActivity(intent);
						finish();
						
					}
		}
	}

	/**
	 * Queries all external images sorted newest first and reads the DATA column of the first row.
	 * With no rows, the empty string is returned.
	 */
	protected String getRealFilePath() {
		String realFilePath = "";
		String sortOrder = MediaStore.Images.ImageColumns.DATE_MODIFIED
				+ " desc";
		Cursor cursor = getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null,sortOrder);
		if (cursor.moveToNext()) {
			realFilePath = cursor.getString(cursor
					.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
		}
		cursor.close();
		return realFilePath;
	}

	/**
	 * Returns, in order, each entry of the second array that is absent from the first, duplicates
	 * kept: old {a, b} and current {b, c, c} give [c, c]. A null array throws
	 * NullPointerException.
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
	@Override
	protected void getData() {

	}
	@Override
	protected void updateUI(Object commandObject) {
	}
}
