/*
 * Records incoming calls the user confirms, driven by call-state callbacks, and saves each
 * recording to LocalRecoderDb. RINGING shows a confirmation dialog when MatchRecorderStatus
 * matches the caller, and its OK button sets isRecorder. OFFHOOK then builds the file path and
 * starts the shared VoiceAudioRecorder. IDLE stops it, saves a LocalRecoderBean, updates the 本地文件
 * folder entry and opens NewPhoneActivity with the path and start time. A single shared instance
 * holds this per-call state, which IDLE resets.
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
 * 电话状态监听器
 * */
public class TelListener1 extends PhoneStateListener
{

	/**
	 * Shared instance; later getInstense calls ignore their context and return it.
	 */
	private static TelListener1 telListener;

	private Context context;

	private MediaRecorder mediaRecorder;

	private boolean isRecording = false;

	/**
	 * recordPath is set at OFFHOOK and becomes null if starting throws; createTime is the readable
	 * start time yyyy-MM-dd HH:mm:ss.
	 */
	private String recordPath, createTime;

	private LocalRecoderDb localRecoderDb;

	private RootFoldersDB rootFoldersDB;

	private VoiceAudioRecorder voiceRecorder;

	private Dialog downloadDialog;

	/**
	 * Set by the dialog's OK button and consumed at OFFHOOK.
	 */
	private boolean isRecorder = false;

	private LocalRecoderBean localRecoderBean;

	/**
	 * Lets only the first non-empty number of a call be kept until IDLE resets it.
	 */
	private boolean isfirst = true;

	private String number = "";

	private String TAG = "TelListener";

	private TelListener1(Context context)
	{
		this.context = context;
		showDialog();
	}

	public static TelListener1 getInstense(Context context)
	{
		if (telListener == null)
			telListener = new TelListener1(context);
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
		LogUtils.i(TAG, "state====>>>"+state);
		// recordState gates this listener, and a running recording still gets its hang-up; there is
		// no outgoing-call path here.
		if(recordState||isRecording){
			if (!TextUtils.isEmpty(incomingNumber) && isfirst)
			{
				number = incomingNumber;
				isfirst = false;
			}
			LogUtils.i(TAG, "state====>>>"+state+"-----"+incomingNumber);
			switch (state)
			{
				case TelephonyManager.CALL_STATE_IDLE:
					LogUtils.i(TAG, "===============CALL_STATE_IDLE==============");
					// Dismissed at hang-up so a missed or rejected call does not leave the
					// question on screen.
					if (downloadDialog != null && downloadDialog.isShowing())
					{
						downloadDialog.dismiss();
					}
					LogUtils.i(TAG, "isRecording====>>>" + isRecording);
					if (isRecording)
					{
						stopRecord(mediaRecorder);
						isRecording = false;
						if (!TextUtils.isEmpty(recordPath))
						{
							// Here only a zero-length or missing file counts as failed. isfirst is
							// reset before the break.
							if (fileIsNull(recordPath))
							{
								showHiteDialog();
								isfirst = true;
								break;
							}else{
								if (rootFoldersDB == null)
									rootFoldersDB = RootFoldersDB.getInstance(context);
								localRecoderBean = new LocalRecoderBean();
								localRecoderBean.filepath = recordPath;
								localRecoderBean.isUpload = "no";
								// The stored time is when recording began, not when the call
								// ended.
								localRecoderBean.time = createTime;
								localRecoderBean.userId= AppContext.getUserId(context);
								if (localRecoderDb == null)
									localRecoderDb = LocalRecoderDb.getInstance(context);
								localRecoderDb.save(localRecoderBean);

								try
								{
									rootFoldersDB.updateDataNumAddByName("本地文件",AppContext.getUserId(context));
								}
								catch (Exception e)
								{
									e.printStackTrace();
									com.renvatia.lanvedor.utils.LogUtils.log(TAG, e, Log.DEBUG);
								}
								finally
								{
									// Inside finally, so the activity opens with the path and
									// start time even when the folder update throws.
									Intent intent = new Intent(context, NewPhoneActivity.class);
									intent.putExtra("path", recordPath);
									intent.putExtra("phone_recoder_time", createTime);
									com.renvatia.lanvedor.utils.LogUtils.log(TAG, "====11qian====", Log.DEBUG);
									intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									com.renvatia.lanvedor.utils.LogUtils.log(TAG, "====22hou====", Log.DEBUG);
									context.startActivity(intent);
								}
							}
						}
					}

					// Resetting isRecorder stops an answer from this call from starting a
					// recording on the next call.
					isfirst = true;
					isRecorder = false;
					break;
				case TelephonyManager.CALL_STATE_RINGING:
					LogUtils.i(TAG, "===============CALL_STATE_RINGING==============");
					boolean recoard = new MatchRecorderStatus().isRecoard(context, incomingNumber);
					LogUtils.i(TAG, "recoard====>>>"+recoard);
					/** 判断是否录音，非录音时不需要弹出确认dialog **/
					if (recoard && downloadDialog != null)
					{
						// The dialog appears only for numbers that MatchRecorderStatus says to
						// record.
						downloadDialog.show();
					}
					break;
				case TelephonyManager.CALL_STATE_OFFHOOK:
					LogUtils.i(TAG, "===============CALL_STATE_OFFHOOK==============");
					// If starting throws, recordPath is null and IDLE stops the recorder but skips
					// saving.
					if (isRecorder)
					{
						startRecordAudio(number);
						number = "";
						isRecording = true;
						isRecorder = false;
					}
					break;
				default:
					break;
			}
		}

	}


