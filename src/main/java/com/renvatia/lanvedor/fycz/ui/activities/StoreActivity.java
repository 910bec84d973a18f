/*
 * Shows the storage screen's five animated menu buttons and, at start, builds lists of documents
 * and media files that it saves as JSON in AppConfig. onCreate restores the photo timestamp and
 * sets this activity as the listener of every MenuImageView. getData then runs a worker thread for
 * documents and images, while loaders 2 and 3 hand video and audio cursors to onLoadFinished.
 * Button taps end in onAnimationStop, which opens other screens, a call dialog or the camera. A
 * photo request stores timeStamp, and onActivityResult rebuilds the same file path from it.
 */
package com.renvatia.lanvedor.fycz.ui.activities;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Thumbnails;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.renvatia.lanvedor.app.AppConfig;
import com.renvatia.lanvedor.app.AppContext;
import com.renvatia.lanvedor.fycz.R;
import com.renvatia.lanvedor.model.bean.ScanBean;
import com.renvatia.lanvedor.model.bean.ScanBean.FILETYPE;
import com.renvatia.lanvedor.ui.components.MenuImageView;
import com.renvatia.lanvedor.utils.FileScanTool;
import com.renvatia.lanvedor.utils.Toaster;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 云公证储存界面
 */
@TargetApi(Build.VERSION_CODES.ECLAIR)
public class StoreActivity extends BaseActivity implements
		MenuImageView.ScaleStateListener, View.OnClickListener,
		LoaderManager.LoaderCallbacks<Cursor> {

	/**
	 * Each of these has this activity set as its listener in buildComponents, so the end of its
	 * animation is reported to onAnimationStop.
	 */
	private MenuImageView takeTel;
	private MenuImageView takeUpload;
	private MenuImageView takeLiveRecording;
	private MenuImageView takeVideo;
	private MenuImageView takePhoto;
	
	/**
	 * A new dialog is built each time showChooseDialog runs for LIVE_RECORDING, and the button
	 * handlers dismiss whichever dialog this field holds.
	 */
	private Dialog recordLivingDialog;
	
	/**
	 * The two request codes are widened to int for startActivityForResult and matched against
	 * requestCode in onActivityResult. LIVE_RECORDING only selects a case in showChooseDialog.
	 */
	private static final byte LIVE_RECORDING = 1;
	private static final byte REQUEST_CODE_TAKE_PHOTO = 2;
	private static final byte REQUEST_CODE_TAKE_VIDEO = 3;
	/**
	 * Read in onCreate to decide whether the walkthrough screen opens.
	 */
	private SharedPreferences sp1;	
	/**
	 * Set to this in onCreate before buildComponents passes it to setListener; if the views were
	 * built first, null would be passed.
	 */
	private StoreActivity INSTANCE;
	/**
	 * INIT is passed to updateUI, whose body is empty here.
	 */
	private enum SwitchUpdateUiCommand {
		INIT;
	}
	private enum SwitchReloadCommand {
		GetHotCityListINFO, GetUserPicListINFO, GetGuideListINFO;
	}
	
	/**
	 * The yyyyMMddHHmmss stamp that names the last photo requested. It is kept in the saved state
	 * so that onActivityResult can rebuild the file path if the activity was recreated while the
	 * camera was open.
	 */
	private String timeStamp;
	/**
	 * The file URI given to the camera as EXTRA_OUTPUT; onActivityResult does not read it and
	 * rebuilds the path from timeStamp instead.
	 */
	private Uri camerPicUri;
	
    private String currentPath = Environment.getExternalStorageDirectory().getAbsolutePath();  //当前文件路径  
    /**
     * The root of external storage, where the document scan in setDocList starts.
     */
    private final File ROOT_FILE = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
    
    private String[] filterNamesDoc = {".txt",".doc",".pdf",".ppt",".xls"};
    /**
     * The shared list used by the cursor conversion methods. Each one clears it before filling it,
     * so the JSON it produces holds only one kind of media.
     */
    private ArrayList<ScanBean> data = new ArrayList<ScanBean>();
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		INSTANCE = this;
		// This is null on a fresh start; on recreation it brings back the photo timestamp written
		// in onSaveInstanceState.
		if (savedInstanceState != null) {
			timeStamp = savedInstanceState.getString("timeStamp");
		}
		// The layout must be set before buildComponents, or its findViewById calls would return
		// null.
		setContentView(R.layout.store_activity);
		System.out.println( "======storeActivitystoreActivitystoreActivitystoreActivity" );
		initData();
		buildComponents();
		getData();
		updateUI(SwitchUpdateUiCommand.INIT);
		// The walkthrough opens on every create until the stored flag equals 1. A missing key
		// reads as -1, so it also opens the walkthrough, and this activity never writes the flag.
		sp1=getSharedPreferences("manageNotarization_time",Context.MODE_APPEND);
		 if (sp1.getInt("manageNotarization_times_2",-1) != 1) {
	           startActivity(new Intent(this,  WalkThroughsOne.class) );
	      }
	}

    @Override  
    public void onConfigurationChanged(Configuration newConfig) {  
        super.onConfigurationChanged(newConfig);  
        // Both branches only log; nothing is rebuilt when the screen rotates.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) { //新的方向为横屏　
        	System.out.println( "onConfigurationChangedonConfigurationChangedonConfigurationChanged" );
        } else  if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) { //新的方向为竖屏　
        	System.out.println( "onConfigurationChangedonConfigurationChangedonConfigurationChanged" );
        }  
    }

	@Override
	protected void processExtraData() {

	}

	@Override
	protected void initData() {

	}


	@Override
	protected void buildComponents() {
		// The five views are cast to MenuImageView, so the layout ids must name views of that type
		// or the cast fails.
		takePhoto = (MenuImageView) findViewById(R.id.takePhoto);//拍照
		takeVideo = (MenuImageView) findViewById(R.id.takeVideo);//录像
		takeLiveRecording = (MenuImageView) findViewById(R.id.takeLiveRecording);
		takeUpload = (MenuImageView) findViewById(R.id.takeUpload);
		takeTel = (MenuImageView) findViewById(R.id.takeTel);
		takeTel.setListener(INSTANCE);
		takeUpload.setListener(INSTANCE);
		takeLiveRecording.setListener(INSTANCE);
		takeVideo.setListener(INSTANCE);
		takePhoto.setListener(INSTANCE);
	}

	@Override
	protected void getData() {
		
		 // Documents and images are gathered off the main thread because the scan walks all of
		 // external storage and the image query reads every row. Each step has its own catch, so a
		 // failure in the document scan still lets the image list be built, and errors are dropped
		 // without a trace.
		 new Thread() {
		        public void run() {
		        	try {
		        		setDocList();
		        	} catch(Exception e) {}
		        	
		        	try {
		        		setPicList();
		        	} catch(Exception e) {}
		        	
		            super.run();
		        }
		    }.start();
		    
		  // Video and audio come through loaders, so their cursors are delivered on the main
		  // thread while the worker thread above may still be running.
		  setVideoListByCursor();
	      setAudioListByCursor();
		
	}
	
	private void setAudioListByCursor() {
		// Id 3 must match the audio branch in onCreateLoader and onLoadFinished. initLoader reuses
		// an existing loader with the same id, so a recreated activity gets the last cursor again
		// without a new query.
		getSupportLoaderManager().initLoader(3, null, this);
	}
	
	private void setPicListListByCursor() {
		// Id 1 builds an image loader, but onLoadFinished takes no action for id 1.
		getSupportLoaderManager().initLoader(1, null, this);
	}
	
	/**
	 * Id 2 sends the finished cursor to getVideoList.
	 */
	private void setVideoListByCursor() {
		getSupportLoaderManager().initLoader(2, null, this);
	}
	
	/**
	 * Runs on the worker thread started in getData. The old docJson entry is removed first, so
	 * while the scan runs, readers find no value rather than an old list.
	 */
	private void setDocList() {
		
		AppConfig.getAppConfig(getApplicationContext()).remove("docJson");
		
		ArrayList<ScanBean> files = new ArrayList<ScanBean>();
		ArrayList<ScanBean> data = new ArrayList<ScanBean>();
		FileScanTool fs = new FileScanTool();
		fs.scanFile(ROOT_FILE,filterNamesDoc);
		List<File> list = fs.getFilelists();
		for(File file : list) {
			ScanBean sb = new ScanBean();
			// The name is the text after the last '/', so /storage/a/b/report.pdf gives
			// report.pdf.
			sb.setFileName(file.getAbsolutePath().substring(file.getAbsolutePath().lastIndexOf("/") + 1));
			sb.setFilePath(file.getAbsolutePath());
			sb.setFileType(setFileType(file.getAbsolutePath()));
			try {
				// formatTime expects seconds, lastModified() returns milliseconds
				sb.setModifyTime(formatTime(file.lastModified() / 1000L));
			} catch(NumberFormatException ne) {
				sb.setModifyTime("");
			}
			
			// The size is taken from available() on a newly opened stream. A file that cannot be
			// opened or read gets size 0.
			try {
				FileInputStream in = new FileInputStream(file);
				try {
					sb.setFileSize(in.available());
				} finally {
					in.close();
				}
			} catch(FileNotFoundException fe) {
				sb.setFileSize(0);
				fe.printStackTrace();
			} catch(IOException ie) {
				ie.printStackTrace();
				sb.setFileSize(0);
			}
			
			// Entries of size 0 are left out, including files that failed to open.
			if(sb.getFileSize()!=0) {
				files.add(sb);
			}	
		}
		// This local list shadows the field, so the shared data list used by the loader callbacks
		// is not touched from this thread.
		data.clear();
		data.addAll(files);
	    Gson gson = new Gson();
	    Type type = new TypeToken<List<ScanBean>>() {}.getType();
	    String jsonStr = gson.toJson(data,type);
	    // The key is written only after the whole scan has finished.
	    AppConfig.getAppConfig(getApplicationContext()).set("docJson", jsonStr);
		
	}
	
	/**
	 * Builds the audio list with a synchronous MediaStore query on the calling thread, unlike the
	 * loader path through setAudioList(Cursor). Rows of size 0 are dropped, and the result is
	 * stored as audioJson.
	 */
	private void setAudioList() {
		
		 String[] STORE_IMAGES = {
				 MediaStore.Audio.Media._ID, 
				 MediaStore.Audio.Media.DATA, 
				 MediaStore.Audio.Media.TITLE,
				 MediaStore.Audio.Media.SIZE,
				 MediaStore.Audio.Media.DATE_MODIFIED,
				 MediaStore.Audio.Media.DISPLAY_NAME
		 };
		
		 Cursor cursor = this.getContentResolver().query(
         		MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                 STORE_IMAGES,
                 null,
                 null,
                 null);
		 
         if (null != cursor) {
        	 data.clear();
            if (cursor.moveToFirst()) {
                do {
                	ScanBean info = new ScanBean();
                	info.setFilePath(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA)));
                	try {
                		// DATE_MODIFIED holds seconds, which formatTime scales to milliseconds; a
                		// value that is not a number leaves the time empty.
                		info.setModifyTime(formatTime(Long.parseLong(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATE_MODIFIED)))));
                	} catch(NumberFormatException ne) {
                		info.setModifyTime("");
                	}
                	
                	info.setFileName(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME)));
                	info.setFileType(FILETYPE.AUDIO);
                	try {
                		info.setFileSize(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE)));
                	}catch(NumberFormatException ne  ) {}
                	
                	if(info.getFileSize()!=0) {
                		data.add(info);
                	}	
                } while (cursor.moveToNext());
            }

            Gson gson = new Gson();
            try {
            Type type = new TypeToken<List<ScanBean>>() {}.getType();
            String jsonStr = gson.toJson(data,type);
            AppConfig.getAppConfig(getApplicationContext()).set("audioJson", jsonStr);
            }catch(Exception e) {}
        }
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Without this, a recreated activity would have a null timeStamp, and onActivityResult
		// would look for a file named null.jpg.
		outState.putString("timeStamp", timeStamp);
	}
	@Override
	protected void onResume() {
		super.onResume();
		
	}
	/**
	 * Runs on the worker thread and reads images newest first, because the query sorts on
	 * DATE_MODIFIED descending. The cursor is closed once it has been read, and the list is saved
	 * with setPic rather than set.
	 */
	private void setPicList() {
		ArrayList<ScanBean> data = new ArrayList<ScanBean>();
		Gson gson = new Gson();
        Type type = new TypeToken<List<ScanBean>>() {}.getType();
		 String[] retCol = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA };
		 String[] STORE_IMAGES = {
				 MediaStore.Images.Media._ID, 
				 MediaStore.Images.Media.DATA, 
				 MediaStore.Images.Media.TITLE,
				 MediaStore.Images.Media.SIZE,
				 MediaStore.Images.Media.DATE_MODIFIED,
				 MediaStore.Images.Media.DISPLAY_NAME
		 };
		 String orderBy = MediaStore.Images.Media.DATE_MODIFIED +" DESC "; 
		 Cursor cursor = this.getContentResolver().query(
         		MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                 STORE_IMAGES,
                 null,
                 null,
                 orderBy);
		 
         if (null != cursor) {
        	 data.clear();
            if (cursor.moveToFirst()) {
                do {
                	
                	ScanBean info = new ScanBean();
                	int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                	
                	// The icon path holds the MediaStore row id as text, so id 42 gives "42", not
                	// a file path.
                	info.setIconPath(id+"");
                	
                    Thumbnails.getThumbnail(this.getContentResolver(), id,
                            Thumbnails.MICRO_KIND, null);
                    
                	info.setFilePath(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)));
                	try {
                		info.setModifyTime(formatTime(Long.parseLong(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_MODIFIED)))));
                	} catch(NumberFormatException ne) {
                		info.setModifyTime("");
                	}
                	
                	info.setFileName(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME)));
                	info.setFileType(FILETYPE.IMAGE);
                	info.setFileSize(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE)));
                	
                	if(info.getFileSize()!=0) {
                		data.add(info);
                	}	
                } while (cursor.moveToNext());
            }
            cursor.close();
            String jsonStr = gson.toJson(data,type);
            AppConfig.getAppConfig(getApplicationContext()).setPic("picJson", jsonStr);
        }
	}
	
	/**
	 * Synchronous video query. On devices whose brand plus model contains htc or HTC, the row id
	 * is not read, so those entries have no icon path.
	 */
	private void setVideoList() {
		
		Gson gson = new Gson();
	    Type type = new TypeToken<List<ScanBean>>() {}.getType();
		 String[] retCol = { MediaStore.Video.Media.DATA, MediaStore.Video.Thumbnails.VIDEO_ID };
		 String[] STORE_IMAGES = {
				 MediaStore.Video.Media._ID, 
				 MediaStore.Video.Media.DATA, 
				 MediaStore.Video.Media.TITLE,
				 MediaStore.Video.Media.SIZE,
				 MediaStore.Video.Media.DATE_MODIFIED,
				 MediaStore.Video.Media.DISPLAY_NAME
		 };
		 
		 Cursor cursor = this.getContentResolver().query(
         		MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                 STORE_IMAGES,
                 null,
                 null,
                 null);
		 
         if (null != cursor) {
        	 data.clear();
            if (cursor.moveToFirst()) {
                do {
                	
                	ScanBean info = new ScanBean();
                	String test = Build.BRAND+Build.MODEL;
                	if(test.contains("htc") || test.contains("HTC")) {
                		
                	}else {
                		// Images.Media._ID and Video.Media._ID name the same _id column, so this
                		// reads the video row's id.
                		int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                    	info.setIconPath(id+"");
                        Thumbnails.getThumbnail(this.getContentResolver(), id,
                                Thumbnails.MICRO_KIND, null);
                	}
                	
                	info.setFilePath(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)));
                	try {
                		info.setModifyTime(formatTime(Long.parseLong(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_MODIFIED)))));
                	} catch(NumberFormatException ne) {
                		info.setModifyTime("");
                	}                	
                	info.setFileName(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME)));
                	info.setFileType(FILETYPE.VIDEO);
                	info.setFileSize(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE)));
                	
                	if(info.getFileSize()!=0) {
                		data.add(info);
                	}	
                } while (cursor.moveToNext());
            }
            // The list is stored even when the cursor has no rows, which gives an empty JSON
            // array.
            String jsonStr = gson.toJson(data,type);
            AppConfig.getAppConfig(getApplicationContext()).set("videoJson", jsonStr);
        }
		
	}	

	@Override
	protected void updateUI(Object commandObject) {
		
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
	}
	
	/**
	 * Called from a worker thread started in onAnimationStop. If the capture activity cannot be
	 * started, a toast is posted back to the UI thread.
	 */
	private void goToRecordVideo() {
    	try {
	        Intent intent=new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
	        startActivityForResult(intent, REQUEST_CODE_TAKE_VIDEO);
    	} catch(Exception e) {
    		runOnUiThread(new Runnable() {
    	        public void run() {
    	        	Toaster.toast(getApplicationContext(), "打开失败", Toast.LENGTH_SHORT);
    	        }
    	    });
    		e.printStackTrace();
    	}
    }
	
	//启动一个意图-拍照
    private void goToTakePhoto() {
    	try {
    	Intent intent1=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Photos go under renvatia/temp/picture on external storage, and the folder is created
        // when it is missing.
        File constUploadPicDir = new File( Environment.getExternalStorageDirectory().getAbsoluteFile() +"/renvatia/temp/picture");

        if(!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)){
        	Toaster.toast(INSTANCE, "无法保存上传的头像，请检查SD卡是否挂载", Toast.LENGTH_SHORT);
        	return;
        }
        if(!constUploadPicDir.exists()){
        	constUploadPicDir.mkdirs();
        }

        //这里将时间作为不同照片的名称
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        // The 14-digit stamp names the file, so two shots taken in the same second share one name
        // and the later one replaces the earlier.
        timeStamp =dateFormat.format(new Date());
        camerPicUri=Uri.fromFile( new File( Environment.getExternalStorageDirectory().getAbsoluteFile() + "/renvatia/temp/picture/"+timeStamp + ".jpg"));
        intent1.putExtra(MediaStore.EXTRA_OUTPUT, camerPicUri);
        startActivityForResult(intent1, REQUEST_CODE_TAKE_PHOTO);  //使用默认相机
    	} catch(Exception e) {
    		runOnUiThread(new Runnable() {
    	        public void run() {
    	        	Toaster.toast(getApplicationContext(), "打开失败", Toast.LENGTH_SHORT);
    	        }
    	    });
    		e.printStackTrace();
    	}
    }
    
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        String filePath = "";
        Intent intent;
        // Cancelled or failed results skip both cases and only reach super.
        if(resultCode==RESULT_OK){
            switch (requestCode) {
                case REQUEST_CODE_TAKE_PHOTO:
                	// Rebuilt from timeStamp to match the path given to the camera in
                	// goToTakePhoto; nothing opens unless that file exists.
                	final String filePath1 = Environment.getExternalStorageDirectory().getAbsoluteFile() +"/renvatia/temp/picture/"+timeStamp + ".jpg" ;
                	File f = new File(filePath1);
                	if(f.exists()) {
                		intent = new Intent(getApplicationContext(), SingleUploadDetailActivity.class);
    	        		intent.putExtra("filePath", filePath1);
    	        		// A new upload id made from the current time in milliseconds, as text.
    	        		intent.putExtra("taskUploadId", System.currentTimeMillis()+"");
    	        		// Type 1 marks a photo here and type 2 marks a video below, for
    	        		// SingleUploadDetailActivity.
    	        		intent.putExtra("type", 1);
    	        		startActivity(intent);
                	}
                    break;
                case REQUEST_CODE_TAKE_VIDEO:
                    // A null result intent returns early, so super.onActivityResult is not called
                    // in that case.
                    if(data!=null){
                        Cursor cursor = getApplicationContext().getContentResolver()
                                .query(data.getData(),null, null, null, null);
                        if (cursor != null) {
                        	try {
                        		// Images.Media.DATA is the shared _data column name, so it also
                        		// gives the video file's path. If the column is missing or the
                        		// cursor is empty, filePath stays empty and the upload screen
                        		// still opens with an empty path.
                        		int uidx = cursor.getColumnIndex(MediaStore.Images.Media.DATA);//视频文件路径
                        		if (uidx != -1 && cursor.moveToFirst()) {
                        			filePath = cursor.getString(uidx);
                        		}
                        	} finally {
                        		cursor.close();
                        	}
                        }
                        intent = new Intent(getApplicationContext(), SingleUploadDetailActivity.class);
                        intent.putExtra("taskUploadId", System.currentTimeMillis()+"");
                        intent.putExtra("filePath", filePath);
                        intent.putExtra("type", 2);
                        startActivity(intent);
                    } else {
                    	return;
                    }
                    
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns the file path of the most recently modified image in MediaStore, or an empty string
     * when the query yields no rows.
     */
    protected String getRealFilePath( ) {
      String data = "";
       
       Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        Cursor cursor =
                getContentResolver().query(
                        uri,
                        null,
                        null,
                        null,
                        MediaStore.Images.Media.DATE_MODIFIED+" desc");
       if(cursor.moveToNext()) {
           data = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));  
       }
       return data;
   }

    /**
     * Writes the bitmap as a JPEG at quality 100 to path and returns that path whatever the
     * outcome; errors are only printed.
     */
    public String saveJPGE_After(Bitmap bitmap,String path) {


        File file=new File(path);
        try {
            FileOutputStream out=new FileOutputStream(file);
            if(bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                out.flush();
                out.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return path;
    }

	private void showChooseDialog(byte type) {
		switch (type) {
		case LIVE_RECORDING:
			// The Ok handler dismisses the dialog before placing the call, and Cancel only
			// dismisses it.
			recordLivingDialog = new Dialog(this, R.style.myDialog);
			recordLivingDialog.setContentView(R.layout.record_living_dialog);
			recordLivingDialog.show();
			recordLivingDialog.findViewById(R.id.btnCancle).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					recordLivingDialog.dismiss();
				}
			});
			recordLivingDialog.findViewById(R.id.btnOk).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					recordLivingDialog.dismiss();
					call400(AppContext.Num400Living);
				}
			});
			break;

		default:
			break;
		}
		
	}
	
	protected void call400(String telNumber) {
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel://" + telNumber));
		startActivity(intent);
		AppContext.isUpdateUserInfo = true;
	}
	
	@Override
	public void onAnimationStop(String tag) {
		// Dispatches on the tag reported when a MenuImageView's animation ends; an unknown tag
		// does nothing.
		if("upload".equals(tag)) {
			Intent intent = new Intent(getApplicationContext(), ChooseUploadFolderActivity.class);
			startActivity(intent);
		} else if("liveRecording".equals(tag)) {
			showChooseDialog(LIVE_RECORDING);
		} else if("video".equals(tag)) {
			// This toast shows before the storage check, so an unmounted card produces two toasts.
			Toaster.toast(getApplicationContext(), "正在打开摄像头", Toast.LENGTH_SHORT);
			if(!Environment.getExternalStorageState().equals(
	                Environment.MEDIA_MOUNTED)){
	        	Toaster.toast(getApplicationContext(), "无法进行录像，请检查SD卡是否挂载", Toast.LENGTH_SHORT);
	        	return ;
	        }
			// Only samsung or SAMSUNG is matched, so a manufacturer string in any other case falls
			// through to the system capture intent. Matching devices open VideoActivity instead.
			if(Build.MANUFACTURER.contains("samsung") || Build.MANUFACTURER.contains("samsung".toUpperCase())) {
				Intent intent = new Intent(this, VideoActivity.class);
				startActivity(intent);
			} else {
				// The capture intent is launched from a new thread, and goToRecordVideo posts its
				// error toast back to the UI thread.
				new Thread(new Runnable(){
		    		public void run(){
		    			goToRecordVideo();
		    		}
				}).start();
			}
			return;
		} else if("photo".equals(tag)) {
			Toaster.toast(getApplicationContext(), "正在打开摄像头", Toast.LENGTH_SHORT);
			if(!Environment.getExternalStorageState().equals(
	                Environment.MEDIA_MOUNTED)){
				Toaster.toast(getApplicationContext(), "无法进行拍照，请检查SD卡是否挂载", Toast.LENGTH_SHORT);
	        	return ;
	        }
			
			// Matching devices open CameraActivity2; all others go through goToTakePhoto on a new
			// thread.
			if(Build.MANUFACTURER.contains("samsung") || Build.MANUFACTURER.contains("samsung".toUpperCase()) ) {
				Intent intent = new Intent(this, CameraActivity2.class);
				startActivity(intent);
			} else {
				new Thread(new Runnable(){
		    		public void run(){
		    			goToTakePhoto();
		    		}
				}).start();
			}
		} else if("tel".equals(tag)) {
			Intent intent = new Intent(getApplicationContext(), ContactsActivity1.class);
			startActivity(intent);
		}
		
	}
	
	/**
	 * Maps a path's extension to a FILETYPE without regard to case, so Clip.MP4 gives mp4 and
	 * therefore VIDEO. A path with no dot yields the whole lowercased path, which matches nothing
	 * and gives OTHER; txt also gives OTHER.
	 */
	private ScanBean.FILETYPE setFileType(String absolutePath) {
		ScanBean.FILETYPE res = FILETYPE.OTHER;
		String ss = absolutePath.substring(absolutePath.lastIndexOf(".") + 1).toLowerCase();
		  if("apk".equals(ss)){
			  res = FILETYPE.APK;
		    }else if("txt".equals(ss)) {
		    	res = FILETYPE.OTHER;
		    }else if("jpeg".equals(ss) || "bmp".equals(ss)  || "jpg".equals(ss)  || "png".equals(ss)) {
		    	res = FILETYPE.IMAGE;
		    } else if("mp3".equals(ss)  || "acc".equals(ss)  || "amr".equals(ss)  || "ogg".equals(ss) || "pcm".equals(ss)) {
		    	res = FILETYPE.AUDIO;
		    } else if("3gp".equals(ss) || "mp4".equals(ss) || "rmvb".equals(ss) || "flv".equals(ss) || "avi".equals(ss)) {
		    	res = FILETYPE.VIDEO;
		    }
		  return res;
		}
	
	/**
	 * Takes seconds and multiplies by 1000 for Date, so 1700 becomes 1,700,000 ms. The kk pattern
	 * prints hours 1 to 24, so midnight shows as 24. A null argument fails when it is unboxed.
	 */
	private String formatTime(Long time) {
	    SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
	    return f.format(new Date(time * 1000L));
	}
	@Override
	protected void onPause() {
		// The activity name is set before super.onPause runs.
		AppContext.setActivityName("HomeActivity");
		super.onPause();
	}
	
	@Override
	public Loader<Cursor> onCreateLoader(int arg0, Bundle arg1) {
		CursorLoader cursorLoader = null;
		if(arg0==1) {
			String[] STORE_IMAGES = {
					 MediaStore.Images.Media._ID, 
					 MediaStore.Images.Media.DATA, 
					 MediaStore.Images.Media.TITLE,
					 MediaStore.Images.Media.SIZE,
					 MediaStore.Images.Media.DATE_MODIFIED,
					 MediaStore.Images.Media.DISPLAY_NAME
			 };
			String orderBy = MediaStore.Images.Media.DATE_MODIFIED +" DESC ";
			cursorLoader = new CursorLoader(this, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, STORE_IMAGES, null, null, orderBy);
		} else if(arg0 == 2) {
			String[] STORE_IMAGES = {
					 MediaStore.Video.Media._ID, 
					 MediaStore.Video.Media.DATA, 
					 MediaStore.Video.Media.TITLE,
					 MediaStore.Video.Media.SIZE,
					 MediaStore.Video.Media.DATE_MODIFIED,
					 MediaStore.Video.Media.DISPLAY_NAME
			 };
			cursorLoader = new CursorLoader(this, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, STORE_IMAGES, null, null, null);
			
		} else if(arg0 == 3) {
			String[] STORE_IMAGES = {
					 MediaStore.Audio.Media._ID, 
					 MediaStore.Audio.Media.DATA, 
					 MediaStore.Audio.Media.TITLE,
					 MediaStore.Audio.Media.SIZE,
					 MediaStore.Audio.Media.DATE_MODIFIED,
					 MediaStore.Audio.Media.DISPLAY_NAME
			 };
			
			cursorLoader = new CursorLoader(this, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,  STORE_IMAGES, null, null, null);
			
		}
		return cursorLoader;
	}
	@Override
	public void onLoadFinished(Loader<Cursor> arg0, Cursor cursor) {
		if(arg0!=null) {
			switch (arg0.getId()) {
			case 1:
				break;
			case 2:
				getVideoList(cursor);
				break;
			case 3:
				setAudioList(cursor);
				break;
			}
		}
	}
	@Override
	public void onLoaderReset(Loader<Cursor> arg0) {
		
	}

	/**
	 * Rebuilds the shared data list from the video cursor; a null cursor still writes an empty
	 * list.
	 */
	private void getVideoList(Cursor cursor) {
		data.clear();
		if(cursor!=null) {
			if (cursor.moveToFirst()) {
				do {
					
					ScanBean info = new ScanBean();
					info.setFilePath(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)));
                	try {
                		info.setModifyTime(formatTime(Long.parseLong(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_MODIFIED)))));
                	} catch(NumberFormatException ne) {
                		info.setModifyTime("");
                	}                	
                	info.setFileName(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME)));
                	// Entries read from the video cursor are tagged VIDEO and stored under the
                	// "videoJson" key.
                	info.setFileType(FILETYPE.VIDEO);
                	info.setFileSize(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE)));
					if(info.getFileSize()!=0) {
                		data.add(info);
                	}
				} while (cursor.moveToNext());

			}
		}
		Gson gson = new Gson();
		Type type = new TypeToken<List<ScanBean>>() {}.getType();
		String jsonStr = gson.toJson(data,type);
		AppConfig.getAppConfig(getApplicationContext()).set("videoJson", jsonStr);
		
	}
	
	/**
	 * Builds entries from an image cursor with the row id as icon path, then saves the list as
	 * JSON. Unlike the other cursor methods, it does not check for a null cursor.
	 */
	private void getImgageList(Cursor cursor) {
		data.clear();
		int id ;
	   	 if (cursor.moveToFirst()) {
	         do {
	         	ScanBean info = new ScanBean();
	         	
	         	 id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
	         	info.setIconPath(id+"");
	         	
	         	info.setFilePath(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)));
	        	try {
	        		info.setModifyTime(formatTime(Long.parseLong(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_MODIFIED)))));
	        	} catch(NumberFormatException ne) {
	        		info.setModifyTime("");
	        	}
	        	
	        	info.setFileName(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME)));
	        	info.setFileType(FILETYPE.AUDIO);
	        	info.setFileSize(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE)));
	        	
	        	if(info.getFileSize()!=0) {
	        		data.add(info);
	        	}	
	         } while (cursor.moveToNext());

	     }
	   	Gson gson = new Gson();
        Type type = new TypeToken<List<ScanBean>>() {}.getType();
        String jsonStr = gson.toJson(data,type);
        AppConfig.getAppConfig(getApplicationContext()).set("audioJson", jsonStr);
	}
	
	/**
	 * The loader path for audio fills the shared data list from the cursor, treating null like an
	 * empty cursor, and stores the result with setAudio. A ConcurrentModificationException during
	 * serialization is swallowed, so nothing new is stored.
	 */
	private void setAudioList(Cursor cursor) {
		data.clear();
    	if(cursor!=null) {
    		 if (cursor.moveToFirst()) {
                 do {
                 	ScanBean info = new ScanBean();
                 	info.setFilePath(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA)));
                 	try {
                 		info.setModifyTime(formatTime(Long.parseLong(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATE_MODIFIED)))));
                 	} catch(NumberFormatException ne) {
                 		info.setModifyTime("");
                 	}
                 	
                 	info.setFileName(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME)));
                 	info.setFileType(FILETYPE.AUDIO);
                 	info.setFileSize(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE)));
                 	
                 	if(info.getFileSize()!=0) {
                 		data.add(info);
                 	}	
                 } while (cursor.moveToNext());

             }
    	}
    	
	
    	 Gson gson = new Gson();
         Type type = new TypeToken<List<ScanBean>>() {}.getType();
         try {
         String jsonStr = gson.toJson(data,type);
         AppConfig.getAppConfig(getApplicationContext()).setAudio("audioJson", jsonStr);
         } catch(ConcurrentModificationException e) {
        	 
         }
	}
	
	/**
	 * This field is static, so it is shared by every instance and lasts as long as the process;
	 * the timer thread resets it.
	 */
	private static Boolean isExit = false;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The method returns false for every key, back included.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitBy2Click();
		}

		return false;
	}
	
	/**
	 * The first back press sets isExit and shows a toast, and a Timer clears the flag after 2000
	 * ms. A second press within that window finishes the activity and ends the process with
	 * System.exit(0).
	 */
	private void exitBy2Click() {
		Timer tExit = null;
		if (isExit == false) {
			isExit = true; // 准备退出
			Toast.makeText(this, "再按一次退出移动公证", Toast.LENGTH_SHORT).show();
			tExit = new Timer();
			tExit.schedule(new TimerTask() {
				@Override
				public void run() {
					isExit = false; // 取消退出
				}
			}, 2000); // 如果2秒钟内没有按下返回键，则启动定时器取消掉刚才执行的任务
		} else {
			finish();
			System.exit(0);
		}
	}
}
