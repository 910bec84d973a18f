/*
 * Records phone calls to WAV files and adds each one to the local file list, driven by telephony
 * call-state callbacks. RINGING checks the caller against MatchRecorderStatus, prepares the
 * recorder and may show a draggable floating icon. OFFHOOK starts recording, either for an
 * accepted incoming call or when AppContext.OUTGOINGT_CALL is set. IDLE stops the recorder, saves
 * a LocalFileBean, updates the 本地文件 folder entry and opens NewPhoneActivity. One shared instance
 * carries number, isfirst, isRecorder and recordPath across these callbacks, and IDLE resets them,
 * so they rely on the ring, answer, hang-up order of one call.
 */
package com.renvatia.lanvedor.listener;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.renvatia.lanvedor.app.AppContext;
import com.renvatia.lanvedor.db.LocalFileDb;
import com.renvatia.lanvedor.db.RootFoldersDB;
import com.renvatia.lanvedor.fycz.R;
import com.renvatia.lanvedor.fycz.ui.activities.NewPhoneActivity;
import com.renvatia.lanvedor.model.bean.LocalFileBean;
import com.renvatia.lanvedor.utils.BaiduLocUtils;
import com.renvatia.lanvedor.utils.FileMD5Util;
import com.renvatia.lanvedor.utils.FileUtils;
import com.renvatia.lanvedor.utils.LogUtils;
import com.renvatia.lanvedor.utils.MemoryUtils;
import com.renvatia.lanvedor.utils.VoiceAudioRecorder;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * 电话状态监听器
 * */
public class TelListener extends PhoneStateListener
{

	/**
	 * Shared instance from getInstense; later calls ignore their context argument and return this
	 * same object.
	 */
	private static TelListener telListener;

	private Context context;

	private MediaRecorder mediaRecorder;

	/**
	 * Set by startRecordAudio once a recorder exists; IDLE uses it to decide whether there is a
	 * recording to stop and save.
	 */
	private boolean isRecording = false;

	/**
	 * recordPath and recordTime are set by initRecordAudio for the current call; createTime and
	 * address arrive later from the location callback and may still be null at IDLE.
	 */
	private String recordPath, recordTime, createTime,address;

	private LocalFileDb localFileDb;

	private RootFoldersDB rootFoldersDB;

	private VoiceAudioRecorder voiceRecorder;

	private Dialog downloadDialog;

	/**
	 * True from an accepted RINGING until OFFHOOK consumes it; the dialog buttons also write it.
	 * Only when it is true does OFFHOOK start an incoming recording.
	 */
	private boolean isRecorder = false;

	private boolean isComingPhone = false;

	private LocalFileBean localFileBean;

	/**
	 * Makes only the first non-empty number seen in a call stick; IDLE sets it back to true.
	 */
	private boolean isfirst = true;

	private String number = "";

	private String TAG = "TelListener";

	private static WindowManager windowManager;

	/**
	 * Tracks whether the floating icon was shown during this ring, so RINGING adds it at most
	 * once.
	 */
	private boolean isShow = false;

	/**
	 * Written by the VoiceInitializeListener callbacks, read at RINGING right after
	 * initRecordAudio and then cleared.
	 */
	private boolean isInitFail = false;

	/**
	 * Floating icon currently in the WindowManager, or null when none is on screen; RemoveWindow
	 * and NewWindow depend on this.
	 */
	private static ImageView imageView = null;

	/**
	 * Kept as a field so the touch listener can move the icon by changing x and y and re-applying
	 * it.
	 */
	private WindowManager.LayoutParams lp = new WindowManager.LayoutParams();

	private TelListener(Context context)
	{
		this.context = context;
		// The confirmation dialog is built once here; RINGING requires it to be non-null before
		// the icon is shown.
		showDialog();
	}

	public static TelListener getInstense(Context context)
	{
		if (telListener == null)
			telListener = new TelListener(context);
		return telListener;
	}

