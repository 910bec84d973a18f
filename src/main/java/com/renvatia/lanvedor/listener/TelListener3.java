/*
 * Records phone calls to WAV files. It does this for incoming calls the user approves in a prompt
 * shown while ringing, and for outgoing calls flagged by AppContext.OUTGOINGT_CALL. One instance
 * from getInstense holds the prompt dialog and the per-call flags: RINGING may show the prompt,
 * OFFHOOK starts VoiceAudioRecorder, and IDLE stops it. A non-empty file is saved to LocalFileDb
 * with a call type, the current location address and an MD5 hash; the local-file count in
 * RootFoldersDB is raised, and NewPhoneActivity opens with path, time and type. IDLE then clears
 * the per-call flags and the outgoing flag.
 */
package com.renvatia.lanvedor.listener;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Environment;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;

import com.renvatia.lanvedor.app.AppContext;
import com.renvatia.lanvedor.db.LocalFileDb;
import com.renvatia.lanvedor.db.RootFoldersDB;
import com.renvatia.lanvedor.fycz.R;
import com.renvatia.lanvedor.fycz.ui.activities.NewPhoneActivity;
import com.renvatia.lanvedor.model.bean.LocalFileBean;
import com.renvatia.lanvedor.utils.FileMD5Util;
import com.renvatia.lanvedor.utils.GPSUtils;
import com.renvatia.lanvedor.utils.LogUtils;
import com.renvatia.lanvedor.utils.VoiceAudioRecorder;

import java.io.File;
import java.text.MessageFormat;
import java.util.Date;

/**
 * 监听通话状态，按需对来电和去电录音，并将录音保存到本地。
 */
public class TelListener3 extends PhoneStateListener {
	private Dialog downloadDialog;
	private RootFoldersDB rootFoldersDB;
	private String createTime;
	private LocalFileDb localFileDb;
	private LocalFileBean localFileBean;
	private String recordPath;
	private boolean isRecording = false;
	/**
	 * Set only by the prompt's Ok button and cleared once recording starts or the call ends, so
	 * one answer applies to one call.
	 */
	private boolean isRecorder = false;
	/**
	 * Static master switch; events are still handled while it is false if an outgoing call is
	 * flagged or a recording is running.
	 */
	static boolean recordState = false;
	private MediaRecorder mediaRecorder;
	private VoiceAudioRecorder voiceAudioRecorder;
	private boolean isfirst = true;
	private String number = "";
	private String TAG = "TelListener";
	private Context context;

	private static TelListener3 telListener;

	private TelListener3(Context context) {
		this.context = context;
		showDialog();
	}

	public static TelListener3 getInstense(Context context) {
		if (telListener == null) {
			telListener = new TelListener3(context);
		}
		return telListener;
	}

