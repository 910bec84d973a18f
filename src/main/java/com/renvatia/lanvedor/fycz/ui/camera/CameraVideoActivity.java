package com.renvatia.lanvedor.fycz.ui.camera;

import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.renvatia.lanvedor.fycz.R;
import com.renvatia.lanvedor.fycz.ui.activities.BaseActivity;
import com.renvatia.lanvedor.ui.components.CameraPreview;
import com.renvatia.lanvedor.utils.Toaster;

import java.io.File;

/**
 * 录像取证: 在 CameraPreview 上取景, 点击画面对焦, 录像按钮(ProgressBarButton)开始/停止录像并显示录制时长,
 * 录像存到调用者给的 video_path, 返回 video_path 和开始录像的时间 video_time(进入时的可信时间加上取景用去的时间)
 */
public class CameraVideoActivity extends BaseActivity implements View.OnClickListener,
		CameraPreview.OnCameraStatusListener {

	private CameraPreview cameraPreview;
	private cameraFocusViewG cameraFocus;
	private ProgressBarButton pbbRecord;
	private MediaRecorder mediaRecorder;
	private boolean isRecording = false;
	private String cameraTime;
	private String videoPath;
	/** 进入页面的时间 */
	private long startTime;
	/** 开始录像的时间 */
	private long recordTime;

	private Handler handler = new Handler();

	/** 每秒刷新一次录像按钮上的时长 */
	private Runnable timeRunnable = new Runnable() {
		@Override
		public void run() {
			int seconds = (int) ((System.currentTimeMillis() - recordTime) / 1000);
			pbbRecord.setProgress(seconds % 60);
			pbbRecord.setText(String.format("%02d:%02d", seconds / 60, seconds % 60));
			handler.postDelayed(this, 1000);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera_activity_video);
		startTime = System.currentTimeMillis();
		processExtraData();
		buildComponents();
	}

	@Override
	protected void processExtraData() {
		cameraTime = getIntent().getStringExtra("camera_time");
		videoPath = getIntent().getStringExtra("video_path");
	}

	@Override
	protected void buildComponents() {
		cameraPreview = (CameraPreview) findViewById(R.id.cameraPreview);
		cameraFocus = (cameraFocusViewG) findViewById(R.id.cameraFocusG);
		pbbRecord = (ProgressBarButton) findViewById(R.id.pbbRecord);
		pbbRecord.setMax(60);
		pbbRecord.setText("开始录像");
		cameraPreview.setOnCameraStatusListener(this);
		cameraPreview.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					focus(event.getX(), event.getY());
				}
				return true;
			}
		});
		pbbRecord.setOnClickListener(this);
		findViewById(R.id.btnCameraBack).setOnClickListener(this);
	}

	/**
	 * 在点击处显示对焦框并自动对焦
	 */
	private void focus(float x, float y) {
		Camera camera = cameraPreview.getCamera();
		if (camera == null || isRecording) {
			return;
		}
		cameraFocus.setX(x - cameraFocus.getWidth() / 2);
		cameraFocus.setY(y - cameraFocus.getHeight() / 2);
		cameraFocus.setVisibility(View.VISIBLE);
		try {
			camera.autoFocus(new Camera.AutoFocusCallback() {
				@Override
				public void onAutoFocus(boolean success, Camera camera) {
					CameraVideoActivity.this.onAutoFocus(success);
				}
			});
		} catch (Exception e) {
			cameraFocus.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onAutoFocus(boolean success) {
		cameraFocus.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onCameraStopped(byte[] datas) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pbbRecord:
			if (isRecording) {
				stopRecord();
			} else {
				startRecord();
			}
			break;
		case R.id.btnCameraBack:
			if (isRecording) {
				stopRecord();
			} else {
				finish();
			}
			break;
		default:
			break;
		}
	}

	private void startRecord() {
		Camera camera = cameraPreview.getCamera();
		if (camera == null) {
			Toaster.toast(this, "请检查照相机权限是否开启", Toast.LENGTH_SHORT);
			return;
		}
		try {
			new File(videoPath).getParentFile().mkdirs();
			camera.unlock();
			mediaRecorder = new MediaRecorder();
			mediaRecorder.setCamera(camera);
			mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
			mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
			mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
			mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
			mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
			mediaRecorder.setOrientationHint(90);
			mediaRecorder.setOutputFile(videoPath);
			mediaRecorder.setPreviewDisplay(cameraPreview.getHolder().getSurface());
			mediaRecorder.prepare();
			mediaRecorder.start();
		} catch (Exception e) {
			e.printStackTrace();
			releaseRecorder(camera);
			Toaster.toast(this, "请检查照相机和录音权限是否开启", Toast.LENGTH_SHORT);
			return;
		}
		isRecording = true;
		recordTime = System.currentTimeMillis();
		handler.post(timeRunnable);
	}

	/**
	 * 停止录像并把文件和开始时间交回调用者
	 */
	private void stopRecord() {
		isRecording = false;
		handler.removeCallbacks(timeRunnable);
		try {
			mediaRecorder.stop();
		} catch (Exception e) {
			e.printStackTrace();
			releaseRecorder(cameraPreview.getCamera());
			new File(videoPath).delete();
			pbbRecord.setProgress(0);
			pbbRecord.setText("开始录像");
			Toaster.toast(this, "录像时间太短, 请重新录像", Toast.LENGTH_SHORT);
			return;
		}
		releaseRecorder(cameraPreview.getCamera());
		Intent data = new Intent();
		data.putExtra("video_path", videoPath);
		data.putExtra("video_time", CameraActivity.addTime(cameraTime, recordTime - startTime));
		setResult(RESULT_OK, data);
		finish();
	}

	private void releaseRecorder(Camera camera) {
		if (mediaRecorder != null) {
			mediaRecorder.release();
			mediaRecorder = null;
		}
		if (camera != null) {
			try {
				camera.lock();
			} catch (Exception e) {
			}
		}
	}

	@Override
	protected void onPause() {
		// 离开页面前结束录像, 预览销毁时相机会被释放
		if (isRecording) {
			stopRecord();
		}
		super.onPause();
	}
}