	/**
	 * Static, so setRecordState changes the gate for every instance.
	 */
	static boolean recordState = false;
	public void setRecordState(boolean recordState){
		this.recordState=recordState;
	}
	@Override
	public void onCallStateChanged(int state, String incomingNumber)
	{
		super.onCallStateChanged(state, incomingNumber);
		 Log.i("TAG", "incomingNumber=====>>>" + incomingNumber);
		// State changes are handled only while recording is enabled or an in-app outgoing call is
		// flagged; otherwise even IDLE is ignored.
		if (recordState || AppContext.OUTGOINGT_CALL)
		{
			if (!TextUtils.isEmpty(incomingNumber) && isfirst)
			{
				number = incomingNumber;
				isfirst = false;
			}
			 switch (state)
			 {
				 case TelephonyManager.CALL_STATE_IDLE:
					 LogUtils.i(TAG, "CALL_STATE_IDLE====>>>空闲");
					 // Icon and dialog are cleared before any recording is handled, so every
					 // handled hang-up removes them even when nothing was recorded.
					 RemoveWindow();
					 isRecorder = false;
					 if(isShow)
					 {
						isShow = false;
					 }
					 if (downloadDialog != null && downloadDialog.isShowing())
						downloadDialog.dismiss();
					 LogUtils.i(TAG, "isRecording====>>>没有录音" + isRecording);
					 // The file is saved for every recording this listener started: an answered
					 // listed incoming call, or an outgoing call from the in-app dialler.
					 if (isRecording)
					 {
						stopRecord(mediaRecorder);
						isRecording = false;
						if (!TextUtils.isEmpty(recordPath))
						{
							// A recording under 1024 bytes is treated as failed. The permission
							// hint is shown, the file is deleted and the call cycle is reset
							// before the break.
							if (fileIsNull(recordPath))
							{
                                showHiteDialog();
                                deleteFile(new File(recordPath));
                                isfirst = true;
                                AppContext.OUTGOINGT_CALL = false;
                                break;
							}else{
							 if (rootFoldersDB == null)
								rootFoldersDB = RootFoldersDB.getInstance(context);
							localFileBean = new LocalFileBean();
							localFileBean.filepath = recordPath;
							localFileBean.isUpload = "no";
							// If the location callback has not delivered a time yet, the file-name
							// timestamp (yyyyMMddHHmmss) is stored instead.
							if(createTime==null){
							createTime=recordTime;
							}
							localFileBean.time = createTime;

							// Type 2 marks an outgoing call and 1 an incoming one; this must be
							// read before OUTGOINGT_CALL is cleared at the end of IDLE.
							if(AppContext.OUTGOINGT_CALL){
								localFileBean.type = "2";
							}else{
								localFileBean.type = "1";
							}
							localFileBean.address = address;
							// Hash and formatted size are taken from the file on disk after the
							// recorder has stopped.
							localFileBean.hashValue = FileMD5Util.md5sum(recordPath);
							localFileBean.size = MemoryUtils.memoryFormatSize(FileUtils.getFileSize(recordPath));
							localFileBean.userId = AppContext.getUserId(context);
							localFileBean.upLoadState = 0;
							// The current time in milliseconds, as text, serves as the upload id.
							localFileBean.uploadId = System.currentTimeMillis()+"";
							 if (localFileDb == null)
							 localFileDb = LocalFileDb.getInstance(context);
							localFileDb.save(localFileBean);
							try
							{
								rootFoldersDB.updateDataNumAddByName("本地文件",AppContext.getUserId(context));
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}
							finally
							{
								// Inside finally, so the activity opens even if the folder update
								// throws; FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start
								// it.
								Intent intent = new Intent(context, NewPhoneActivity.class);
								intent.putExtra("path", recordPath);
								intent.putExtra("type", localFileBean.type);
							 intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							 context.startActivity(intent);
						}
						}
						}
					 }
					 // Runs after the save branch: a set recordPath whose file is under 1024 bytes
					 // is deleted, and any exception is swallowed so the reset below still runs.
					 try
					 {
						if (recordPath == null || recordPath == "")
						{
							break;
						}
						if(fileIsNull(recordPath)){
							File delete_file = new File(recordPath);
							deleteFile(delete_file);
						}
					 }
					 catch (Exception e)
					 {
					 }
					 // Clearing these ends the call cycle, so the next call captures a fresh
					 // number and is treated as incoming unless flagged again.
					 isfirst = true;
					 AppContext.OUTGOINGT_CALL = false;
					 break;
				 case TelephonyManager.CALL_STATE_RINGING:
					 // Decides from the ringing number whether this call should be recorded.
					 boolean recoard = new MatchRecorderStatus().isRecoard(context, incomingNumber);
					 LogUtils.i(TAG, "CALL_STATE_RINGING====>>>来电+recoard==>>" + recoard);
					 // The recorder is prepared on every handled ring, whether or not the number
					 // matched, so recordPath changes for each incoming call.
					 initRecordAudio(number);
					 LogUtils.i(TAG, "isInitFail=====>>>>>"+isInitFail);
					 /** 判断是否录音，非录音时不需要弹出确认dialog **/
					 if (recoard && downloadDialog != null && !isInitFail)
					 {
						 isRecorder = true;
						 isComingPhone = true;
						 LogUtils.i(TAG, "点击放弃==>>" + isRecorder);
						 RemoveWindow();
						if(!isShow){
							NewWindow(); //显示悬浮窗
							isShow =true;
						}
					 }
					 // Cleared so the next ring starts without the previous failure.
					 isInitFail= false;
					 break;
				 case TelephonyManager.CALL_STATE_OFFHOOK:
					 if (isRecorder)
					 {
						// Incoming path: number is emptied once used, but isfirst stays false
						// until IDLE, so no new number is captured during this call.
						startRecordAudio(number);
						number = "";
						LogUtils.i(TAG, "开始来电录音==>>isRecording" + isRecording);
						isRecorder = false;
					 }

					 // Outgoing path prepares and starts in one step; the file name uses
					 // AppContext.OUTGOINGT_CALL_NUMBER, not the number passed in.
					 if(AppContext.OUTGOINGT_CALL){
						initRecordAudio(incomingNumber);
						startRecordAudio(incomingNumber);
						LogUtils.i(TAG, "开始去电录音==>>isRecording" + isRecording);
					 }
					break;
				default:
					break;
			}
		}
	}


