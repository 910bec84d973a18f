/*
 * Records phone calls to WAV files. It does this for incoming calls the user agrees to record in a
 * prompt shown while ringing, and for calls flagged by AppContext.OUTGOINGT_CALL. One instance
 * from getInstense holds the prompt dialog and the per-call state: the first non-empty number, the
 * Ok answer in isRecorder, and isRecording. RINGING may show the prompt, OFFHOOK starts
 * VoiceAudioRecorder, and IDLE stops it. At IDLE a non-empty file is saved to LocalRecoderDb, the
 * local-file count in RootFoldersDB is raised, and NewPhoneActivity opens with the path and time,
 * after which the per-call state is reset.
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
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;

import com.renvatia.lanvedor.app.AppContext;
import com.renvatia.lanvedor.db.LocalRecoderDb;
import com.renvatia.lanvedor.db.RootFoldersDB;
import com.renvatia.lanvedor.fycz.R;
import com.renvatia.lanvedor.fycz.ui.activities.NewPhoneActivity;
import com.renvatia.lanvedor.model.bean.LocalRecoderBean;
import com.renvatia.lanvedor.utils.LogUtils;
import com.renvatia.lanvedor.utils.VoiceAudioRecorder;

import java.io.File;
import java.text.MessageFormat;
import java.util.Date;

/**
 * 监听通话状态，按需对来电和去电录音，并将录音保存到本地。
 */
public class TelListener2 extends PhoneStateListener {
	private Dialog downloadDialog;
	private RootFoldersDB rootFoldersDB;
	private String createTime;
	private LocalRecoderDb localRecoderDb;
	private LocalRecoderBean localRecoderBean;
	private String recordPath;
	private boolean isRecording = false;
	/**
	 * Set only by the Ok button of the ringing dialog and cleared once OFFHOOK starts recording
	 * or the call ends, so one answer applies to one call.
	 */
	private boolean isRecorder = false;
	/**
	 * Static master switch set through setRecordState; while it is false, call events are still
	 * handled if an outgoing call is flagged or a recording is running, so a recording always
	 * reaches its IDLE stop.
	 */
	static boolean recordState = false;
	private MediaRecorder mediaRecorder;
	private VoiceAudioRecorder voiceAudioRecorder;
	/**
	 * Lets number keep only the first non-empty incoming number of a call; IDLE sets it back to
	 * true.
	 */
	private boolean isfirst = true;
	private String number = "";
	private String TAG = "TelListener";
	private Context context;

	private static TelListener2 telListener;

	private TelListener2(Context context) {
		this.context = context;
		// The prompt is built once here and reused for every ringing call.
		showDialog();
	}

	/**
	 * The context from the first call is kept; contexts passed on later calls are ignored.
	 */
	public static TelListener2 getInstense(Context context) {
		if (telListener == null) {
			telListener = new TelListener2(context);
		}
		return telListener;
	}

