/*
 * Shows the user's local files of one kind, chosen by the integer extra "type" (1 images, 2
 * videos, 3 audio, anything else documents), and lets them mark exactly one file to send toward an
 * upload folder. onResume starts a worker thread when the list is empty. Documents come from a
 * recursive walk of external storage and images from a media-store query, each handed back as a
 * list in handler message 1. Audio and video post -2 or -3, so the handler starts a cursor loader
 * whose callback refills the list. The field data is the adapter's backing list, so every path
 * ends by changing it and notifying the adapter on the main thread. Row taps fill uploadSet, the
 * folder picker returns its choice through onActivityResult, and the upload button validates both,
 * records the file in the local database and opens the upload detail screen.
 */
package com.renvatia.lanvedor.fycz.ui.activities;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvatia.lanvedor.app.AppConfig;
import com.renvatia.lanvedor.app.AppContext;
import com.renvatia.lanvedor.components.synclistview.LoadStateView;
import com.renvatia.lanvedor.db.LocalFileDb;
import com.renvatia.lanvedor.db.RootFoldersDB;
import com.renvatia.lanvedor.db.UploadDb;
import com.renvatia.lanvedor.fycz.R;
import com.renvatia.lanvedor.model.adapters.FolderListAdapter;
import com.renvatia.lanvedor.model.bean.FoldersAndFilesEve;
import com.renvatia.lanvedor.model.bean.LocalFileBean;
import com.renvatia.lanvedor.model.bean.ScanBean;
import com.renvatia.lanvedor.model.bean.ScanBean.FILETYPE;
import com.renvatia.lanvedor.utils.FileMD5Util;
import com.renvatia.lanvedor.utils.FileScanTool;
import com.renvatia.lanvedor.utils.FileUtils;
import com.renvatia.lanvedor.utils.MemoryUtils;
import com.renvatia.lanvedor.utils.StringUtils;
import com.renvatia.lanvedor.utils.Toaster;
import com.renvatia.lanvedor.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Implements the loader callbacks so that audio and video lists are built from media-store cursors
 * delivered on the main thread, while documents and images are built on a plain worker thread.
 */
@TargetApi(5)
public class ScanFolderListActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener ,LoaderManager.LoaderCallbacks<Cursor>{

	private FolderListAdapter adapter;
	/**
	 * Suffix lists passed to FileScanTool.scanFile in setDocList, one per list type.
	 */
	private String[] filterNamesImage = {".jpeg", ".bmp", ".jpg", ".png" }; 
	private String[] filterNamesVideo = {".3gp", ".mp4",".rmvb",".flv",".avi" };
	private String[] filterNamesAudio = { ".mp3", ".acc", ".amr",".ogg",".pcm"};
	private String[] filterNamesDoc = { ".txt", ".doc", ".docx",".pdf",".ppt",".xls" };
	
	private 	List<FoldersAndFilesEve> folders;
	/**
	 * List kind from the launching intent: 1 images, 2 videos, 3 audio, any other value (0 by
	 * default) documents. It selects the title, the loading path and the folder-type checks in
	 * onClick.
	 */
	private int type=0;
	// 滚动条是否停止
	public static boolean mBusy = false;
	private boolean isscrolling;

	private Button btnTLeft;
	private TextView  tvTopTitle;
	private ImageView ivRight;
	private ListView lvFiles;

	
	/**
	 * Listed once in setDocList only to check that external storage can be read before scanning;
	 * ROOT_FILE is the tree that is actually walked.
	 */
	private String currentPath = Environment.getExternalStorageDirectory().getAbsolutePath();
	private final File ROOT_FILE = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
	private LinearLayout llShowUpload;
	private TextView tvUploadInfo, tvUploadText;
	private LinearLayout llUploader;
	private Button btnStartUpload;
	// 记录要上传到那个文件夹的ID
	private String uploadFolderID;
	// 上传目标文件夹名
	private String uploadFolderName = "";
	/**
	 * Backing list handed to the adapter in buildComponents; it is only ever changed in place
	 * (clear, then add), so the adapter keeps seeing the same object.
	 */
	private ArrayList<ScanBean> data = new ArrayList<ScanBean>();
	/**
	 * Overwritten by each list builder with whatever its cached JSON decodes to; Gson gives null
	 * when no JSON is stored.
	 */
	private ArrayList<ScanBean> dataFromGson = new ArrayList<ScanBean>();
	private ScanFolderListActivity INSTANCE;