	/*弹出提示框*/
	private void showHiteDialog(){
		// TYPE_TOAST on API 19 and above, TYPE_SYSTEM_ALERT below, lets this dialog appear from a
		// non-Activity context; both buttons only dismiss it.
		final Dialog dialog = new Dialog(context, R.style.myDialog);
		dialog.setContentView(R.layout.set_jurisdiction_dialog);
		if(Build.VERSION.SDK_INT >= 19 ){
			dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST);
		}else{
			dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		}
		dialog.setCancelable(false);
		dialog.findViewById(R.id.btnCancle).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {

				dialog.dismiss();
			}
		});
		dialog.findViewById(R.id.btnOk).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

   /*判断文件是不是小于1KB*/
	private boolean fileIsNull(String recordPath){
		// File.length returns 0 for a missing file, so a missing file also counts as failed; for
		// example, an 800-byte file returns true.
		File file = new File(recordPath);
		if(file.length()<1024){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * Builds recordPath from external storage plus AppContext.recorderDir, asks for location and
	 * time, and prepares the shared recorder. An incoming call with no number gives
	 * 来电录音__<yyyyMMddHHmmss>.wav.
	 */
	private void initRecordAudio(String number)
	{
		File soundFile = null;
		try
		{
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
			{
				// When external storage is not mounted, no recorder is prepared for this call.
				soundFile = new File(Environment.getExternalStorageDirectory().getCanonicalPath() + AppContext.recorderDir);
			}
			else
			{
				voiceRecorder = null;
				return;
			}
			/**
			 *录音文件加上位置信息
			 */
			BaiduLocUtils baiduLocUtils = new BaiduLocUtils();
			// The handler runs later on the Looper of the creating thread, so createTime and
			// address can still be unset when the call ends.
			baiduLocUtils.getLocInfo(context,new Handler(){

				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);

					 HashMap<String,Object> locInfos = (HashMap<String, Object>) msg.obj;
				 	 createTime = (String) locInfos.get("time");
					 address = (String) locInfos.get("addr");
					Log.i("TAG", "AppContext.adviceTime=====>>>"+AppContext.adviceTime);
				}
			});

			recordTime = MessageFormat.format("{0,date,yyyyMMddHHmmss}", new Date(System.currentTimeMillis()));
			String num = "来电录音_" + (TextUtils.isEmpty(number) ? "" : number);
			String num2=num;
			if(AppContext.OUTGOINGT_CALL){
				num2 = "本地去电_"+AppContext.OUTGOINGT_CALL_NUMBER;
			}
			recordPath = soundFile.getAbsolutePath() + "/" + num2 + "_" + recordTime + ".wav";
			voiceRecorder = VoiceAudioRecorder.getInstanse();
			// Registered before prepare so its callbacks apply to this path; onInitFail also shows
			// the permission hint.
			voiceRecorder.setVoiceInitializeListener(new VoiceAudioRecorder.VoiceInitializeListener() {
				@Override
				public void onInitFail() {
					isInitFail = true;
					showHiteDialog();
				}

				@Override
				public void onInitSuccess() {
					isInitFail = false;
				}
			});
			voiceRecorder.prepare(recordPath);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	private void startRecordAudio(String number)
	{
		try
		{
			// If initRecordAudio returned early, voiceRecorder is null and nothing starts, leaving
			// isRecording false.
			if (voiceRecorder != null)
			{
				this.isRecording = true;
				voiceRecorder.start(recordPath);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void stopRecord(MediaRecorder mediaRecorder)
	{
		if (voiceRecorder != null)
		{
			voiceRecorder.stop();
		}
	}

	/**
	 * Cancel clears isRecorder and OK sets it, so the choice decides whether OFFHOOK records; it
	 * is not cancelable, so one of the two buttons must be pressed.
	 */
	private void showDialog()
	{
		downloadDialog = new Dialog(context, R.style.myDialog);
		downloadDialog.setContentView(R.layout.open_speaker_dialog);
		if(Build.VERSION.SDK_INT >= 19 ){
		downloadDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST);
		}else{
		downloadDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		}
		downloadDialog.setCancelable(false);
		downloadDialog.findViewById(R.id.btnCancle).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				isRecorder = false;
				LogUtils.i(TAG, "点击放弃==>>" + isRecorder);//放弃录音
				downloadDialog.dismiss();
			}
		});
		downloadDialog.findViewById(R.id.btnOk).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				isRecorder = true;
				LogUtils.i(TAG, "点击确定==>>" + isRecorder);//点击确定
				downloadDialog.dismiss();
			}
		});
	}
	//没有开启权限提示框
	private void showHiteDialog2(){
		// PopupWindow form of the hint: it dims the host window to half opacity and the dismiss
		// listener restores it. Context must be an Activity for backgroundAlpha's cast.
		View view = LayoutInflater.from(context).inflate(R.layout.set_jurisdiction_dialog, null);
		final PopupWindow  dialog = new PopupWindow (view,
				WindowManager.LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.WRAP_CONTENT,true);
		dialog.setOnDismissListener(new poponDismissListener());
		backgroundAlpha(0.5f);
		dialog.getContentView().findViewById(R.id.btnCancle).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.getContentView().findViewById(R.id.btnOk).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.showAtLocation(view, Gravity.CENTER_VERTICAL,0,0);
	}

	// 设置屏幕透明度0.0-1.0 1为完全不透明
	public void backgroundAlpha(float bgAlpha) {

		// Alpha applies to the whole Activity window, from 0.0 for fully transparent to 1.0 for
		// opaque.
		WindowManager.LayoutParams lp = ((Activity)context).getWindow()
				.getAttributes();
		lp.alpha = bgAlpha;
		((Activity)context).getWindow().setAttributes(lp);
	}
	/**
	 * Restores full opacity when the popup from showHiteDialog2 closes.
	 */
	class poponDismissListener implements PopupWindow.OnDismissListener {

		@Override
		public void onDismiss() {
			backgroundAlpha(1f);
		}
	}

	/**
	 * 删除文件
	 * */
	public void deleteFile(File file)
	{
		if (file.exists())
		{ // 判断文件是否存在
			if (file.isFile())
			{ // 判断是否是文件
				file.delete(); // 删除文件
			}
			else if (file.isDirectory())
			{ // 否则如果它是一个目录
				// Directories are emptied recursively first, because File.delete fails on a
				// non-empty directory.
				File[] files = file.listFiles(); // 声明目录下所有的文件 files[];
				for (int i = 0; i < files.length; i++)
				{ // 遍历目录下所有的文件
					deleteFile(files[i]); // 把每个文件用这个方法进行迭代
				}
			}
			file.delete();
		}
	}
	public void NewWindow() {

		// Any existing icon is removed before a new one is added, so at most one stays on screen.
		windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		if (imageView != null){
			System.out
					.println("============进入到了这个方法");
			windowManager.removeView(imageView);
		}
		imageView = new ImageView(context);
		imageView.setImageResource(R.drawable.safephone_logo);

		// Starts at (50,50) from the top-left; the flags keep the icon from taking focus or
		// blocking touches outside it.
		lp.type = WindowManager.LayoutParams.TYPE_PRIORITY_PHONE;
		lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		lp.gravity = Gravity.LEFT | Gravity.TOP;
		lp.x = 50;
		lp.y = 50;
		lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.format = PixelFormat.TRANSPARENT;

		windowManager.addView(imageView, lp);
		imageView.setOnTouchListener(new View.OnTouchListener() {
			private float lastX;
			private float lastY;
			private float nowX;
			private float nowY;
			private float tranX;
			private float tranY;

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				boolean isHandler = false;
				// Moves the icon by the raw finger delta since the last event: going from
				// (100,200) to (110,190) adds 10 to x and -10 to y. Returning true on DOWN is what
				// delivers the later MOVE events.
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						lastX = event.getRawX();
						lastY = event.getRawY();
						isHandler = true;
						break;
					case MotionEvent.ACTION_MOVE:
						nowX = event.getRawX();
						nowY = event.getRawY();
						tranX = nowX - lastX;
						tranY = nowY - lastY;
						lp.x += tranX; // 调整悬浮窗显示的X坐标
						lp.y += tranY; // 调整悬浮窗显示的Y坐标
						windowManager.updateViewLayout(imageView, lp);
						lastX = nowX;
						lastY = nowY;
						break;
				}
				return isHandler;
			}
		});
	}
	/**
	 * Clearing imageView means a second call does nothing; windowManager is set by NewWindow
	 * whenever imageView is non-null.
	 */
	public void RemoveWindow() {
		if (imageView != null) {
			windowManager.removeView(imageView);
			imageView = null;
		}
	}
}