	public void setRecordState(boolean state) {
		recordState = state;
	}

	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		super.onCallStateChanged(state, incomingNumber);
		// 录音功能总开关，是否开启了录音功能
		if (recordState||AppContext.OUTGOINGT_CALL||isRecording) {
			// Keeps only the first non-empty number of a call; IDLE sets isfirst back so the next
			// call can replace it.
			if (!TextUtils.isEmpty(incomingNumber) && isfirst) {
				number = incomingNumber;
				isfirst = false;
			}
			switch (state) {
			case TelephonyManager.CALL_STATE_RINGING:
				MatchRecorderStatus matchRecorderStatus = new MatchRecorderStatus();
				// The prompt is shown only when MatchRecorderStatus approves this number.
				boolean recoard = matchRecorderStatus.isRecoard(context,
						incomingNumber);
				LogUtils.i(TAG, "CALL_STATE_RINGING====>>>来电+recoard==>>" + recoard);
				if (recoard) {
					if (downloadDialog != null) {
						downloadDialog.show();
					}
				}
				break;
			case TelephonyManager.CALL_STATE_IDLE:
				LogUtils.i(TAG, "CALL_STATE_IDLE====>>>空闲");
				// 挂机状态
				if (downloadDialog != null) {
					if (downloadDialog.isShowing()) {
						downloadDialog.dismiss();
					}
				}
				LogUtils.i(TAG, "isRecording====>>>没有录音");
				if (isRecording) {
					// Stopping first means the length check and the MD5 hash both see the finished
					// file.
					stopRecord(mediaRecorder);
					isRecording = false;
					if (!TextUtils.isEmpty(recordPath)) {
						if (fileIsNull(recordPath)) {
							showHiteDialog();
						} else {
							if (rootFoldersDB == null) {
								rootFoldersDB = RootFoldersDB
										.getInstance(context);
							}
							localFileBean = new LocalFileBean();
							localFileBean.filepath = recordPath;
							localFileBean.isUpload = "no";
							localFileBean.time = createTime;
							// OUTGOINGT_CALL is read here and at the intent before IDLE clears it,
							// so the clearing must stay after these reads; "2" is outgoing and "1"
							// is incoming.
							if(AppContext.OUTGOINGT_CALL){
								localFileBean.type = "2";// 去电
							}else{
								localFileBean.type = "1";// 来电
							}
							// The address is taken at hang-up, not when recording began.
							localFileBean.address = GPSUtils
									.getInstance(context)
									.getLocationAddress();
							localFileBean.hashValue = FileMD5Util
									.md5sum(recordPath);
							localFileBean.userId = AppContext.getUserId(context);
							if (localFileDb == null) {
								localFileDb = LocalFileDb.getInstance(context);
							}
							localFileDb.save(localFileBean);
							// The finally block opens NewPhoneActivity even if raising the folder
							// count throws.
							try {
								rootFoldersDB.updateDataNumAddByName(
										"本地文件", AppContext.getUserId(context));
							} catch (Exception e) {
								e.printStackTrace();
							} finally {
								Intent intent = new Intent(context,
										NewPhoneActivity.class);
								intent.putExtra("path", recordPath);
								intent.putExtra("phone_recoder_time",
										createTime);
								String type = "1";
								if(AppContext.OUTGOINGT_CALL){
									type = "2";
								}
								intent.putExtra("type", type);
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								context.startActivity(intent);
							}
						}
					}
				}
				// Resets the per-call flags and the shared outgoing flag for the next call.
				isfirst = true;
				isRecorder = false;
				AppContext.OUTGOINGT_CALL = false;
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK:
				// Incoming call approved through Ok: recording starts with the number stored at
				// ringing.
				if (isRecorder) {
					startRecordAudio(number);
					number = "";
					isRecording = true;
					LogUtils.i(TAG, "开始来电录音==>>isRecording" + isRecording);
					isRecorder = false;
				} 
				if (AppContext.OUTGOINGT_CALL) {
					// With the outgoing flag set, startRecordAudio names the file with
					// AppContext.OUTGOINGT_CALL_NUMBER, so the number passed here does not appear
					// in the name.
					startRecordAudio(incomingNumber);
					isRecording = true;	
					LogUtils.i(TAG, "开始去电录音==>>isRecording" + isRecording);
				}
				break;
			}
		}
	}

	private void showHiteDialog() {
		final Dialog dialog = new Dialog(context, R.style.myDialog);
		dialog.setContentView(R.layout.set_jurisdiction_dialog);
		dialog.getWindow().setType(
				WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		dialog.setCancelable(false);
		dialog.findViewById(R.id.btnCancle).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
		dialog.findViewById(R.id.btnOk).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
		dialog.show();
	}

	/**
	 * File.length returns 0 for a missing file too, so an unwritten recording counts as empty.
	 */
	private boolean fileIsNull(String path) {
		File file = new File(path);
		if (file.length() == 0)
			return true;
		return false;
	}

	private void startRecordAudio(String number) {
		try {
			// Cleared first so that a failure before the path is built leaves it null, and IDLE
			// then skips saving.
			recordPath = null;
			File soundFile = null;
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				soundFile = new File(Environment.getExternalStorageDirectory()
						.getCanonicalPath() + AppContext.recorderDir);
			}

			// One timestamp is the readable time stored with the record; the other has no
			// separators, for the file name.
			createTime = MessageFormat.format("{0,date,yyyy-MM-dd HH:mm:ss}",
					new Date(System.currentTimeMillis()));
			String recordTime = MessageFormat.format("{0,date,yyyyMMddHHmmss}",
					new Date(System.currentTimeMillis()));
			if (TextUtils.isEmpty(number)) {
				number = "";
			}

			// Example: an incoming call from "555" gives the label 本地来电_555; an empty number gives
			// 本地来电_ followed by the stamp's own underscore.
			String callType = "本地来电" + "_" + number;
			if(AppContext.OUTGOINGT_CALL){
				callType = "本地去电" + "_" + AppContext.OUTGOINGT_CALL_NUMBER;
			}
			recordPath = soundFile.getAbsolutePath() + "/" + callType + "_"
					+ recordTime + ".wav";
			voiceAudioRecorder = VoiceAudioRecorder.getInstanse();
			// Registered before start; onInitFail shows the same hint dialog as an empty file at
			// hang-up.
			voiceAudioRecorder.setVoiceInitializeListener(new VoiceAudioRecorder.VoiceInitializeListener(){

				@Override
				public void onInitFail() {
					showHiteDialog();
				}

				@Override
				public void onInitSuccess() {
					
				}
				
			});
			voiceAudioRecorder.start(recordPath);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void stopRecord(MediaRecorder mediaRecorder) {
		if (voiceAudioRecorder != null) {
			voiceAudioRecorder.stop();
		}
	}

	/**
	 * Ok sets isRecorder, which OFFHOOK reads; Cancel clears it; both close the prompt.
	 */
	private void showDialog() {
		downloadDialog = new Dialog(context, R.style.myDialog);
		downloadDialog.setContentView(R.layout.open_speaker_dialog);
		downloadDialog.getWindow().setType(
				WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		downloadDialog.setCancelable(false);
		downloadDialog.findViewById(R.id.btnCancle).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						isRecorder = false;
						LogUtils.i(TAG, "点击放弃==>>"+isRecorder);
						downloadDialog.dismiss();
					}
				});
		downloadDialog.findViewById(R.id.btnOk).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						isRecorder = true;
						LogUtils.i(TAG, "点击确定==>>"+isRecorder);
						downloadDialog.dismiss();

					}
				});
	}

}