	/*弹出提示框*/
	private void showHiteDialog(){
		final Dialog dialog = new Dialog(context, R.style.myDialog);
		dialog.setContentView(R.layout.set_jurisdiction_dialog);
		// Uses TYPE_SYSTEM_ALERT on every API level so it can appear from a non-Activity context.
		dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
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


	/**
	 * Only a zero-length file counts as failed, and a missing file also reports length 0.
	 */
	private boolean fileIsNull(String recordPath){
		File file = new File(recordPath);
		if(file.length()==0){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * File name is 本地来电_<number>_<yyyyMMddHHmmss>.wav; with external storage not mounted soundFile
	 * stays null, the path build throws, and the catch sets recordPath to null.
	 */
	private void startRecordAudio(String number)
	{
		Log.i("TAG","开始"+number);
		File soundFile = null;
		try
		{
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
			{
				soundFile = new File(Environment.getExternalStorageDirectory().getCanonicalPath() + AppContext.recorderDir);
			}
			// The two timestamps come from separate clock reads, so they can differ by a second.
			createTime = MessageFormat.format("{0,date,yyyy-MM-dd HH:mm:ss}", new Date(System.currentTimeMillis()));
			String recordTime = MessageFormat.format("{0,date,yyyyMMddHHmmss}", new Date(System.currentTimeMillis()));
			String num = "" + (TextUtils.isEmpty(number) ? "" : number);
			recordPath = soundFile.getAbsolutePath() + "/" + "本地来电_" + num + "_" + recordTime + ".wav";
			Log.i("TAG","recordPath===>"+recordPath);
			voiceRecorder = VoiceAudioRecorder.getInstanse();
			voiceRecorder.start(recordPath);
			Log.i("TAG","start===>");
		}
		catch (Exception e)
		{
			recordPath = null;
			e.printStackTrace();
		}
	}

	/**
	 * Stops the shared recorder if this instance has ever started one.
	 */
	private void stopRecord(MediaRecorder mediaRecorder)
	{
		if (voiceRecorder != null)
		{
			voiceRecorder.stop();
		}
	}

	private void showDialog()
	{
		// Built once at construction and reused for every matching ring; it is not cancelable, so
		// one of the two buttons must be pressed.
		downloadDialog = new Dialog(context, R.style.myDialog);
		downloadDialog.setContentView(R.layout.open_speaker_dialog);
		downloadDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		downloadDialog.setCancelable(false);
		downloadDialog.findViewById(R.id.btnCancle).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				isRecorder = false;
				downloadDialog.dismiss();
			}
		});
		downloadDialog.findViewById(R.id.btnOk).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				isRecorder = true;
				downloadDialog.dismiss();
			}
		});
	}
}
