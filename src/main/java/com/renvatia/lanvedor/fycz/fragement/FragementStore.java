/*
 * Runs a home screen of animated tiles that start evidence-capture flows: calls, call and live
 * recording, uploads, photos, videos, testimony and lawyer advice. For photo and video it first
 * probes the camera (and, for video, the microphone). It then reads the current time from a web
 * server's Date header on a worker thread, and mHandler routes that result to a capture activity.
 * The captured file is then saved in LocalFileDb with that time, the located address and an MD5
 * hash before the upload screen opens. On resume it polls a server for unread lawyer replies and
 * turns the advice tile into a chat shortcut. The flags ACTION_SIGN and GetTime_sign and the
 * fields adviceTime and adviceAddr are shared between UI callbacks, worker threads and the
 * handler.
 */
package com.renvatia.lanvedor.fycz.fragement;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.renvatia.lanvedor.app.AppConfig;
import com.renvatia.lanvedor.app.AppContext;
import com.renvatia.lanvedor.db.LocalFileDb;
import com.renvatia.lanvedor.db.RootFoldersDB;
import com.renvatia.lanvedor.exception.AppException;
import com.renvatia.lanvedor.fycz.R;
import com.renvatia.lanvedor.fycz.ui.activities.CallRecorderActivity;
import com.renvatia.lanvedor.fycz.ui.activities.ChooseUploadFolderActivity;
import com.renvatia.lanvedor.fycz.ui.activities.LegelServiceActivity;
import com.renvatia.lanvedor.fycz.ui.activities.LiveRecordingActivity;
import com.renvatia.lanvedor.fycz.ui.activities.LoginActivity;
import com.renvatia.lanvedor.fycz.ui.activities.SingleUploadDetailActivity;
import com.renvatia.lanvedor.fycz.ui.camera.CameraActivity;
import com.renvatia.lanvedor.fycz.ui.camera.CameraVideoActivity;
import com.renvatia.lanvedor.fycz.ui.counsel.ChatActivity;
import com.renvatia.lanvedor.fycz.ui.counsel.LegalAdviceActivity;
import com.renvatia.lanvedor.fycz.ui.outgoing.OutGoingActivity1;
import com.renvatia.lanvedor.fycz.ui.web.WebViewActivity;
import com.renvatia.lanvedor.inter.OnPopupWindowMainListener;
import com.renvatia.lanvedor.model.bean.Base;
import com.renvatia.lanvedor.model.bean.FoldersAndFilesRoot;
import com.renvatia.lanvedor.model.bean.LocalFileBean;
import com.renvatia.lanvedor.model.bean.ScanBean;
import com.renvatia.lanvedor.sync.ISyncListener;
import com.renvatia.lanvedor.sync.SyncTaskBackInfo;
import com.renvatia.lanvedor.sync.SyncTaskInfo;
import com.renvatia.lanvedor.sync.UploadFilesSyncTask;
import com.renvatia.lanvedor.sync.UploadFilesSyncTaskBean;
import com.renvatia.lanvedor.ui.components.MenuImageView;
import com.renvatia.lanvedor.ui.components.MenuLayoutView;
import com.renvatia.lanvedor.utils.BaiduLocUtils;
import com.renvatia.lanvedor.utils.FileMD5Util;
import com.renvatia.lanvedor.utils.FileScanTool;
import com.renvatia.lanvedor.utils.FileUtils;
import com.renvatia.lanvedor.utils.LogUtils;
import com.renvatia.lanvedor.utils.MemoryUtils;
import com.renvatia.lanvedor.utils.NetUtils;
import com.renvatia.lanvedor.utils.Toaster;
import com.renvatia.lanvedor.utils.Utils;
import com.renvatia.lanvedor.utils.VoiceAudioRecorder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Type;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * 随手记
 *
 */