	/**
	 * Absolute paths of the rows marked for upload; onItemClick keeps it to at most one entry.
	 */
	private Set<String> uploadSet = new HashSet<String>();
	private enum SwitchUpdateUiCommand {
		INIT
		, UPDATE_MSG_COUNT
	};
	// 连接数据库
	private UploadDb uploadDb;
	private LocalFileBean localFileBean;
	private RootFoldersDB rootFoldersDB;
	private LocalFileDb localFileDb;
	/**
	 * Type code of the chosen target folder, set only by onActivityResult; while it is empty, the
	 * folder-type checks in onClick let every selection through.
	 */
	private String folderType = "";
	private ContentResolver cr;
	private LoadStateView loadingState;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_scan_folders);
        // Must run before initData, which passes INSTANCE as the Context to the database
        // singletons.
        INSTANCE=this;
        // initData runs before buildComponents because the title depends on type and the default
        // target folder depends on folders.
        initData();
        buildComponents();
        updateUI(SwitchUpdateUiCommand.INIT);
	}
 
	@Override
	protected void onResume() {
		// An empty list means nothing has been loaded yet, so a scan starts. Otherwise message 1
		// without an object just stops the loading view and redraws the list already held.
		if (data.size() == 0) {
			getFileList();
		} else {
			handler.sendEmptyMessage(1);
		}

		super.onResume();
	}
	
	@Override
	protected void processExtraData() {

	}

	@Override
	protected void initData() {
		type = getIntent().getIntExtra("type", 0);
		uploadDb = UploadDb.getInstance(INSTANCE);
		// Folders of the current user; buildComponents picks the default upload target from them.
		folders= RootFoldersDB.getInstance(INSTANCE).getFolders(AppContext.user1.userID);
	}

	@Override
	protected void buildComponents() {
		initTopViews();
		loadingState=(LoadStateView) findViewById(R.id.downloadStatusBox);
		lvFiles = (ListView) findViewById(R.id.lvFiles);

		lvFiles.setOnItemClickListener(this);

		llShowUpload = (LinearLayout) findViewById(R.id.llShowUpload);
		tvUploadInfo = (TextView) findViewById(R.id.tvUploadInfo);
		tvUploadText = (TextView) findViewById(R.id.tvUploadText);
		llUploader = (LinearLayout) findViewById(R.id.llUploader);
		btnStartUpload = (Button) findViewById(R.id.btnStartUpload);

		llUploader.setOnClickListener(this);
		btnStartUpload.setOnClickListener(this);
		// The default target is a folder whose type code is "6". If several match, the last one in
		// the list wins, because each match overwrites the ID and the label.
		for (FoldersAndFilesEve folder : folders) {
			if ("6".equals(folder.getFolderType())) {
				tvUploadText.setText(folder.getfName());
				uploadFolderID=folder.getFolderID();
				Log.i("TAG", "uploadFolderID ====>>>"+uploadFolderID);
			}
		}
 
		// The adapter reads from data and is given the ListView, so notifyDataSetChanged after any
		// change to data redraws the rows.
		adapter = new FolderListAdapter(this, data, R.layout.folder_list_activity_item,lvFiles);
		lvFiles.setAdapter(adapter);
	}

	private void initTopViews() {

		btnTLeft = (Button) findViewById(R.id.btnTLeft);
		tvTopTitle = (TextView) findViewById(R.id.tvTopTitle);
		ivRight = (ImageView) findViewById(R.id.ivRight);

		ivRight.setVisibility(View.GONE);
		btnTLeft.setVisibility(View.VISIBLE);
		btnTLeft.setBackgroundResource(R.drawable.back);
		tvTopTitle.setVisibility(View.VISIBLE);
		if (type == 1) {
			tvTopTitle.setText("图片列表");
		} else if (type == 2) {
			tvTopTitle.setText("视频列表");
		} else if (type == 3) {
			tvTopTitle.setText("音频列表");
		} else {
			tvTopTitle.setText("文档列表");
		}
		btnTLeft.setOnClickListener(this);

	}

	@Override
	protected void getData() {
		getFileList();
	}

	private 	void getFileList() {
		// The loading view is stopped by handler messages 1 and -4, which the list builders post
		// when they finish.
		loadingState.startLoad();
		// Scanning and media queries run off the main thread, and results come back only through
		// handler. Any exception is printed and swallowed.
		new 	Thread(){
			@Override
			public void run() {
				try {
					// Images and documents are read here. Video and audio only post -2 or -3, so
					// their loaders start on the main thread.
					if (type == 1) {
						setPicList();
					} else if (type == 2) {
						setVideoList();
					} else if (type == 3) {
						setAudioList();
					} else {
						setDocList();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				super.run();
			}
		}.start();
		
	}
	
	/**
	 * Builds the document list by walking the whole external storage root with the document suffix
	 * filter. The result is saved as JSON under "docJson" and handed to the main thread in message 1.
	 */
	private 	void setDocList(){
		ArrayList<ScanBean> data = new ArrayList<ScanBean>(); // 扫描结果，在主线程替换列表数据
		Gson gson = new Gson();
		Type listType = new TypeToken<List<ScanBean>>() {
		}.getType();
		String docJson = AppConfig.getAppConfig(INSTANCE).get("docJson");
		try {

			dataFromGson = gson.fromJson(docJson, listType);
			if (dataFromGson != null && dataFromGson.size() > 0) {
				System.out.println("本地文件中存在了");
				data.clear();
				for (int i = 0; i < dataFromGson.size(); i++) {
					data.add(dataFromGson.get(i));

				}
			}
		} catch (Exception e) {

		}
		
		// From here the list comes only from the scan below; the entries decoded from docJson are
		// cleared.
		data.clear();
		// A null listing (storage missing or unreadable) skips the scan, and an empty list is
		// still saved and sent in message 1.
		File[] files = new File(currentPath).listFiles();
		Message msg = handler.obtainMessage();
		if (files != null) {
			List<ScanBean> files1 = new ArrayList<ScanBean>();
			// Reached from getFileList only when type is none of 1 to 3, so the document filter is
			// the branch taken there.
			FileScanTool filetool = new FileScanTool();
			if (type == 1) {
				filetool.scanFile(ROOT_FILE, filterNamesImage);
			} else if (type == 2) {
				filetool.scanFile(ROOT_FILE, filterNamesVideo);
			} else if (type == 3) {
				filetool.scanFile(ROOT_FILE, filterNamesAudio);
			} else {
				filetool.scanFile(ROOT_FILE, filterNamesDoc);
			}
			
			Iterator<File> iterator = filetool.getFilelists().iterator();
			while (iterator.hasNext()) {
				File file =iterator.next();
				ScanBean bean = new ScanBean();
				// The name is the text after the last '/', e.g. /storage/x/Notes.pdf gives
				// Notes.pdf.
				bean.setFileName(file.getAbsolutePath().substring(file.getAbsolutePath().lastIndexOf("/")+1)); 
				bean.setFilePath(file.getAbsolutePath());
				bean.setFileType(setFileType(file.getAbsolutePath()));
				// Example: a lastModified of 1500 ms becomes 1 s, and formatTime multiplies it
				// back to 1000 ms, so the sub-second part is dropped.
				try {
					// formatTime expects seconds, lastModified() gives milliseconds
					bean.setModifyTime(formatTime(file.lastModified() / 1000));
				} catch (NumberFormatException e) {
					bean.setModifyTime("");
				}
				try {
					FileInputStream in = new FileInputStream(file);
					try {
						// available() on a freshly opened stream is taken as the file size. Any
						// open or read failure counts as size 0.
						bean.setFileSize(in.available());
					} finally {
						in.close();
					}
				} catch (FileNotFoundException e) {
					bean.setFileSize(0);
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
					bean.setFileSize(0);
				}
				// Zero-size files, including those that failed to open, are left out of the list.
				if (bean.getFileSize() != 0) {
					files1.add(bean);
				}
			}
			data.clear();
			data.addAll(files1);

		} else {
			msg.what = -1;
		}

		// The scan result is cached as JSON and also sent as msg.obj, so handler case 1 copies it
		// into the adapter's list on the main thread.
		String jsonStr = gson.toJson(data, listType);
		System.out.println("jsonStr:" + jsonStr);
		AppConfig.getAppConfig(INSTANCE).set("docJson", jsonStr);
		handler.obtainMessage(1, data).sendToTarget();
	}
	
	/**
	 * Every branch ends by posting -2, which makes the handler start the audio loader; the list
	 * itself is built later in setAudioList(Cursor).
	 */
	private 	void setAudioList(){
		AppConfig.getAppConfig(INSTANCE).remove("audioJson");
		Gson gson = new Gson();
		Type type = new TypeToken<List<ScanBean>>() {
		}.getType();
		String docJson = AppConfig.getAppConfig(INSTANCE).getAudio("audioJson");
		try {

			dataFromGson = gson.fromJson(docJson, type);
			if (dataFromGson != null && dataFromGson.size() > 0) {
				System.out.println("本地文件中存在了");
				data.clear();
				for (int i = 0; i < dataFromGson.size(); i++) {
					data.add(dataFromGson.get(i));

				}
				Message msg = handler.obtainMessage();
				// Cached entries are copied into data but cleared again before -2 is posted, so
				// only the loader result is shown.
				if (data.size() > 0) {
					data.clear();
					msg.what = -2;
				} else {
					msg.what = -2;
				}
				handler.sendMessage(msg);
				return;
			} else {
				Message msg = handler.obtainMessage();
				msg.what = -2;
				handler.sendMessage(msg);
			}
		} catch (Exception e) {

			Message msg = handler.obtainMessage();
			msg.what = -2;
			handler.sendMessage(msg);
		}
		
		
	}
	
	/**
	 * Queries media-store images directly on the worker thread, newest first by DATE_MODIFIED,
	 * keeping only rows whose SIZE is non-zero.
	 */
	private 	void setPicList(){
		ArrayList<ScanBean> data = new ArrayList<ScanBean>(); // 查询结果，在主线程替换列表数据
		data.clear();
		AppConfig.getAppConfig(INSTANCE).remove("picJson");
		Gson gson = new Gson();
		Type type = new TypeToken<List<ScanBean>>() {
		}.getType();
		String docJson = AppConfig.getAppConfig(INSTANCE).getPic("picJson");
		try {

			dataFromGson = gson.fromJson(docJson, type);
			if (dataFromGson != null && dataFromGson.size() > 0) {
				data.clear();
				for (int i = 0; i < dataFromGson.size(); i++) {
					data.add(dataFromGson.get(i));

				}
			}
		} catch (Exception e) {

		}
		String[] mediaColumns = { MediaStore.Images.Media._ID,
				MediaStore.Images.Media.DATA,
				MediaStore.Images.Media.TITLE, MediaStore.Images.Media.SIZE,MediaStore.Images.Media.DATE_MODIFIED, MediaStore.Images.Media.DISPLAY_NAME };
		String orderBy = MediaStore.Images.Media.DATE_MODIFIED+ " DESC ";
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mediaColumns, null, null, orderBy);
		if (cursor != null) {
			// Entries decoded from the cache are dropped; the list comes only from the cursor.
			data.clear();
			if (cursor.moveToFirst()) {
				do {
					ScanBean info = new ScanBean();
					int id = cursor.getInt(cursor
							.getColumnIndex(MediaStore.Images.Media._ID));
					// The icon path holds the media-store row ID as text, not a file path.
					info.setIconPath(id + "");

					// The returned MICRO_KIND bitmap is discarded.
					MediaStore.Images.Thumbnails
							.getThumbnail(getContentResolver(), id,
									MediaStore.Images.Thumbnails.MICRO_KIND, null);
					info.setFilePath(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)));
					try {
						// DATE_MODIFIED is in seconds, which is what formatTime expects. A null or
						// non-numeric value makes parseLong throw NumberFormatException and leaves
						// the time empty.
						info.setModifyTime(formatTime(Long.parseLong(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_MODIFIED)))));
					} catch (NumberFormatException e) {
						info.setModifyTime("");
					} 
					info.setFileName(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME)));
					info.setFileType(FILETYPE.IMAGE);
					info.setFileSize(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE)));
					if (info.getFileSize() != 0) {
						data.add(info);

					}

				} while (cursor.moveToNext());
			}
			cursor.close();
			String jsonStr = gson.toJson(data, type);
			// Saved with setPic and posted as msg.obj. If the cursor is null, nothing is saved or
			// posted.
			AppConfig.getAppConfig(INSTANCE).setPic("picJson", jsonStr);
			handler.obtainMessage(1, data).sendToTarget();
		}
	}
	private 	void setPicList1(){
		
		Gson gson = new Gson();
		Type type = new TypeToken<List<ScanBean>>() {
		}.getType();
		String docJson = AppConfig.getAppConfig(INSTANCE).get("picJson");
		try {

			dataFromGson = gson.fromJson(docJson, type);
			if (dataFromGson != null && dataFromGson.size() > 0) {
				data.clear();
				for (int i = 0; i < dataFromGson.size(); i++) {
					data.add(dataFromGson.get(i));

				}
				Message msg = handler.obtainMessage();
				if (data.size() > 0) {
					msg.what = 1;
				} else {
					msg.what = -1;
				}
				return;
			} else {
				Message msg = handler.obtainMessage();
				msg.what = -1;
				handler.sendMessage(msg);
			}
		} catch (Exception e) {

			Message msg = handler.obtainMessage();
			msg.what = -1;
			handler.sendMessage(msg);
		}
		
		
	}
	/**
	 * Like the audio path, every branch posts -3, so the handler starts the video loader;
	 * setVideoList(Cursor) builds the list.
	 */
	private 	void setVideoList(){
		AppConfig.getAppConfig(INSTANCE).remove("videoJson");
		Gson gson = new Gson();
		Type type = new TypeToken<List<ScanBean>>() {
		}.getType();
		String docJson = AppConfig.getAppConfig(INSTANCE).get("videoJson");
		try {

			dataFromGson = gson.fromJson(docJson, type);
			if (dataFromGson != null && dataFromGson.size() > 0) {
				System.out.println("本地文件中存在了");
				data.clear();
				for (int i = 0; i < dataFromGson.size(); i++) {
					data.add(dataFromGson.get(i));

				}
				Message msg = handler.obtainMessage();
				if (data.size() > 0) {
					msg.what = -3;
				} else {
					msg.what = -3;
				}
				handler.sendMessage(msg);
			} else {
				Message msg = handler.obtainMessage();
				msg.what = -3;
				handler.sendMessage(msg);
			}
		} catch (Exception e) {
			Message msg = handler.obtainMessage();
			msg.what = -3;
			handler.sendMessage(msg);
		}
		
		
	}
	@Override
	protected void updateUI(Object commandObject) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btnTLeft:
			finish();
			break;
		case R.id.btnStartUpload:
			// 检查是否已经上传过文件了
			synchronized (uploadDb) {
				UploadDb.Upload upload = new UploadDb.Upload();
				if (uploadSet.size() > 0) {
					// Only the first path is checked, which covers the selection because
					// onItemClick keeps at most one.
					upload.filepath = uploadSet.iterator().next();

					// 存储文件名
					SharedPreferences mySharedPreferences = getSharedPreferences("filenamesp", MODE_PRIVATE);
					SharedPreferences.Editor editor = mySharedPreferences.edit();
					String filepathname = upload.filepath;
					String name = filepathname.substring(filepathname.lastIndexOf("/") + 1,filepathname.length());

					editor.putString("name", name);
					editor.commit();

					// A result with a non-null filepath means this user already has an upload
					// record for the path.
					UploadDb.Upload queryIsExist = uploadDb.queryIsExist(upload,AppContext.getUserId(getApplicationContext()));

					if (queryIsExist != null && queryIsExist.filepath != null) {

						Toaster.toast(ScanFolderListActivity.this,"此上传文件已经上传过了", Toast.LENGTH_SHORT);

						break;
					}
				}

			}

			// Checks run in order: a file is chosen, a target folder is set, then the folder-type
			// rules apply.
			if (uploadSet.size() == 0) {
				Toaster.toast(INSTANCE, "请选择要上传的文件",Toast.LENGTH_SHORT);
				break;
			}
			if (StringUtils.isEmpty(uploadFolderID)) {
				Toaster.toast(INSTANCE, "请选择目标文件夹",Toast.LENGTH_SHORT);
				break;
			}
			// Type "4" folders refuse image lists and type-0 document lists.
			if((type==0||type==1)&&"4".equals(folderType)){
				Toaster.toast(INSTANCE, "音频视频文件下只允许上传音频视频文件",Toast.LENGTH_SHORT);
				
				break;
			}
			// Type "3" folders refuse video here and audio in the next check, and both checks also
			// refuse type-0 documents. Such a folder therefore accepts image lists, or a document
			// list opened with a type above 3.
			if((type==0||type==2)&&"3".equals(folderType)){
				Toaster.toast(INSTANCE, "图片照片文件下只允许上传图片",Toast.LENGTH_SHORT);
				
				break;
			}
			if((type==0||type==3)&&"3".equals(folderType)){
				Toaster.toast(INSTANCE, "图片照片文件下只允许上传图片",Toast.LENGTH_SHORT);
				
				break;
			}
				
				// Only arr[0] is uploaded; the set holds one path at most.
				String[] arr = new String[uploadSet.size()];
				String[] taskArrayTimeIds = new String[uploadSet.size()];

				uploadSet.toArray(arr); // fill the array

				System.out.println("===================================错误信息 e在那里出的错22" + arr[0]);

				for (int i = 0; i < taskArrayTimeIds.length; i++) {
					taskArrayTimeIds[i] = System.currentTimeMillis() + "";
				}

				// 把文件信息存储到数据库

				File uploadFile = new File(arr[0]);

				System.out.println("===================================错误信息 e在那里出的错呢");

				try {
					// Both database singletons are created lazily on the first upload.
					if (null == rootFoldersDB) {
						rootFoldersDB = RootFoldersDB.getInstance(this);
					}
					 
						localFileBean = new LocalFileBean();
						localFileBean.filepath = uploadFile.getPath();
						localFileBean.isUpload = "no";
						localFileBean.time = null;
						localFileBean.endTime = null;
						localFileBean.userId = AppContext.getUserId(ScanFolderListActivity.this);
						localFileBean.type = "0";
						localFileBean.address = null;
						localFileBean.targetFolderId=uploadFolderID;
						// The record stores the MD5 of the file content and a formatted size
						// string, and uploadId is the current time in milliseconds.
						localFileBean.hashValue = FileMD5Util.md5sum(arr[0]);
						localFileBean.size=MemoryUtils.memoryFormatSize(FileUtils.getFileSize(uploadFile.getPath()));
						localFileBean.upLoadState=0;
						localFileBean.uploadId= System.currentTimeMillis()+"";// 文件唯一ID

						if (null == localFileDb) {
							localFileDb = LocalFileDb.getInstance(ScanFolderListActivity.this);
						}
						Log.i("TAG", "localFileBean===>>>>" + localFileBean);
						localFileDb.save(localFileBean);
						rootFoldersDB.updateDataNumAddByName("本地文件",AppContext.getUserId(ScanFolderListActivity.this));

				} catch (Exception e) {
					System.out.println("===================================错误信息 e" + e);

				}

				Intent detailIntent = new Intent(ScanFolderListActivity.this, SingleUploadDetailActivity.class);
				detailIntent.putExtra("filePath", uploadFile.getPath());
				detailIntent.putExtra("targetFolderId", uploadFolderID);
				// When the picker has returned no folder name, the default label is sent instead.
				if(uploadFolderName.equals("")||uploadFolderName==null){
					uploadFolderName="本地文件";
				}
				detailIntent.putExtra("uploadFolderName", uploadFolderName);
				startActivity(detailIntent);

			break;
		case R.id.llUploader:

			// While the list is still loading, taps on the folder picker row are ignored.
			if (loadingState.getVisibility() == View.VISIBLE) {
			} else {
				Intent intent = new Intent(INSTANCE,LocalUploadActivity.class);
				intent.putExtra("type", type);
				// Request code 1 is the one matched in onActivityResult.
				startActivityForResult(intent, 1);
			}

			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result for request 1 changes the target. Cancelling keeps the previous
		// folder, including the type "6" default.
		if (resultCode == RESULT_OK && requestCode == 1) {
			// folderType from the picker drives the folder-type checks in onClick.
			uploadFolderID = data.getStringExtra("folderID");
			uploadFolderName=data.getStringExtra("folderName");
			folderType=data.getStringExtra("folderType");
			tvUploadText.setText(uploadFolderName);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes data directly, so the rows and the list entries must stay in the same
		// order.
		ScanBean bean = data.get(position);
			if (!bean.isChoose()) {
			   // Selecting a second file is refused, which keeps uploadSet at one path at most.
			   // Deselecting is always allowed.
			   if(uploadSet.size()>=1){
				Utils.ToastSign(this, "只能上传一个文件");
				return;
				}
				uploadSet.add(bean.getFilePath());
			} else {
				uploadSet.remove(bean.getFilePath());
			}
			// The flag flips after the set changes, so the row's check state and uploadSet stay in
			// step.
			data.get(position).setChoose(!bean.isChoose());
			adapter.notifyDataSetChanged();
			// The upload button is enabled only while a file is marked, and the label shows the
			// count.
			if (uploadSet.isEmpty()) {
				btnStartUpload.setEnabled(false);
				tvUploadInfo.setText("上传文件至");
			} else {
				btnStartUpload.setEnabled(true);
				tvUploadInfo.setText("上传" + uploadSet.size() + "个文件至");
			}
		
	}

	private ScanBean.FILETYPE setFileType(String path) {
		FILETYPE res = FILETYPE.OTHER;
		// The extension is the text after the last '.', lower-cased. With no dot in the path,
		// lastIndexOf gives -1 and the whole path is compared. Example: /sd/a.JPG gives jpg and
		// IMAGE, while pdf and txt give OTHER.
		String ss = path.substring(path.lastIndexOf(".") + 1).toLowerCase();
		if ("apk".equals(ss)) {
			res = FILETYPE.APK;
		} else if ("txt".equals(ss)) {
			res = FILETYPE.OTHER;
		} else if ("jpeg".equals(ss) || "bmp".equals(ss) || "jpg".equals(ss)
				|| "png".equals(ss)) {
			res = FILETYPE.IMAGE;
		} else if ("mp3".equals(ss) || "acc".equals(ss) || "amr".equals(ss)
				|| "ogg".equals(ss) || "pcm".equals(ss)) {
			res = FILETYPE.AUDIO;
		} else if ("3gp".equals(ss) || "mp4".equals(ss) || "rmvb".equals(ss)
				|| "flv".equals(ss) || "avi".equals(ss)) {
			res = FILETYPE.VIDEO;
		}

		return res;
	}

	
	/**
	 * Takes seconds since the epoch and multiplies by 1000 for Date, e.g. 60 becomes 60000 ms. kk
	 * is the hour from 1 to 24, so midnight prints as 24, in the device's default time zone.
	 */
	private String formatTime(Long time) {

		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");

		return f.format(new Date(time * 1000));
	}

	 /**
	  * Loader IDs match the handler codes: -1 gives images newest first, while -2 gives audio and
	  * -3 gives video, both without a sort order. Any other ID returns null.
	  */
	 @Override  
     public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {  
		 CursorLoader cursorLoader = null;
		 String[] mediaColumns ;
         if (id == -1) {      // 图片  
        	 mediaColumns = new String[] { MediaStore.Images.Media._ID,
    				MediaStore.Images.Media.DATA,
    				MediaStore.Images.Media.TITLE, MediaStore.Images.Media.SIZE,MediaStore.Images.Media.DATE_MODIFIED, MediaStore.Images.Media.DISPLAY_NAME };
    		String orderBy = MediaStore.Images.Media.DATE_MODIFIED+ " DESC ";
             cursorLoader = new CursorLoader(this, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,  
            		 mediaColumns, null, null, orderBy);  
         } else if (id == -2) {  //音频
        	 mediaColumns = new String[] { MediaStore.Audio.Media._ID,
     				MediaStore.Audio.Media.DATA,
     				MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.SIZE,MediaStore.Audio.Media.DATE_MODIFIED, MediaStore.Audio.Media.DISPLAY_NAME };
             cursorLoader = new CursorLoader(this, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,  
            		 mediaColumns, null, null, null);  
         }else if (id == -3) {      //视频
        	 mediaColumns = new String[] { MediaStore.Video.Media._ID,
     				MediaStore.Video.Media.DATA,
     				MediaStore.Video.Media.TITLE, MediaStore.Video.Media.SIZE,MediaStore.Video.Media.DATE_MODIFIED, MediaStore.Video.Media.DISPLAY_NAME };
            cursorLoader = new CursorLoader(this, MediaStore.Video.Media.EXTERNAL_CONTENT_URI,  
           		 mediaColumns, null, null, null); 
         }  
        return cursorLoader;  
	 }
	 /**
	  * CursorLoader delivers on the main thread, so the audio and video builders fill data
	  * directly. The loader can call this again when the media store changes, which rebuilds the
	  * list.
	  */
	 @Override  
     public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {  
         if (loader == null) {  
             return;  
         }  
         int id = loader.getId();  
         // 图片加载器(-1)的结果不在此处理
         switch (id) {  
         case -2:  //音频
        	 setAudioList(cursor);
             break;  
         case -3:  //视频
        	 setVideoList(cursor);
             break;  
         }  
     }  
	 @Override  
     public void onLoaderReset(Loader<Cursor> loader) {  
           
     }
	 
	private 	void setPicList(Cursor cursor){
 
		data.clear();
			if (cursor != null&&cursor.moveToFirst()) {
				do {
					ScanBean info = new ScanBean();
					int id = cursor.getInt(cursor
							.getColumnIndex(MediaStore.Images.Media._ID));
					info.setIconPath(id + "");
					info.setFilePath(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)));
					try {
						info.setModifyTime(formatTime(Long.parseLong(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_MODIFIED)))));
					} catch (NumberFormatException e) {
						info.setModifyTime("");
					} 
					info.setFileName(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME)));
					info.setFileType(FILETYPE.IMAGE);
					info.setFileSize(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE)));
					if (info.getFileSize() != 0) {
						data.add(info);

					}
 
				} while (cursor.moveToNext());
			}
		if (data.size() > 0) {
			Message msg = handler.obtainMessage();
			msg.what = 1;
			handler.sendMessage(msg);
		}else {
			handler.sendEmptyMessage(-4);
		}
		
		
	}
	/**
	 * Fills the adapter's list in place from the audio cursor, skipping zero-size rows and caching
	 * the result as JSON with setAudio. It then posts 1 without an object, since data already
	 * holds the result, or -4 when nothing was kept. Audio rows get no icon path.
	 */
	private 	void setAudioList(Cursor cursor){
		data.clear();
		if (cursor != null&&cursor.moveToFirst()) {
			do {
				ScanBean info = new ScanBean();
				info.setFilePath(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA)));
				try {
					info.setModifyTime(formatTime(Long.parseLong(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATE_MODIFIED)))));
				} catch (NumberFormatException e) {
					info.setModifyTime("");
				} 
				info.setFileName(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME)));
				info.setFileType(FILETYPE.AUDIO);
				info.setFileSize(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE)));
				if (info.getFileSize() != 0) {
					data.add(info);

				}
			} while (cursor.moveToNext());
		}	
		Gson gson = new Gson();
		Type type = new TypeToken<List<ScanBean>>() {
		}.getType();

		String jsonStr = gson.toJson(data, type);
		AppConfig.getAppConfig(INSTANCE).setAudio("audioJson", jsonStr);
		
		if (data.size() > 0) {
			handler.sendEmptyMessage(1);
		}else {
			handler.sendEmptyMessage(-4);
		}
		
	}
	
	/**
	 * Same flow as the audio builder, caching under videoJson with set. Video rows get no
	 * modification time.
	 */
	private 	void setVideoList(Cursor cursor){
		data.clear();
			if (cursor != null&&cursor.moveToFirst()) {
				do {
					ScanBean info = new ScanBean();
			         // Brand and model are joined with no separator. When the result contains htc
			         // or HTC, no icon ID or thumbnail is requested for the row. Only those two
			         // spellings are checked, so Htc passes.
			         String test = new StringBuilder(Build.BRAND)  
		                .append(Build.MODEL) .toString();  
				    if (!test.contains("htc") && !test.contains("HTC")) {  
				        int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media._ID)); 
				        info.setIconPath(id + "");
				    	// The returned bitmap is discarded.
				    	MediaStore.Images.Thumbnails
								.getThumbnail(getContentResolver(), id,
										MediaStore.Images.Thumbnails.MICRO_KIND, null);
				    }  
					info.setFilePath(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)));
					info.setFileName(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME)));
					info.setFileType(FILETYPE.VIDEO);
					info.setFileSize(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE)));
					if (info.getFileSize() != 0) {
						data.add(info);

					}
				} while (cursor.moveToNext());
			}	
			Gson gson = new Gson();
			Type type = new TypeToken<List<ScanBean>>() {
			}.getType();

			String jsonStr = gson.toJson(data, type);
			AppConfig.getAppConfig(INSTANCE).set("videoJson", jsonStr);
			if (data.size() > 0) {
				handler.sendEmptyMessage(1);
			}else {
				handler.sendEmptyMessage(-4);
			}
	}
	   /**
	    * Message codes: -1, -2 and -3 start the matching media loader; 1 stops the loading view
	    * and redraws the list, first taking a scanned list that it carries; -4 only stops the
	    * loading view.
	    */
	   Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {

				// Runs on the thread that created the activity, so loader starts and adapter
				// updates happen there.
				switch (msg.what) {
				case -4:
					loadingState.stopLoad();
					break;
				// -3/-2/-1 启动对应的媒体库加载器
				case -3:
					// initLoader reuses an existing loader with the same ID, so a repeated -3 or
					// -2 redelivers the last cursor instead of creating a new loader.
					getSupportLoaderManager().initLoader(-3, null, ScanFolderListActivity.this);
					break;
				case -2:
					getSupportLoaderManager().initLoader(-2, null, ScanFolderListActivity.this);
					break;
				case -1:
					getSupportLoaderManager().initLoader(-1, null, ScanFolderListActivity.this);
					break;
				case 1:
					// msg.obj is set only by setDocList and setPicList(). The onResume and cursor
					// paths send none, because data already holds the list.
					if (msg.obj != null) {
						data.clear();
						data.addAll((List<ScanBean>) msg.obj);
					}
					loadingState.stopLoad(); 
					adapter.notifyDataSetChanged();
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			}

		};

}