	public void setRecordState(boolean state) {
		recordState = state;
	}

	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		super.onCallStateChanged(state, incomingNumber);
		LogUtils.i(TAG,"state====>>>"+state);
		// 录音功能总开关，是否开启了录音功能
		if (recordState||AppContext.OUTGOINGT_CALL||isRecording) {
			// Example: RINGING with "555" stores "555"; a later OFFHOOK with an empty number
			// leaves it unchanged.
			if (!TextUtils.isEmpty(incomingNumber) && isfirst) {
				number = incomingNumber;
				isfirst = false;
			}
			LogUtils.i(TAG,"state====>>>"+state+"-----"+incomingNumber);
			switch (state) {
			case TelephonyManager.CALL_STATE_RINGING:
				LogUtils.i(TAG,"===============CALL_STATE_RINGING==============");
				MatchRecorderStatus matchRecorderStatus = new MatchRecorderStatus();
				// The prompt is shown only when MatchRecorderStatus says this number should be
				// recorded; the answer arrives later through the dialog buttons.
				boolean recoard = matchRecorderStatus.isRecoard(context,
						incomingNumber);
				LogUtils.i(TAG,"recoard====>>>"+recoard);
				if (recoard) {
					if (downloadDialog != null) {
						downloadDialog.show();
					}
				}
				break;
			case TelephonyManager.CALL_STATE_IDLE:
				LogUtils.i(TAG,"===============CALL_STATE_IDLE==============");
				// 挂机状态
				   if (downloadDialog != null) {
					if (downloadDialog.isShowing()) {
						downloadDialog.dismiss();
					}
				   }
				LogUtils.i(TAG,"isRecording====>>>"+isRecording);
				if (isRecording) {
					// Stopping comes before the length check so the file is complete when it is
					// measured and saved.
					stopRecord(mediaRecorder);
					isRecording = false;
					if (!TextUtils.isEmpty(recordPath)) {
						// An empty file is not saved; the set_jurisdiction_dialog hint is shown
						// instead.
						if (fileIsNull(recordPath)) {
							showHiteDialog();
						} else {
							if (rootFoldersDB == null) {
								rootFoldersDB = RootFoldersDB
										.getInstance(context);
							}
							localRecoderBean = new LocalRecoderBean();
							localRecoderBean.filepath = recordPath;
							localRecoderBean.isUpload = "no";
							localRecoderBean.time = createTime;
							localRecoderBean.userId = AppContext.getUserId(context);
							if (localRecoderDb == null) {
								localRecoderDb = LocalRecoderDb
										.getInstance(context);
							}
							localRecoderDb.save(localRecoderBean);
							// The finally block opens NewPhoneActivity even if raising the folder
							// count throws.
							try {
								rootFoldersDB.updateDataNumAddByName(
										"本地文件",AppContext.getUserId(context));
							} catch (Exception e) {
								e.printStackTrace();
								LogUtils.log(TAG, e, Log.DEBUG);
							}finally{
								Intent intent = new Intent(context,
										NewPhoneActivity.class);
								intent.putExtra("path",recordPath);
								intent.putExtra("phone_recoder_time", createTime);
								LogUtils.log(TAG, "====11qian====", Log.DEBUG);
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								LogUtils.log(TAG, "====22hou====", Log.DEBUG);
								context.startActivity(intent);
							}
						
						}
					}
				}	
				// Resets the per-call state and the shared outgoing flag so the next call starts
				// fresh.
				isfirst = true;
				number = "";
				isRecorder = false;
				AppContext.OUTGOINGT_CALL = false;
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK:
				LogUtils.i(TAG,"===============CALL_STATE_OFFHOOK==============");
				// Incoming call answered after Ok: recording starts with the stored number, and
				// the flag is cleared so one answer covers one call.
				if (isRecorder) {
					startRecordAudio(number);
					number = "";
					isRecording = true;
					isRecorder = false;
				}
				// Outgoing calls are recorded without a prompt.
				if (AppContext.OUTGOINGT_CALL) {
					startRecordAudio(number);
					isRecording = true;
				}
				break;
			}
		}
	}

	private void showHiteDialog() {
		final Dialog dialog = new Dialog(context, R.style.myDialog);
		dialog.setContentView(R.layout.set_jurisdiction_dialog);
		// TYPE_SYSTEM_ALERT lets the dialog appear from this listener, which has no activity
		// window of its own.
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
	 * File.length also returns 0 for a missing file, so a file that was never written counts as
	 * empty.
	 */
	private boolean fileIsNull(String path) {
		File file = new File(path);
		if (file.length() == 0)
			return true;
		return false;
	}

	private void startRecordAudio(String number) {
		Log.i("TAG", "开始"+number);
		try {
			File soundFile = null;
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				soundFile = new File(Environment.getExternalStorageDirectory()
						.getCanonicalPath() + AppContext.recorderDir);
			}

			// createTime is the readable timestamp stored with the record; recordTime has no
			// spaces or separators, so it can go in the file name.
			createTime = MessageFormat.format("{0,date,yyyy-MM-dd HH:mm:ss}",
					new Date(System.currentTimeMillis()));
			String recordTime = MessageFormat.format("{0,date,yyyyMMddHHmmss}",
					new Date(System.currentTimeMillis()));
			// A null number becomes "", so the name never contains the text "null".
			if (TextUtils.isEmpty(number)) {
				number = "";
			}
			String callType = "本地来电";
			if(AppContext.OUTGOINGT_CALL){
				callType = "本地去电";
			}
			// Builds dir/label_number_stamp.wav; an empty number gives label__stamp.wav.
			recordPath = soundFile.getAbsolutePath()
					+ "/"
					+ callType+ "_"
					+ number+ "_"
					+ recordTime+ ".wav";
			Log.i("TAG", "recordPath===>"+recordPath);
			voiceAudioRecorder = VoiceAudioRecorder.getInstanse();
			voiceAudioRecorder.start(recordPath);
			Log.i("TAG", "start===>");
		} catch (Exception e) {
			// If external storage is not mounted, soundFile stays null and the path build throws;
			// clearing recordPath makes IDLE skip saving.
			recordPath = null;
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
						downloadDialog.dismiss();
					}
				});
		downloadDialog.findViewById(R.id.btnOk).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						isRecorder = true;
						downloadDialog.dismiss();
						
					}
				});
	}

}
