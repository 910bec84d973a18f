/*
 * Records audio to a timestamped wav file, logs the recording in a local table, and offers
 * playback and upload. The start button calls startRecordAudio, and a null recordPath afterwards
 * means the start failed and the UI stays idle. Stop ends the recorder, saves a LocalRecoderBean
 * marked "no" for upload, bumps the count of the "本地文件" folder, and reveals the play and upload
 * menu. The isRecording flag guards the back button, the back key and stopRecord. The playback
 * dialog drives MediaPlayerUtils through a small state machine kept in playStatus.
 */
package com.renvatia.lanvedor.fycz.ui.activities;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.renvatia.lanvedor.app.AppContext;
import com.renvatia.lanvedor.db.LocalRecoderDb;
import com.renvatia.lanvedor.db.RootFoldersDB;
import com.renvatia.lanvedor.fycz.R;
import com.renvatia.lanvedor.model.bean.LocalRecoderBean;
import com.renvatia.lanvedor.ui.components.recorder.RecorderAnimImageView;
import com.renvatia.lanvedor.ui.components.recorder.Timer;
import com.renvatia.lanvedor.utils.MediaPlayerUtils;
import com.renvatia.lanvedor.utils.MediaPlayerUtils.OnPlayerActionStatusListener;
import com.renvatia.lanvedor.utils.Toaster;
import com.renvatia.lanvedor.utils.VoiceAudioRecorder;

import java.text.MessageFormat;
import java.util.Date;