@SuppressLint({ "NewApi", "SimpleDateFormat" })
public class FragementStore extends Fragment implements MenuImageView.ScaleStateListener,
		View.OnClickListener, LoaderManager.LoaderCallbacks<Cursor> , OnPopupWindowMainListener
{
	/*********************** 视图 **********************/
	// 拨打电话
	private MenuImageView takeTel;
	// 随手录音
	private MenuImageView takeCallRecording;
	// 随手上传
	private MenuImageView takeUpload;
	// 现场录音
	private MenuImageView takeLiveRecording;
	// 随手录像
	private MenuImageView takeVideo;
	// 随手拍照
	private MenuImageView takePhoto;
	// 律师建议
	private MenuLayoutView legalAdvice;
	// 会上做证
	private MenuImageView comeToTestify;
	// Inflated once and reused. onCreateView returns this same instance on later calls, and
	// onDestroyView detaches it from its old parent so it can be added to a new one.
	private View view;
	private static final byte LIVE_RECORDING = 1;
	/** 拍照请求码 */
	private static final byte REQUEST_CODE_TAKE_PHOTO = 2;
	private static final byte REQUEST_CODE_TAKE_VIDEO = 3;
	/** 图片路径 */
	private Uri camerPicUri;
	private MediaRecorder mediaRecorder;
	private String adviceTime,adviceAddr;
	private int camera_time_home;
	// 最新消息查看时间
	private long proGetMsgTime;
	// 律师来信 时间间隔
	private static long RATE_TIME;
	// Obtained lazily in onCreateView or onActivityResult. Saves of captured files synchronize on
	// this instance.
	private LocalFileDb localFileDb;
	private SharedPreferences sp1;
	/**成功录音次数*/
	private TextView succRecordNum;
	
	private Dialog recordLivingDialog;
	// Written by goToTakePhoto and goToRecordVideo as yyyyMMddHHmmss text from the device clock,
	// and used to name the capture file.
	private String timeStamp;
	
	/** 获取网络时间失败后是否重试的标志*/
	private Boolean GetTime_sign=true;
	// Used only as a microphone probe before video capture. It records to a fixed file and is
	// stopped as soon as it reports success.
	private VoiceAudioRecorder voiceRecorder;
	// Time of the last accepted photo or video tap, used to ignore taps within 3000 ms. Because it
	// starts at 100, the first tap always passes, since the current time is far above 3100 ms.
	private long firsttime=100L;
	// 进度框
	private ProgressDialog dialog; 
	// getTime writes formattedTime and advicePath. formatDateTime writes endTime, which
	// onActivityResult copies into the video record.
	private String formattedTime,advicePath,endTime;
	/**判断是否弹出中断禁止标志*/
	private  boolean ACTION_SIGN=true;
	// External storage root, where the recursive document scan in setDocList starts.
	private final File ROOT_FILE = new File(Environment
			.getExternalStorageDirectory().getAbsolutePath());
	// 过滤文件类型,返回的是所有文档类型的数据的集合
	private String[] filterNamesDoc = { ".txt", ".doc", ".pdf", ".ppt", ".xls" };
	
	// Shared by setPicList, setDocList, getVideoList and setAudioList. Each one clears it before
	// filling, so only the latest scan's entries remain, and the getData scans run on a worker
	// thread while the loader callbacks do not.
	private ArrayList<ScanBean> data = new ArrayList<ScanBean>();
	/**用于存放律师建议   ID 和    律师姓名*/
	private ArrayList<String> chatParams = new ArrayList<String>();
	
	// Outside caller_login mode, it opens LocalFileDb and multiplies the user's law time interval
	// by 1000 × 60 into RATE_TIME (for example, 5 gives 300000 ms). The view is inflated and wired
	// only on the first call. Saved adviceTime and adviceAddr are restored so a pending capture
	// keeps its network time and address when the fragment is recreated.
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		if(!Utils.caller_login){
			if (localFileDb == null) {
				localFileDb = LocalFileDb.getInstance(getActivity());
			}
			RATE_TIME=AppContext.user1.getLawTimeInterval()*1000L*60L;
		}
		if (view == null)
		{
			view = inflater.inflate(R.layout.store_activity, container, false);
			buildComponents(view);
			sp1 = getActivity().getSharedPreferences(
					"manageNotarization_time", Context.MODE_APPEND);
		}
		if(savedInstanceState != null){
			adviceTime = savedInstanceState.getString("adviceTime");
			adviceAddr = savedInstanceState.getString("adviceAddr");
		}
		return view;
	}
	// Keeps the network time and address gathered before a capture, because the fragment may be
	// recreated while the camera activity is in front.
	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putString("adviceTime", adviceTime);
		outState.putString("adviceAddr", adviceAddr);
		super.onSaveInstanceState(outState);
	}
	// Unread-message polling is skipped in caller_login mode, where onCreateView did not set
	// RATE_TIME.
	@Override
	public void onResume() {
		if(!Utils.caller_login){
		isHaveUnReadMsg();}
		super.onResume();
	}
	// Removes the cached view from its parent, so the next onCreateView can hand the same view to
	// a new container without an "already has a parent" conflict.
	@Override
	public void onDestroyView() {
		if (view != null)
		{
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null)
			{
				parent.removeView(view);
			}
		}
		super.onDestroyView();
	}

	// Looks up the tiles and registers this fragment as their listener, so tile taps arrive in
	// onAnimationStop(String). The advice tile has its own listener: status 0 opens the
	// legal-service screen, and any other status opens a chat built from chatParams.
	private void buildComponents(View view)
	{
		takePhoto = (MenuImageView) view.findViewById(R.id.takePhoto);
		takeVideo = (MenuImageView) view.findViewById(R.id.takeVideo);
		takeLiveRecording = (MenuImageView) view
				.findViewById(R.id.takeLiveRecording);
		takeUpload = (MenuImageView) view.findViewById(R.id.takeUpload);
		takeTel = (MenuImageView) view.findViewById(R.id.takeTel);
		takeCallRecording = (MenuImageView) view
				.findViewById(R.id.takeCallRecording);
		legalAdvice = (MenuLayoutView) view.findViewById(R.id.legalAdvice);
		comeToTestify = (MenuImageView) view.findViewById(R.id.comeToTestify);
		takeTel.setListener(this);
		takeUpload.setListener(this);
		takeLiveRecording.setListener(this);
		takeVideo.setListener(this);
		takePhoto.setListener(this);
		takeCallRecording.setListener(this);
		comeToTestify.setListener(this);
		legalAdvice.setListener(new MenuLayoutView.OnAnimationListener()
		{
			@Override
			public void onAnimationStop(int currentStatus)
			{
				if(Utils.caller_login){
					showSignDialog();
					return ;
				}
				
				if (currentStatus == 0)
				{
					Intent intent = new Intent(getActivity(),
							LegelServiceActivity.class);
					startActivity(intent);
				}
				else
				{
					Intent intent = new Intent(getActivity(),
							ChatActivity.class);
					// Indexes 0 to 3 must match the order in which mListener adds adviceId,
					// lawyerName, lawyerUserId and lawyerLogo. A non-zero status is set only after
					// all four were added.
					intent.putExtra("adviceId",chatParams.get(0));
					intent.putExtra("lawyerName",chatParams.get(1));
					intent.putExtra("lawyerUserId",chatParams.get(2));
					intent.putExtra("lawyerLogo",chatParams.get(3));
					//判断是否主页面进来的
					intent.putExtra("homeToChat",true);
					startActivity(intent);
					// Resets the tile, so the next tap goes to the service screen until a new
					// unread reply is found.
					legalAdvice.setStatus(0);
				}
			}
		});

		legalAdvice.setStatus(0);
		succRecordNum = (TextView) view.findViewById(R.id.succRecordNum);
		succRecordNum.setText(AppContext.getCurrentUser(getActivity()).getSuccRecordNum());
		// When the user's success count is present it is cached under MaxValueText/MVText. When it
		// is null or empty, the cached value is shown instead, or an empty string if nothing was
		// ever saved.
		if ((AppContext.getCurrentUser(getActivity()).getSuccRecordNum() != null && !AppContext.getCurrentUser(getActivity()).getSuccRecordNum().equals(""))) {
			// 存储最新读取的成功录音次数
			SharedPreferences mySharedPreferences1 = getActivity().getSharedPreferences("MaxValueText", Context.MODE_PRIVATE);
			SharedPreferences.Editor sp1 = mySharedPreferences1.edit();
			sp1.putString("MVText", AppContext.getCurrentUser(getActivity()).getSuccRecordNum());
			// 提交修改
			sp1.commit();
		} else {
			// 如果没有值，就从sharedPreferences中读取出上一次记录的次数
			SharedPreferences sharedPreferences = getActivity().getSharedPreferences("MaxValueText", Context.MODE_PRIVATE);
			String text = sharedPreferences.getString("MVText", "");
			succRecordNum.setText(text);
		}
	}

	@Override
	public void onStart()
	{
		super.onStart();
	}

	/** 扫描本地文档和图片信息并保存 */
	private void getData()
	{
		// Runs both scans on one worker thread, documents first, so the picture scan's entries are
		// what finally stay in data. Each scan's exceptions are swallowed, so a failure in one
		// does not stop the other.
		new Thread()
		{
			public void run()
			{
				try
				{
					setDocList();
				} catch (Exception e)
				{
				}
				try
				{
					setPicList();
				} catch (Exception e)
				{
				}
				super.run();
			}
		}.start();
	}

	/** 图片数据 */
	private void setPicList()
	{
		// Queries all external images, newest modification first, rebuilds data from the rows and
		// stores it as JSON under picJson. The query runs on the calling thread. A null cursor
		// leaves both data and the stored JSON unchanged.
		Gson gson = new Gson();
		Type type = new TypeToken<List<ScanBean>>()
		{
		}.getType();

		String[] mediaColumns =
		{ MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
				MediaStore.Images.Media.TITLE, MediaStore.Images.Media.SIZE,
				MediaStore.Images.Media.DATE_MODIFIED,
				MediaStore.Images.Media.DISPLAY_NAME };

		String orderBy = MediaStore.Images.Media.DATE_MODIFIED + " DESC ";

		Cursor cursor = getActivity().getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mediaColumns,
				null, null, orderBy);

		if (cursor != null)
		{
			data.clear();
			if (cursor.moveToFirst())
			{
				do
				{
					ScanBean info = new ScanBean();
					// 获取缩略图的id
					int id = cursor.getInt(cursor
							.getColumnIndex(MediaStore.Images.Media._ID));

					// The numeric row id, as text, goes into the icon-path slot instead of a file
					// path.
					info.setIconPath(id + ""); // 图片id
					MediaStore.Images.Thumbnails.getThumbnail(getActivity().getContentResolver(),
							id, 3, null);

					info.setFilePath(cursor.getString(
							cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA))); // 路径

					try
					{
						// DATE_MODIFIED holds seconds, the unit formatTime expects. A non-numeric
						// value leaves the time empty.
						info.setModifyTime(formatTime(Long.parseLong(cursor.getString(
								cursor.getColumnIndexOrThrow(
										MediaStore.Images.Media.DATE_MODIFIED)))));
					} catch (NumberFormatException e)
					{
						info.setModifyTime("");
					}
					info.setFileName( // 名称
							cursor.getString(cursor.getColumnIndexOrThrow(
									MediaStore.Images.Media.DISPLAY_NAME)));

					info.setFileType(ScanBean.FILETYPE.IMAGE);
					info.setFileSize( // 大小
							cursor.getLong(cursor.getColumnIndexOrThrow(
									MediaStore.Images.Media.SIZE)));
					// Zero-byte entries are dropped, so empty files never reach the stored list.
					if (info.getFileSize() != 0)
					{
						data.add(info);
					}
				} while (cursor.moveToNext());
			}
			cursor.close();
			String jsonStr = gson.toJson(data, type);
			// Saved through setPic, a different setter from the set used for documents.
			AppConfig.getAppConfig(getActivity()).setPic("picJson", jsonStr);
		}
	}

	/** 文档,需要读取sdCard下的所有文件 */
	private void setDocList()
	{
		// Clearing docJson first means that if the scan throws partway, no earlier document list
		// is left stored.
		AppConfig.getAppConfig(getActivity()).remove("docJson");
		ArrayList<ScanBean> files = new ArrayList<ScanBean>();

		FileScanTool fileScanTool = new FileScanTool();
		// Walks the whole card from the root, keeping names that end in one of filterNamesDoc.
		// This can be slow on a large card, which getData handles by running it on a worker
		// thread.
		fileScanTool.scanFile(ROOT_FILE, filterNamesDoc);

		Iterator<File> iterator = fileScanTool.getFilelists().iterator();

		while (iterator.hasNext())
		{
			File file = (File) iterator.next();
			ScanBean bean = new ScanBean();
			// If the path has no '/', lastIndexOf gives -1 and the whole path is kept as the name.
			bean.setFileName(file.getAbsolutePath()
					.substring(file.getAbsolutePath().lastIndexOf("/") + 1));
			bean.setFilePath(file.getAbsolutePath());
			bean.setFileType(setFileType(file.getAbsolutePath()));
			try
			{
				// formatTime 需要秒
				bean.setModifyTime(formatTime(file.lastModified() / 1000L));
			}catch(NumberFormatException e)
			{
				bean.setModifyTime("");
			}

			try
			{
				// available() on a freshly opened stream is used as the size. Missing or
				// unreadable files get 0 and are dropped below.
				bean.setFileSize(new FileInputStream(file).available());
			} catch (FileNotFoundException e)
			{
				bean.setFileSize(0);
				e.printStackTrace();
			} catch (IOException e)
			{
				e.printStackTrace();
				bean.setFileSize(0);
			}
			if (bean.getFileSize() != 0)
			{
				files.add(bean);
			}
		}
		// The shared list is replaced only after the whole scan finishes, so data never holds a
		// partial document list from this method.
		data.clear();
		data.addAll(files);

		Gson gson = new Gson();
		Type type = new TypeToken<List<ScanBean>>()
		{
		}.getType();
		String jsonStr = gson.toJson(data, type);
		AppConfig.getAppConfig(getActivity()).set("docJson", jsonStr);
	}

	/** 根据文件路径设置类型 */
	private ScanBean.FILETYPE setFileType(String absolutePath)
	{
		// Takes the text after the last '.', lower-cased. With no dot, the whole path is compared,
		// which yields OTHER. For example, "/a/B.JPG" becomes "jpg" and maps to IMAGE, while
		// "notes.txt" stays OTHER like any unlisted extension.
		ScanBean.FILETYPE res = ScanBean.FILETYPE.OTHER;

		String extension = absolutePath
				.substring(absolutePath.lastIndexOf(".") + 1).toLowerCase();
		if ("apk".equals(extension))
			res = ScanBean.FILETYPE.APK;
		else if ("txt".equals(extension))
			res = ScanBean.FILETYPE.OTHER;
		else if ("jpeg".equals(extension) || "bmp".equals(extension)
				|| "jpg".equals(extension) || "png".equals(extension))
			res = ScanBean.FILETYPE.IMAGE;
		else if ("mp3".equals(extension) || "acc".equals(extension)
				|| "amr".equals(extension) || "ogg".equals(extension)
				|| "pcm".equals(extension))
			res = ScanBean.FILETYPE.AUDIO;
		else if ("3gp".equals(extension) || "mp4".equals(extension)
				|| "rmvb".equals(extension) || "flv".equals(extension)
				|| "avi".equals(extension))
			res = ScanBean.FILETYPE.VIDEO;
		return res;
	}

	/** 格式化时间，参数单位为秒 */
	private String formatTime(Long time)
	{
		// Input is in seconds and is multiplied by 1000 for Date, so 90 becomes 90000 ms. kk is
		// the 1 to 24 hour field, so five minutes past midnight prints as 24:05 rather than 00:05.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
		return format.format(new Date(time * 1000L));
	}

	/************ 加载查询详细数据 *****************/
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle arg1)
	{
		// Ids 1, 2 and 3 select images, videos and audio. Only images are sorted newest first, and
		// any other id returns null.
		CursorLoader cursorLoader = null;
		if (id == 1)
		{
			String[] mediaColumns =
			{ MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DATA,
					MediaStore.Images.ImageColumns.TITLE, MediaStore.Images.ImageColumns.SIZE,
					MediaStore.Images.ImageColumns.DATE_MODIFIED,
					MediaStore.Images.ImageColumns.DISPLAY_NAME };
			String orderBy = MediaStore.Images.Media.DATE_MODIFIED + " DESC ";
			cursorLoader = new CursorLoader(getActivity(),
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mediaColumns, null, null, orderBy);
		} else if (id == 2)
		{
			String[] mediaColumns =
			{ MediaStore.Video.VideoColumns._ID, MediaStore.Video.VideoColumns.DATA,
					MediaStore.Video.VideoColumns.TITLE, MediaStore.Video.VideoColumns.SIZE,
					MediaStore.Video.VideoColumns.DATE_MODIFIED,
					MediaStore.Video.VideoColumns.DISPLAY_NAME };
			cursorLoader = new CursorLoader(getActivity(),
					MediaStore.Video.Media.EXTERNAL_CONTENT_URI, mediaColumns, null, null, null);
		} else if (id == 3)
		{
			String[] mediaColumns =
			{ MediaStore.Audio.AudioColumns._ID, MediaStore.Audio.AudioColumns.DATA,
					MediaStore.Audio.AudioColumns.TITLE, MediaStore.Audio.AudioColumns.SIZE,
					MediaStore.Audio.AudioColumns.DATE_MODIFIED,
					MediaStore.Audio.AudioColumns.DISPLAY_NAME };
			cursorLoader = new CursorLoader(getActivity(),
					MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, mediaColumns, null, null, null);
		}
		return cursorLoader;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor)
	{
		// Image results (id 1) are ignored here. Video and audio results are converted and stored
		// as JSON.
		if (loader != null)
		{
			switch (loader.getId())
			{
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
	public void onLoaderReset(Loader<Cursor> loader)
	{
	}
	@Override
	public void onPause()
	{
		// Records the activity name on a short-lived thread instead of the main thread.
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				AppContext.setActivityName("MainActivity");
			}
		}).start();
		super.onPause();
	}

	/** 视频 */
	private void getVideoList(Cursor cursor)
	{
		// Clears data even when the cursor is null, in which case an empty JSON list is stored.
		// The cursor is not closed here because the loader manages it.
		Gson gson = new Gson();
		Type type = new TypeToken<List<ScanBean>>()
		{
		}.getType();

		data.clear();
		if (cursor != null)
		{
			if (cursor.moveToFirst())
			{
				do
				{
					ScanBean info = new ScanBean();
					// Splits the path at its last '/' into a directory part and a file-name part,
					// which are only printed. For example, "/sdcard/DCIM/a.mp4" gives
					// "/sdcard/DCIM/" and "a.mp4".
					String videohead = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATA))
							.substring(0, cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATA)).
									lastIndexOf("/")+1);
					System.out.println("===================videohea"+videohead);
					String videoend = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATA))
							.substring(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATA)).
									lastIndexOf("/")+1,
									cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATA)).
									length());
					System.out.println("===================videoend"+videoend);
					info.setFilePath(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATA))); // 路径

					try
					{
						info.setModifyTime(formatTime(Long.parseLong(cursor.getString(
								cursor.getColumnIndexOrThrow(
										MediaStore.Video.VideoColumns.DATE_MODIFIED)))));
					}catch(NumberFormatException e)
					{
						info.setModifyTime("");
					}					
					info.setFileName( // 名称
							cursor.getString(	cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.DISPLAY_NAME)));
					info.setFileType(ScanBean.FILETYPE.AUDIO);
					info.setFileSize( // 大小
							cursor.getLong(cursor.getColumnIndexOrThrow(
									MediaStore.Video.VideoColumns.SIZE)));
					if (info.getFileSize() != 0)
					{
						data.add(info);
					}
				} while (cursor.moveToNext());
			}
		}
		String jsonStr = gson.toJson(data, type);
		AppConfig.getAppConfig(getActivity()).set("audioJson", jsonStr);
	}

	/** 音频文件 */
	private void setAudioList(Cursor cursor)
	{
		Gson gson = new Gson();
		Type type = new TypeToken<List<ScanBean>>()
		{
		}.getType();

		// Same flow as getVideoList but over audio rows, stored through setAudio.
		data.clear();
		if (cursor != null)
		{
			if (cursor.moveToFirst())
			{
				do
				{
					ScanBean info = new ScanBean();
					String videohead = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.DATA))
							.substring(0, cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.DATA)).
									lastIndexOf("/")+1);
					System.out.println("===================videohea"+videohead);
					String videoend = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.DATA))
							.substring(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.DATA)).
									lastIndexOf("/")+1,
									cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.DATA)).
									length());
					System.out.println("===================videoend"+videoend);
					info.setFilePath(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.DATA))); // 路径
					System.out.println("=============cursor.getColumnIndexOrThrow(MediaColumns.DATA))"+cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.DATA));
					try
					{
						info.setModifyTime(formatTime(Long.parseLong(cursor.getString(
								cursor.getColumnIndexOrThrow(
										MediaStore.Audio.AudioColumns.DATE_MODIFIED)))));
					} catch (NumberFormatException e)
					{
						info.setModifyTime("");
					}
					info.setFileName( // 名称
							cursor.getString(	cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.DISPLAY_NAME)));
					info.setFileType(ScanBean.FILETYPE.AUDIO);
					info.setFileSize( // 大小
							cursor.getLong(cursor.getColumnIndexOrThrow(
									MediaStore.Audio.AudioColumns.SIZE)));
					if (info.getFileSize() != 0)
					{
						data.add(info);
					}
				} while (cursor.moveToNext());
			}
		}
		// data is shared with the getData scans, which may be filling it on another thread. If
		// Gson meets a concurrent change, the exception is swallowed and nothing is stored this
		// time.
		try{
		String jsonStr = gson.toJson(data, type);
		AppConfig.getAppConfig(getActivity()).setAudio("audioJson", jsonStr);}
		catch(ConcurrentModificationException e){
			
		}
	}



	@Override
	public void onClick(View v)
	{
	}
	@Override
	public void touchSoft() {
		Utils.ToastSign(getActivity(), "sdfsf");
		
	}
	// Dispatches a finished tile animation by its tag. In caller_login mode every tile except tel
	// shows the sign-in prompt, and tel opens the outgoing-call screen flagged as caller.
	// Otherwise each tag opens its own flow, and an unknown tag does nothing.
	@Override
	public void onAnimationStop(String tag) {
		
		if(Utils.caller_login&&!"tel".equals(tag)){
			showSignDialog();
			return ;
		}else if(Utils.caller_login&&"tel".equals(tag)){
			Intent intent = new Intent(getActivity(), OutGoingActivity1.class);
			intent.putExtra("caller", "true");
			startActivity(intent);
		}
		else if ("upload".equals(tag))
		{
			Intent intent = new Intent(getActivity(),
					ChooseUploadFolderActivity.class);
			startActivity(intent);
		}else if ("liveRecording".equals(tag))
		{
			Intent intent = new Intent(getActivity(),
					LiveRecordingActivity.class);
			startActivity(intent);
		}else if ("video".equals(tag))
		{
			Camera camera;
			try {
				// Opening camera 0 and starting its preview is a probe. If either throws, a
				// camera-permission hint is shown and the flow stops. On success the camera is
				// released at once so the capture activity can open it.
				camera = Camera.open(0);
				camera.startPreview();
			} catch (Exception e1) {
				getActivity().runOnUiThread(new Runnable() {
		            @Override
		            public void run() {
		            	Toaster.toast(getActivity(), "请检查照相机权限是否开启", Toast.LENGTH_SHORT);
		            }
		        });
		        e1.printStackTrace();
				return;
			} 
			
			camera.release();
			try{
				// The recorder start is a microphone probe. onInitSuccess stops it and moves on to
				// the network-time step, while onInitFail shows a permission hint. Any exception
				// during setup is swallowed and nothing further happens.
				voiceRecorder = VoiceAudioRecorder.getInstanse();
				voiceRecorder.setVoiceInitializeListener(new VoiceAudioRecorder.VoiceInitializeListener()
				{
					@Override
					public void onInitSuccess()
					{
						
						voiceRecorder.stop();
						GetTime_sign=true;
						long time = System.currentTimeMillis();
						System.out.println("=======================================time"+time);
						// Taps less than 3000 ms after the last accepted one are ignored. For
						// example, with firsttime at 10000, a tap at 12500 is dropped, and one at
						// 13000 proceeds and becomes the new firsttime.
						if ((time - firsttime) >= 3000 ) {
							firsttime = time;
							if (!NetUtils.isConnectInternet(getActivity()))
							{
								Toaster.toast(getActivity(), "请检查网络", Toast.LENGTH_SHORT);
							} else
							{
								// The location arrives later in msg.obj as a map, and its addr
								// entry becomes adviceAddr. A capture that finishes before this
								// callback fires is saved with whatever adviceAddr held before.
								new BaiduLocUtils().getLocInfo(getActivity(), new Handler(){
									@Override
									public void handleMessage(Message msg) {
										super.handleMessage(msg);
										HashMap<String, Object> locInfos = (HashMap<String, Object>) msg.obj;
										adviceAddr = (String) locInfos.get("addr");
										Log.i("TAG", "AppContext.adviceTime====="+">>>"+AppContext.adviceTime);
									}
								});
								// Starts the time fetch from the first server. Success posts what
								// 3 (video), and failure posts 2, whose retry reads Tag_select to
								// know which capture to resume.
								getTime( 3, 2, 0);
								Tag_select = 3;
								ShowDialog("正在连接取证系统");
							}
						} 
			         
					}
					@Override
					public void onInitFail(){
							
						System.out.println("==============================录音失败11111");
						Utils.ToastSign(getActivity(), "请检查录音权限是否开启");
					}
				});
				
				String recordPath = Environment.getExternalStorageDirectory()+AppContext.recorderDir+"12345.wav";
				voiceRecorder.prepare(recordPath);
				voiceRecorder.start(recordPath);
			}catch(Exception e){
			}
		} else if ("photo".equals(tag))
		{
			Camera camera;
			try {
				camera = Camera.open(0);
				camera.startPreview();
			} catch (Exception e1) {
				getActivity().runOnUiThread(new Runnable() {
		            public void run() {
		            	Toaster.toast(getActivity(), "请检查照相机权限是否开启", Toast.LENGTH_SHORT);
		            }
		        });
		        e1.printStackTrace();
				return;
			} 
			
			camera.release();
		
			GetTime_sign=true;
			// Unlike video, the photo path checks the network before the debounce, so an offline
			// tap shows the hint without updating firsttime.
			if (!NetUtils.isConnectInternet(getActivity()))
			{
				Toaster.toast(getActivity(), "请检查网络", Toast.LENGTH_SHORT);
			} else
			{
				long time = System.currentTimeMillis();
				if ((time - firsttime) >= 3000)
				{
					firsttime = time;
					
					// Success posts what 1, which opens photo capture. Failure posts 2, which
					// allows one retry.
					getTime( 1, 2, 0);
					Tag_select = 1;	
					new BaiduLocUtils().getLocInfo(getActivity(), new Handler(){
						@Override
						public void handleMessage(Message msg) {
							super.handleMessage(msg);
							HashMap<String, Object> locInfos = (HashMap<String, Object>) msg.obj;
							adviceAddr = (String) locInfos.get("addr");
							System.out.println("=====================addr"+adviceAddr);
							Log.i("TAG", "AppContext.adviceTime====="+">>>"+AppContext.adviceTime);
						}
					});
					
					ShowDialog("正在连接取证系统");
				}
			}
		} else if ("tel".equals(tag))
		{
			
			try{
			// Any exception while reading the root folders stops the call and is reported as a
			// storage-permission problem.
			getRecorderFolderId();}
			catch(Exception e){
				
				Utils.ToastSign(getActivity(), "请检查存储空间应用权限是否打开");
				return;
			}
			Intent intent = new Intent(getActivity(), OutGoingActivity1.class);
			// call_type 0 with pop_sign matches the 400-recording choice in
			// showChooseGoCallDialog.
			intent.putExtra("call_type", 0);
			intent.putExtra("pop_sign", "true");
			startActivity(intent);
		} else if ("callRecording".equals(tag))
		{
			Intent intent = new Intent(getActivity(), CallRecorderActivity.class);
			startActivity(intent);
		} else if ("legalAdvice".equals(tag))
		{
			Intent intent = new Intent(getActivity(), LegalAdviceActivity.class);
			startActivity(intent);
		} else if ("testify".equals(tag))
		{
			//随手记会上做证进入会上做证界面 对应 tab存储的 1 
			SharedPreferences mySharedPreferences=getActivity().getSharedPreferences("Tabselect", 
					Context.MODE_PRIVATE);
			//实例化SharedPreferences.Editor对象
			SharedPreferences.Editor editor = mySharedPreferences.edit();
			// Stores 1 under Tabselect/tabnum before opening the web view. The sign extra tells
			// WebViewActivity the testify tile started it.
			editor.putInt("tabnum", 1);
            //提交当前数据
            editor.commit();  
			Intent intent = new Intent(getActivity(), WebViewActivity.class);
			// The page address carries the user's id and src=0.
			String url = "http://m.evidence-host.example/notary/notaryChoose?userID=" + AppContext.user1.userID + "&src=0";
			intent.putExtra("url", url);
			intent.putExtra("sign", "testify");
			startActivity(intent);
		}
	}
	/**点击拍照或摄像调的方法 */
	@TargetApi(9) private void goToTakePhoto(){
		try{
		Intent intent = new Intent();
		intent.setClass(getActivity(), CameraActivity.class);
		System.out.println("=====================================照相的adviceTime"+adviceTime);
		File dir = new File(Environment.getExternalStorageDirectory()
				.getAbsoluteFile()
				+ "/renvatia/temp/picture");
		// If external storage is not mounted, nothing is launched.
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED))
		{
			Toaster.toast(getActivity(), "无法保存上传的头像，请检查SD卡是否挂载", Toast.LENGTH_SHORT);
		} else
		{
			// 目录不存在则创建
			if (!dir.exists())
			{
				dir.mkdirs();
			}

			timeStamp = new SimpleDateFormat("yyyyMMddHHmmss")
					.format(new Date());
			String camera_path = Environment.getExternalStorageDirectory()
					.getAbsoluteFile()
					+ "/renvatia/temp/picture/图像文件_"
					+ timeStamp
					+ ".jpg";
			// adviceTime is the server time fetched by getTime, not the device clock used in the
			// file name.
			intent.putExtra("camera_time", adviceTime);
			intent.putExtra("photo_path", camera_path);
			startActivityForResult(intent, REQUEST_CODE_TAKE_PHOTO);
		}}catch(Exception e){
			getActivity().runOnUiThread(new Runnable() {
	            public void run() {
	            	Toaster.toast(getActivity(), "请检查照相机权限是否开启", Toast.LENGTH_SHORT);
	            }
	        });
	        e.printStackTrace();
		}
	}
	
	// Same steps as goToTakePhoto, but for CameraVideoActivity. It writes an .mp4 named only by
	// the timestamp into the same temp picture folder, and also runs on a worker thread from
	// mHandler.
	private void goToRecordVideo(){
		Intent intent = new Intent(getActivity(), CameraVideoActivity.class);
		File dir = new File(Environment.getExternalStorageDirectory()
				.getAbsoluteFile()
				+ "/renvatia/temp/picture");
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED))
		{
			Toaster.toast(getActivity(), "无法保存上传的头像，请检查SD卡是否挂载", Toast.LENGTH_SHORT);
		} else
		{
			// 目录不存在则创建
			if (!dir.exists())
			{
				dir.mkdirs();
			}

			timeStamp = new SimpleDateFormat("yyyyMMddHHmmss")
					.format(new Date());
			String camera_path = Environment.getExternalStorageDirectory()
					.getAbsoluteFile()
					+ "/renvatia/temp/picture/"
					+ timeStamp
					+ ".mp4";
			
			intent.putExtra("camera_time", adviceTime);
			intent.putExtra("video_path", camera_path);
			startActivityForResult(intent,REQUEST_CODE_TAKE_VIDEO);
		}

		
	}
	// Shows a centred popup offering live recording or a call to AppContext.Num400Living. The
	// window is dimmed to 0.5 here, and poponDismissListener restores it on every dismissal path.
	private void showChooseDialog(byte type)
	{
		View contentView = LayoutInflater.from(getActivity()).inflate(
				R.layout.record_living_dialog, null);
		final PopupWindow downloadDialog = new PopupWindow(contentView,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT, true);
		downloadDialog.setOnDismissListener(new poponDismissListener());
		backgroundAlpha(0.5f);
		downloadDialog.getContentView().findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				downloadDialog.dismiss();
			}
		});
		
		downloadDialog.getContentView().findViewById(R.id.tvLiveRecord).setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(getActivity(),
						LiveRecordingActivity.class);
				startActivity(intent);
				downloadDialog.dismiss();
			}
		});
		
		downloadDialog.getContentView().findViewById(R.id.tvCall400).setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				call400(AppContext.Num400Living);
				downloadDialog.dismiss();
			}
		});
		downloadDialog.showAtLocation(contentView, Gravity.CENTER_VERTICAL, 0, 0);
	}
	// Places the call directly with ACTION_CALL, which needs the call-phone permission, then flags
	// user info for refresh.
	protected void call400(String number)
	{
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel://"
				+ number));
		startActivity(intent);
		AppContext.isUpdateUserInfo = true;

	}
	// Shared dismiss handler that restores full window opacity after any popup dimmed it.
	class poponDismissListener implements PopupWindow.OnDismissListener
	{
		@Override
		public void onDismiss()
		{
			// 恢复背景透明度
			backgroundAlpha(1f);
		}
	}

	// resultCode is not checked. Both branches depend only on whether the expected file exists.
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch(requestCode){
		case REQUEST_CODE_TAKE_PHOTO:
			String time = null,name =null;
			String filePath=null;
			if (data!=null)
			{
				time = data.getStringExtra("camera_time");
				name = data.getStringExtra("camera_name");
			}
			// Rebuilds the photo path from camera_name with the same prefix goToTakePhoto used.
			// With no returned data, name is null and the path ends in _null.jpg; if no such file
			// exists, nothing is saved.
			filePath = Environment.getExternalStorageDirectory().getAbsoluteFile()
					+ "/renvatia/temp/picture/图像文件_"
					+ name
					+ ".jpg";
			File file = new File(filePath);
			try
			{
				if (file.exists())
				{
					if (localFileDb == null)
						localFileDb = LocalFileDb.getInstance(getActivity());
					synchronized (localFileDb)
					{
						// Type "4" is used for photos here and "5" for videos below. uploadId is
						// the current millisecond time as text, and the file's MD5 hash and
						// formatted size are stored with the record.
						LocalFileBean bean = new LocalFileBean();
						bean.userId = AppContext.getUserId(getActivity());
						bean.filepath = filePath;
						bean.isUpload = "no";
						String uploadId = System.currentTimeMillis() + "";
						bean.uploadId = uploadId;
						bean.upLoadState = 0;
						bean.type = "4";
						bean.address = adviceAddr;
						bean.hashValue = FileMD5Util.md5sum(filePath);
						bean.size = MemoryUtils.memoryFormatSize(FileUtils
								.getFileSize(filePath));
						bean.time = time;
						
						// Photos have no end time, unlike videos.
						bean.endTime = null;
						localFileDb.save(bean);
						
						//跳转到上传进度页面
						Intent intent = new Intent(getActivity(),
								SingleUploadDetailActivity.class);
						intent.putExtra("filePath", filePath);
						// Opens the upload progress screen for this file. Any exception while
						// saving or launching is swallowed.
						startActivity(intent);
					}
				}
			} catch (Exception e)
			{
			}
			break;
		case REQUEST_CODE_TAKE_VIDEO:
			if (data==null)
			{
				return;
			}
			
			String videopath=data.getStringExtra("video_path");
			String videoTime=data.getStringExtra("video_time");
			System.out.println("============================计算后的时间"+videoTime);
			System.out.println("============================计算后的时间"+videopath);
			// MediaPlayer is used only to read the duration in ms and is released right after. If
			// it cannot open the file, duration stays 0 and the end time equals the start time.
			MediaPlayer mp = MediaPlayer.create(getActivity(), Uri.parse(videopath));
			int duration = 0;
			if (mp != null)
			{
				duration = mp.getDuration();
				mp.release();
			}
			// For example, 125400 ms gives 125 s, so minute is 2 and second is 5; the 400 ms
			// remainder is dropped.
			int second = duration / 1000 % 60;
			int minute = duration / 1000 / 60;
			// formatDateTime stores its result in the endTime field, which is read a few lines
			// below.
			formatDateTime(videoTime, second, minute);
			File file1 = new File(videopath);
			if (file1.exists())
			{
				if (localFileDb == null)
					localFileDb = LocalFileDb.getInstance(getActivity());
				synchronized (localFileDb)
				{
					LocalFileBean bean = new LocalFileBean();
					bean.userId = AppContext.getUserId(getActivity());
					bean.filepath = videopath;
					bean.isUpload = "no";
					String uploadId = System.currentTimeMillis() + "";
					bean.uploadId = uploadId;
					bean.upLoadState = 0;
					bean.type = "5";
					bean.address = adviceAddr;
					System.out.println("=================================address"+adviceAddr);
					bean.hashValue = FileMD5Util.md5sum(videopath);
					bean.size = MemoryUtils.memoryFormatSize(FileUtils
							.getFileSize(videopath));
					bean.time = videoTime;
					bean.endTime=this.endTime;
					Log.i("TAG", "bean======>>>>>"+bean);
					localFileDb.save(bean);
					
					//跳转到上传进度页面
					Intent intent = new Intent(getActivity(),
							SingleUploadDetailActivity.class);
					intent.putExtra("filePath", videopath);
					startActivity(intent);
					
				}
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	// Reuses the live-recording layout with relabelled buttons. Ordinary recording opens
	// OutGoingActivity1 with call_type 1, and 400 recording uses call_type 0 with pop_sign. The
	// popup is anchored to the fragment's cached view.
	private void showChooseGoCallDialog()
	{
		View contentView = LayoutInflater.from(getActivity()).inflate(
				R.layout.record_living_dialog, null);
		final PopupWindow menu = new PopupWindow(contentView,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT, true);
		menu.setOnDismissListener(new poponDismissListener());
		
		// 取消按钮
		TextView tvCancel = (TextView) menu.getContentView().findViewById(
				R.id.tvCancel);
		tvCancel.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				menu.dismiss();
			}
		});
		// 普通录音按钮
		TextView tvLiveRecord = (TextView) menu.getContentView().findViewById(
				R.id.tvLiveRecord);
		tvLiveRecord.setText("普通录音");
		tvLiveRecord.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(getActivity(),
						OutGoingActivity1.class);
				intent.putExtra("call_type", 1);
				startActivity(intent);
				menu.dismiss();
			}
		});

		// 400录音按钮
		TextView tvCall400 = (TextView) menu.getContentView().findViewById(
				R.id.tvCall400);
		tvCall400.setText("400录音(更具法律效力)");
		tvCall400.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(getActivity(),
						OutGoingActivity1.class);
				intent.putExtra("call_type", 0);
				intent.putExtra("pop_sign", "true");
				startActivity(intent);
				menu.dismiss();
			}
		});

		backgroundAlpha(0.5f);
		menu.showAtLocation(view, Gravity.CENTER_VERTICAL, 0, 0);
	}
	// Prompt shown in caller_login mode. Confirming dismisses it and opens LoginActivity, and any
	// launch failure is ignored.
	private void showSignDialog()
	{
		View contentView = LayoutInflater.from(getActivity()).inflate(
				R.layout.caller_layout, null);
		final PopupWindow menu = new PopupWindow(contentView,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT, true);
		menu.setOnDismissListener(new poponDismissListener());
		
		// 取消按钮
		TextView tvCancel = (TextView) menu.getContentView().findViewById(
				R.id.tv_caller_cancel);
		tvCancel.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				menu.dismiss();
			}
		});
		// 确定按钮
		TextView tvCall400 = (TextView) menu.getContentView().findViewById(
				R.id.tv_caller_ok);
		tvCall400.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				menu.dismiss();
				try{
					Intent intent = new Intent(getActivity(),
						LoginActivity.class);
				startActivity(intent);
				
				}catch(Exception e){
					
				}
				
			}
		});

		backgroundAlpha(0.5f);
		menu.showAtLocation(view, Gravity.CENTER_VERTICAL, 0, 0);
	}
	
	/**
	 * 请求服务器判断是否有未读消息
	 */
	private void isHaveUnReadMsg(){
		// Skips while the advice tile is animating. proGetMsgTime is updated on every call, even
		// on the early return, so a request goes out only when the gap since the previous resume
		// reaches RATE_TIME. Because it starts at 0, the first resume always requests; after that,
		// with RATE_TIME at 300000, resumes every 200000 ms never request again.
		long currTime=System.currentTimeMillis();
		if(legalAdvice.isRotating()){
			Log.i("TAG2","legalAdvice.isRotating()======>>>>"+legalAdvice.isRotating());
			return;
		}
		Log.i("TAG2","currTime-proGetMsgTime===>>>>"+(currTime-proGetMsgTime));
		Log.i("TAG2","currTime-AppContext.user1.getLawTimeInterval()*1000===>>>>"+AppContext.user1.getLawTimeInterval()*1000L);
		//如果间距小于时间间隔，直接返回，不去服务器请求数据
		if(currTime-proGetMsgTime<RATE_TIME){
			Log.i("TAG2","currTime-proGetMsgTime===>>>>"+(currTime-proGetMsgTime));
			proGetMsgTime=currTime;
			return;
		}
		proGetMsgTime=currTime;
		getUnReadMsgs();
		
	}
	// Handles the unread-reply result. An error result toasts only if it is an AppException, and a
	// null body shows a server-error toast. Code 0 parses data as JSON and fills chatParams in the
	// fixed order adviceId, lawyerName, lawyerUserId, lawyerLogo. A missing key throws before the
	// list is cleared, so both chatParams and the tile keep their previous state.
	ISyncListener mListener = new ISyncListener()
	{

		@Override
		public void onSyncProgress(int taksId, int progress, int total)
		{

		}

		@Override
		public void onSyncEnd(SyncTaskBackInfo result)
		{
			if (result.getResult() != null)
			{
				if (result.getResult() instanceof AppException)
				{
					((AppException) result.getResult()).makeToast(getActivity());
				}

			} else
			{
				Base base = (Base) result.getData();
				if (base == null)
				{
					Toaster.toast(getActivity(), "服务器出错", Toast.LENGTH_SHORT);
					return;
				}
				String codeInfo= base.getCode()+"";
				if ( "0".equals(codeInfo))
				{
					try
					{
						String  data=base.getData().toString();
						Log.i("TAG2","data====>>>>"+data);
						JSONObject jsonObject = new JSONObject(data);
						String adviceId = jsonObject.getString("adviceId");
						String lawyerName = jsonObject.getString("lawyerName");
						String lawyerUserId = jsonObject.getString("lawyerUserId");
						String lawyerLogo = jsonObject.getString("lawyerLogo");
						Log.i("TAG2","adviceId====>>>>"+adviceId);
						Log.i("TAG2","lawyerName====>>>>"+lawyerName);
						Log.i("TAG2","lawyerUserId====>>>>"+lawyerUserId);
						chatParams.clear();
						chatParams.add(adviceId);
						chatParams.add(lawyerName);
						chatParams.add(lawyerUserId);
						chatParams.add(lawyerLogo);
						//修改消息提示
						if(!TextUtils.isEmpty(adviceId)){
							legalAdvice.setStatus(1);
						}
					} catch (Exception e)
					{
						e.printStackTrace();
					}
				
				} else
				{
					// Non-zero codes show the server's codeInfo text.
					Toaster.toast(getActivity(), base.getCodeInfo(), Toast.LENGTH_SHORT);
				}
			}
		}

		@Override
		public void onSyncCancelled()
		{
		}
	};
	
	 
	
	/***************************取消响应部分逻辑******************************/
	  DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener(){ 
	        // The first back press while the progress dialog is up clears ACTION_SIGN. The event
	        // is never consumed, so the dialog still handles the key itself. getTime and mHandler
	        // later see the cleared flag, set it back to true and drop that one result, so no
	        // capture screen opens after the user backed out.
	        @Override 
	        public boolean onKey(DialogInterface dialog, int keyCode, 
	                KeyEvent event) { 
	        	   if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() ==0&&ACTION_SIGN) {
	        		   ACTION_SIGN=false;
	                  return false;
	        	   }
	        	  return false;
	        }  
	    }; 
	    /********************* 获取网络时间 ********************/
	    // 是选择的3个按钮中哪个
	    private int Tag_select;
    	// Receives the time-fetch outcome on the thread that created the fragment. what 1 opens
    	// photo capture and what 3 opens video capture, each on a new thread and only if storage
    	// is mounted and the user has not backed out. what 2 is a failure: it retries once against
    	// the second server using Tag_select, and on a second failure it dismisses the dialog and
    	// shows a network hint.
    	@SuppressLint("HandlerLeak")
		protected Handler mHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what)
				{
				case 1:
					if (!Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED))
					{
						Toaster.toast(getActivity(), "无法进行拍照，请检查SD卡是否挂载", Toast.LENGTH_SHORT);
						// The progress dialog is dismissed whether or not storage is mounted.
						if (dialog.isShowing())
						{
							dialog.dismiss();
						}
					} else{
							if (dialog.isShowing())
							{
								dialog.dismiss();
							}
							// A cleared ACTION_SIGN means back was pressed during the wait. The
							// flag is reset and the capture is skipped.
							if (!ACTION_SIGN)
							{
								ACTION_SIGN = true;
								break;
							}
							new Thread(new Runnable()
							{

								@Override
								public void run()
								{
									goToTakePhoto();
								}
							}).start();
					}
					break;
				case 2:
					// GetTime_sign true means no retry has happened yet. The photo and video taps
					// set it true before fetching, the first failure sets it false after starting
					// the retry, and a second failure resets it to true for the next tap.
					if (!GetTime_sign)
					{
						if (dialog.isShowing())
						{
							dialog.dismiss();
						}
						Toaster.toast(getActivity(), "请检查网络", Toast.LENGTH_SHORT);
						GetTime_sign = true;
						break;
					} else
					{
						getTime( Tag_select, 2, 1);
						GetTime_sign = false;
					}

					break;
				case 3:
					if (dialog.isShowing())
					{
						dialog.dismiss();
					}
					if (!Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED))
					{
						Toaster.toast(getActivity(), "无法进行录像，请检查SD卡是否挂载", Toast.LENGTH_SHORT);
					} else
					{

						if (!ACTION_SIGN)
						{
							ACTION_SIGN = true;
							break;
						}
						if (Build.MANUFACTURER.contains("samsung") || Build.MANUFACTURER.contains("samsung"
                            .toUpperCase()))
                        {
								new Thread()
								{

									@Override
									public void run()
									{
										goToRecordVideo();
									}

								}.start();
							
						} else{
								
								new Thread()
								{

									@Override
									public void run()
									{
										goToRecordVideo();
									}

								}.start();
						}
					}
					break;
					
				}
			}
		};
		/*** 跳出提示框 */
		public void ShowDialog(String msg)
		{

			// Replaces the dialog field on each call. Outside touches cannot close it, so the back
			// key, tracked by keylistener, is the user's only way out before mHandler dismisses
			// it.
			dialog = new ProgressDialog(getActivity());
			dialog.setMessage(msg);
			dialog.setOnKeyListener(keylistener);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();

		}
		private String formatDateTime(String startTime, int second1, int minute1)
		{
			// Parses startTime as yyyy-MM-dd HH:mm:ss, adds minute1 and second1, and both stores
			// the formatted sum in endTime and returns it. For example, a start of 10:59:58 with 2
			// minutes 5 seconds gives 11:02:03, carrying into the next day when needed.
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 设置日期格式
			Date nowDate = null;
			try
			{
				nowDate = df.parse(startTime);
			}catch(Exception e)
			{
				e.printStackTrace();
			}
			
			long snumber;
			snumber = minute1 * 60 * 1000 + second1 * 1000;
			long newTime = nowDate.getTime() + snumber;
			Date newDate2 = new Date(newTime);
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			endTime = simpleDateFormat.format(newDate2);
			return endTime;
		}
		private void getRecorderFolderId(){
			// Reads the user's root folders from RootFoldersDB and walks them until one of type
			// "1". The tel branch treats any exception here, including a null list, as a
			// storage-permission failure.
			RootFoldersDB rootFoldersDB = RootFoldersDB.getInstance(getActivity());
			List<FoldersAndFilesRoot> list = rootFoldersDB.getRootFolders(AppContext.getUserId(getActivity()));
			LogUtils.i("TAG2", "list======>>>>"+list);
			for(FoldersAndFilesRoot folder : list)
			{
				if ("1".equals(folder.getType()))
				{
					break;
				}
			}
		}
		
		/**
		 * 请求服务器返回未读消息
		 */
		private void getUnReadMsgs()
		{
			// Posts the user id to the unread-reply endpoint through UploadFilesSyncTask with no
			// files, using the application context. The outcome arrives in mListener.
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("userID", AppContext.user1.userID);
			

			UploadFilesSyncTaskBean bean = new UploadFilesSyncTaskBean();
			bean.files = null;
			bean.params = params;
			bean.url = "http://m.evidence-host.example/law/getLawHasNewReply.action";
			

			SyncTaskInfo taskInfo = new SyncTaskInfo(null);
			taskInfo.setData(bean);
			UploadFilesSyncTask uploadFilesSyncTask = new UploadFilesSyncTask(
				getActivity().getApplicationContext(), mListener);
			uploadFilesSyncTask.execute(taskInfo);
			 
		} 
		public void backgroundAlpha(float bgAlpha){
		    // Sets alpha on the whole activity window, so the dim covers everything behind the
		    // popup: 0.5 dims and 1 restores.
		    WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
		    lp.alpha = bgAlpha;
		    getActivity().getWindow().setAttributes(lp);
		}
		
		public void getTime(final int successWhat, final int failWhat,
				final int server) {
			// On a new thread, reads the Date header of a public web page, using the first host
			// when server is 0 and the second otherwise. It formats the time two ways: adviceTime
			// as yyyy-MM-dd HH:mm:ss for records, and advicePath as yyyyMMddHHmmss digits. It then
			// posts successWhat or failWhat to mHandler.
			new Thread(new Runnable() {
				@SuppressWarnings("deprecation")
				@Override
				public void run() {
					try {
						URL url;
						// 从服务器获取当前时间
						if (server == 0) {
							url = new URL("http://www.163.com/");
						} else {
							url = new URL("http://www.sina.com.cn/");
						}
						URLConnection uc = url.openConnection();
						uc.connect();
						uc.setConnectTimeout(5000);
						uc.setReadTimeout(5000);
						// 获取服务器返回的时间,这里取毫秒
						long ld = uc.getDate();
						// 将毫秒转换成Date
						Date date = new Date(ld);
						System.out.println("===========================获取的原始时间"
								+ date);
						/** 获得我们想要的格式 */
						SimpleDateFormat format = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss");
						SimpleDateFormat formatInt = new SimpleDateFormat(
								"yyyyMMddHHmmss");
						advicePath = formatInt.format(date);
						formattedTime = (format.format(date));
						Log.e("msg", formattedTime);
						String timedate = formattedTime.toString();
						// If back was pressed while waiting, the flag is reset and no message is
						// posted, so no capture follows.
						if (!ACTION_SIGN) {
							ACTION_SIGN = true;
							return;
						}
						advicePath = formatInt.format(date);
						adviceTime = timedate;
						// getDate returns 0 when no Date header came back, which formats to a year
						// before 2000. Requiring the text to start with "2" treats that case as a
						// failure.
						if (adviceTime.substring(0, 1).equals("2")) {
							Message msg = new Message();
							msg.arg1 = successWhat;
							msg.what = successWhat;
							mHandler.sendMessage(msg);
						} else {
							Message msg = new Message();
							msg.arg1 = failWhat;
							msg.what = failWhat;
							mHandler.sendMessage(msg);
						}
					} catch (Exception e) {

						// Network or URL errors always post what 2, the failure code, whatever
						// failWhat was.
						Message msg = new Message();
						msg.arg1 = 2;
						msg.what = 2;
						mHandler.sendMessage(msg);
						e.printStackTrace();
					}
				}
			}).start();
		}
}
