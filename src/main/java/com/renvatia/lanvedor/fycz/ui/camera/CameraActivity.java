package com.renvatia.lanvedor.fycz.ui.camera;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.renvatia.lanvedor.fycz.R;
import com.renvatia.lanvedor.fycz.ui.activities.BaseActivity;
import com.renvatia.lanvedor.ui.components.CameraPreview;
import com.renvatia.lanvedor.utils.Toaster;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 拍照取证: 在 CameraPreview 上取景, 点击画面对焦, 拍下的照片存到调用者给的 photo_path,
 * 返回拍照时间 camera_time(进入时的可信时间加上取景用去的时间)和照片名 camera_name
 */
public class CameraActivity extends BaseActivity implements View.OnClickListener,
		CameraPreview.OnCameraStatusListener {

	private CameraPreview cameraPreview;
	private cameraFocusView cameraFocus;
	private String cameraTime;
	private String photoPath;
	/** 进入页面的时间 */
	private long startTime;
	/** 按下拍照的时间 */
	private long shotTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera_activity_photo);
		startTime = System.currentTimeMillis();
		processExtraData();
		buildComponents();
	}

	@Override
	protected void processExtraData() {
		cameraTime = getIntent().getStringExtra("camera_time");
		photoPath = getIntent().getStringExtra("photo_path");
	}

	@Override
	protected void buildComponents() {
		cameraPreview = (CameraPreview) findViewById(R.id.cameraPreview);
		cameraFocus = (cameraFocusView) findViewById(R.id.cameraFocus);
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
		findViewById(R.id.btnTakePhoto).setOnClickListener(this);
		findViewById(R.id.btnCameraBack).setOnClickListener(this);
	}

	/**
	 * 在点击处显示对焦框并自动对焦
	 */
	private void focus(float x, float y) {
		Camera camera = cameraPreview.getCamera();
		if (camera == null) {
			return;
		}
		cameraFocus.setX(x - cameraFocus.getWidth() / 2);
		cameraFocus.setY(y - cameraFocus.getHeight() / 2);
		cameraFocus.setVisibility(View.VISIBLE);
		try {
			camera.autoFocus(new Camera.AutoFocusCallback() {
				@Override
				public void onAutoFocus(boolean success, Camera camera) {
					CameraActivity.this.onAutoFocus(success);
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
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnTakePhoto:
			if (cameraPreview.getCamera() == null) {
				Toaster.toast(this, "请检查照相机权限是否开启", Toast.LENGTH_SHORT);
				return;
			}
			v.setEnabled(false);
			shotTime = System.currentTimeMillis();
			cameraPreview.takePicture();
			break;
		case R.id.btnCameraBack:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 拍照完成: 保存照片并把时间和名称交回调用者
	 */
	@Override
	public void onCameraStopped(byte[] datas) {
		File file = new File(photoPath);
		FileOutputStream out = null;
		try {
			file.getParentFile().mkdirs();
			out = new FileOutputStream(file);
			out.write(datas);
		} catch (Exception e) {
			e.printStackTrace();
			Toaster.toast(this, "照片保存失败", Toast.LENGTH_SHORT);
			finish();
			return;
		} finally {
			try {
				if (out != null)
					out.close();
			} catch (Exception e) {
			}
		}
		// 照片名是 photo_path 中 "图像文件_" 与 ".jpg" 之间的部分
		String name = file.getName();
		name = name.substring(name.indexOf('_') + 1, name.lastIndexOf('.'));
		Intent data = new Intent();
		data.putExtra("camera_time", addTime(cameraTime, shotTime - startTime));
		data.putExtra("camera_name", name);
		setResult(RESULT_OK, data);
		finish();
	}

	/**
	 * 可信时间(yyyy-MM-dd HH:mm:ss)加上一段毫秒数; 时间无法解析时原样返回
	 */
	static String addTime(String time, long millis) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			return format.format(new Date(format.parse(time).getTime() + millis));
		} catch (Exception e) {
			return time;
		}
	}
}