public class LiveRecordingActivity1 extends BaseActivity implements
		OnClickListener {
	private RecorderAnimImageView recorder;
	/**
	 * True from a successful start until stop. Leaving the screen is blocked while it is set.
	 */
	private boolean isRecording = false;
	private Button btnBack;
	private ImageView btnRight;
	private ImageView btnStart, btnStop;
	private Button btnPause;
	private TextView tvPath, tvUpload, tvPlay, tvTitle;
	private Timer timer;
	private LinearLayout llMenu;
	private LocalRecoderBean localRecoderBean;
	private MediaRecorder mediaRecorder;
	private String startTime;
	private LocalRecoderDb localRecoderDb;
	private RootFoldersDB rootFoldersDB;
	private MediaPlayerUtils mediaPlayer;
	/**
	 * Both are rebuilt on every start; recordPath is reused by the save, playback and upload
	 * steps.
	 */
	private String fileName, recordPath;
	int playStatus = 1;// -1:未播放 0:已暂停 1:正在播放
	private VoiceAudioRecorder voiceAudioRecorder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_liverecording);
		initHeaderView();
		initData();
		buildComponents();
	}

	@Override
	protected void processExtraData() {

	}

	@Override
	protected void initData() {
		// Creates the recorder only once, even if initData runs again.
		if (mediaRecorder == null) {
			mediaRecorder = new MediaRecorder();
		}
	}

	private void initHeaderView() {
		btnBack = (Button) findViewById(R.id.btnTLeft);
		btnRight = (ImageView) findViewById(R.id.ivRight);
		tvTitle = (TextView) findViewById(R.id.tvTopTitle);
		btnBack.setVisibility(View.VISIBLE);
		tvTitle.setVisibility(View.VISIBLE);
		btnRight.setVisibility(View.GONE);
		tvTitle.setText("现场录音");
		btnBack.setBackgroundResource(R.drawable.back);
		btnBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Keeps the user on the screen while recording is in progress.
				if (isRecording) {
					Toaster.toast(LiveRecordingActivity1.this, "正在录音，请勿退出",
							Toast.LENGTH_SHORT);
				} else {
					finish();
				}
			}
		});
	}

	@Override
	protected void buildComponents() {
		timer = (Timer) findViewById(R.id.timer);
		recorder = (RecorderAnimImageView) findViewById(R.id.recoder);
		btnStart = (ImageView) findViewById(R.id.btn_start_record);
		btnStop = (ImageView) findViewById(R.id.btn_stop_record);
		btnPause = (Button) findViewById(R.id.btn_pause_record);
		btnStart.setOnClickListener(this);
		btnStop.setOnClickListener(this);
		btnPause.setOnClickListener(this);
		// Initial state: only start is enabled, and the stop and pause buttons become usable only
		// after a successful start.
		btnStart.setEnabled(true);
		btnStop.setEnabled(false);
		btnPause.setEnabled(false);
		tvPath = (TextView) findViewById(R.id.tvPath);
		llMenu = (LinearLayout) findViewById(R.id.llMenu);
		tvPath.setVisibility(View.GONE);
		llMenu.setVisibility(View.GONE);
		tvPlay = (TextView) findViewById(R.id.tvPlay);
		tvUpload = (TextView) findViewById(R.id.tvUpload);
		tvPlay.setOnClickListener(this);
		tvUpload.setOnClickListener(this);
	}

	@Override
	protected void getData() {

	}

	@Override
	protected void updateUI(Object commandObject) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// 点击暂停按钮
		case R.id.btn_pause_record:
			break;
		// 点击停止按钮
		case R.id.btn_stop_record:
			// The database save runs only for an active recording, but the buttons are reset and
			// the menu is shown either way.
			if (isRecording) {
				// Must run while isRecording is still true, because stopRecord calls the
				// recorder's stop only under that flag.
				stopRecord();
				timer.stopTimer();
				isRecording = false;
				recorder.stopAnimation();
				// Both database helpers are fetched lazily on first use and then kept in fields.
				if (rootFoldersDB == null) {
					rootFoldersDB = RootFoldersDB.getInstance(this);
				}
				localRecoderBean = new LocalRecoderBean();
				localRecoderBean.filepath = recordPath;
				// "no" marks the recording as not yet uploaded; the upload handler checks this
				// field for "yes" and "no_yes".
				localRecoderBean.isUpload = "no";
				localRecoderBean.time = startTime;
				localRecoderBean.userId = AppContext.getUserId(this);
				if (localRecoderDb == null) {
					localRecoderDb = LocalRecoderDb.getInstance(this);
				}
				localRecoderDb.save(localRecoderBean);
				rootFoldersDB.updateDataNumAddByName("本地文件",
						AppContext.getUserId(this));
			}
			btnStart.setEnabled(true);
			btnStop.setEnabled(false);
			btnPause.setEnabled(false);
			tvPath.setText("文件已保存到" + AppContext.recorderDir + "目录下");
			tvPath.setVisibility(View.VISIBLE);
			llMenu.setVisibility(View.VISIBLE);
			Animation in = AnimationUtils
					.loadAnimation(this, R.anim.dialog_enter);
			llMenu.setAnimation(in);
			break;
		// 点击录音按钮
		case R.id.btn_start_record:
			if (!isRecording) {

				this.startRecordAudio();
				// recordPath is null when storage is not mounted or the start threw, so the timer
				// and animation are never started.
				if (recordPath == null) {
					llMenu.setVisibility(View.GONE);
					Toaster.toast(getApplicationContext(), "录音启动失败",
							Toast.LENGTH_SHORT);
					break;
				}
				// The timer is reset before starting, so each recording counts up from zero.
				timer.reset();
				timer.startTimer();
				recorder.startAnimation();
				isRecording = true;
				btnStart.setEnabled(false);
				btnStop.setEnabled(true);
				btnPause.setEnabled(true);
				tvPath.setVisibility(View.GONE);
				llMenu.setVisibility(View.GONE);
				in = AnimationUtils.loadAnimation(this, R.anim.dialog_exit);
				llMenu.setAnimation(in);
				Toaster.toast(getApplicationContext(), "为保证录音质量，请靠近声源",
						Toast.LENGTH_SHORT);
			}
			break;
		// 弹出播放窗口
		case R.id.tvPlay:
			showPlayDialog();
			break;
		// 上传按钮
		case R.id.tvUpload:
			if (localRecoderDb == null) {
				localRecoderDb = LocalRecoderDb.getInstance(this);
			}
			// 判断本地文件表中是否有本地录音的数据
			LocalRecoderBean queryBySig = localRecoderDb.queryBySig(recordPath,
					AppContext.user1.userID);
			// An upload is refused if the row is marked "yes" (already uploaded) or "no_yes"
			// (already queued). A missing row or any other value goes ahead.
			if (queryBySig != null) {
				if ("yes".equals(queryBySig.isUpload)) {
					Toaster.toast(LiveRecordingActivity1.this, "已经上传过了",
							Toast.LENGTH_SHORT);
					break;
				}
				if ("no_yes".equals(queryBySig.isUpload)) {
					Toaster.toast(LiveRecordingActivity1.this, "上传列表中已经存在",
							Toast.LENGTH_SHORT);
					break;
				}
			}
			String[] arr = new String[1];
			arr[0] = recordPath;
			// The path and id arrays are parallel by index; here each holds one entry, with the id
			// made from the current time in milliseconds.
			String[] taskArrayTimeIds = new String[arr.length];
			taskArrayTimeIds[0] = System.currentTimeMillis() + "";
			Intent intent = new Intent(this,
					LocalUploadActivity.class);
			intent.putExtra("type", 5);
			intent.putExtra("filePath", arr);
			intent.putExtra("taskArrayTimeIds", taskArrayTimeIds);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	// 播放录音对话框
	private void showPlayDialog() {
		final android.app.Dialog downloadDialog = new Dialog(this,
				R.style.myDialog);
		downloadDialog.setContentView(R.layout.play_living_dialog);
		downloadDialog.getWindow().setType(
				WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		// The dialog cannot be dismissed by tapping outside, so tvCancel is the path that stops
		// playback before closing.
		downloadDialog.setCancelable(false);// 只能通过取消键关闭
		downloadDialog.findViewById(R.id.tvCancel).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (mediaPlayer != null) {
							mediaPlayer.stop();
							playStatus = -1;
						}
						downloadDialog.dismiss();
					}
				});

		final SeekBar sbProgress = (SeekBar) downloadDialog
				.findViewById(R.id.sbProgress);
		final TextView tvfileName = (TextView) downloadDialog
				.findViewById(R.id.fileName);
		final TextView tvTime = (TextView) downloadDialog
				.findViewById(R.id.tvTime);
		tvfileName.setText("文件名:" + fileName);
		final ImageView ivPlayer = (ImageView) downloadDialog
				.findViewById(R.id.ivPlayer);
		sbProgress.setProgress(0);

		// Playback time starts at zero against the recording length the timer reports.
		tvTime.setText(formatTimer(0) + "/" + timer.getTime());
		mediaPlayer = new MediaPlayerUtils();
		mediaPlayer
				.setOnProgressListener(new OnPlayerActionStatusListener() {
					@Override
					public void onShowProgress(int progress, int total) {
						Log.i("TAG", "total====>>>" + total);
						// Guards the division below, because a zero total would throw. For
						// example, progress 30000 and total 120000 give a bar value of 25.
						if (total == 0) {
							total = 1;
						}
						int p = progress * 100 / total;
						sbProgress.setProgress(p);
						tvTime.setText(formatTimer(progress) + "/"
								+ formatTimer(total));
					}

					@Override
					public void onComplete(int total) {
						playStatus = -1;
						ivPlayer.setImageResource(R.drawable.btn_file_play);
						sbProgress.setProgress(100);
						tvTime.setText(formatTimer(total) + "/"
								+ formatTimer(total));
					}
				});

		mediaPlayer.start(recordPath);
		ivPlayer.setImageResource(R.drawable.btn_file_pause);
		playStatus = 1;
		ivPlayer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Playing (1) pauses, paused (0) resumes, and finished or stopped (-1) restarts
				// from the file.
				switch (playStatus) {
				case 1:
					Log.i("TAG", "暂停======" + playStatus);
					mediaPlayer.pause();
					ivPlayer.setImageResource(R.drawable.btn_file_play);
					playStatus = 0;
					break;
				case 0:
					mediaPlayer.resume();
					ivPlayer.setImageResource(R.drawable.btn_file_pause);
					playStatus = 1;
					break;
				case -1:
					mediaPlayer.start(recordPath);
					ivPlayer.setImageResource(R.drawable.btn_file_pause);
					playStatus = 1;
					break;
				default:
					break;
				}
			}
		});
		// 拖动进度条
		sbProgress
				.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						if (mediaPlayer != null) {
							// Passes the bar position, which is kept in the range 0 to 100 by
							// onShowProgress.
							mediaPlayer.seekTo(seekBar.getProgress());
						}
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
					}
				});
		downloadDialog.show();
	}

	/**
	 * 开始录音
	 */
	private void startRecordAudio() {
		try {
			// Two formats of the same moment: a readable one stored as the record time, and a
			// compact digits-only one used in the file name.
			startTime = MessageFormat.format("{0,date,yyyy-MM-dd HH:mm:ss}",
					new Object[] { new Date(System.currentTimeMillis()) });
			String recordTime = MessageFormat.format("{0,date,yyyyMMddHHmmss}",
					new Object[] { new Date(System.currentTimeMillis()) });
			fileName = "本地录音_" + recordTime + ".wav";

			// Cleared first, so a failed start cannot leave the previous recording's path behind.
			recordPath = null;
			// If storage is not mounted the path stays null. The caller treats that as a failure
			// even though start is still called.
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				recordPath = Environment.getExternalStorageDirectory()
						+ AppContext.recorderDir + fileName;
			}

			voiceAudioRecorder = VoiceAudioRecorder.getInstanse();
            voiceAudioRecorder.start(recordPath);

		} catch (Exception e) {
			e.printStackTrace();
			// Any exception also nulls the path, so the click handler shows the failure message.
			recordPath = null;
		}
	}

	/**
	 * 停止录音
	 */
	private void stopRecord() {
		// Does nothing unless a recording is active, so calling it from onDestroy after a normal
		// stop does no harm.
		if (voiceAudioRecorder != null && isRecording) {
			voiceAudioRecorder.stop();
			isRecording = false;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops an in-progress recording if the activity is destroyed while recording.
		stopRecord();
	}

	/**
	 * 将时间格式化
	 */
	private String formatTimer(int time) {
		String timer = "";
		// Converts milliseconds to whole seconds. For example, 75000 gives 75 s, which becomes
		// "01:15", and 3725000 gives "01:02:05". A value of 86400 s or more returns an empty
		// string.
		time = time / 1000;
		if (time < 60) {
			// Under a minute the minutes field is fixed at "00", so 7 s becomes "00:07".
			timer = time < 10 ? "00" + ":0" + time : "00" + ":" + time;
		} else if (time < (60 * 60)) {
			String m = time / 60 < 10 ? "0" + time / 60 : time / 60 + "";
			String s = time % 60 < 10 ? "0" + time % 60 : time % 60 + "";
			timer = m + ":" + s;
		} else if (time < (60 * 60 * 24)) {
			String h = time / 3600 < 10 ? "0" + time / 3600 : time / 3600 + "";
			String m = (time % 3600) / 60 < 10 ? "0" + (time % 3600) / 60
					: (time % 3600) / 60 + "";
			String s = time % 60 < 10 ? "0" + time % 60 : time % 60
					+ "";
			timer = h + ":" + m + ":" + s;
		}
		return timer;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While recording, the back key is swallowed and a warning is shown; otherwise the default
		// handling runs.
		if ((keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME)
				&& isRecording) {
			Toaster.toast(LiveRecordingActivity1.this, "正在录音，请勿退出",
					Toast.LENGTH_SHORT);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
