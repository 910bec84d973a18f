package com.renvatia.lanvedor.radarscan;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 安全检测页的雷达: 画几圈同心圆, 扫描时一条扫描线绕圆心转动.
 * handleActionDownEvenet在停止和扫描两个状态间切换, 并把新状态告诉监听器.
 */
public class RadarScanDevicesView extends View {

	/** 每帧间隔(毫秒) */
	private static final long FRAME_TIME = 20;
	/** 每帧转过的角度 */
	private static final int FRAME_DEGREE = 6;

	private RadarRunState runState = RadarRunState.RADARFINISH;
	private HandleOutListener handleOutListener;
	/** 扫描线的角度 */
	private int degree = 0;
	private Paint paint = new Paint();

	/**
	 * 雷达状态
	 */
	public enum RadarRunState {
		RADARRUNNING, RADARFINISH
	}

	/**
	 * 雷达状态改变的监听器
	 */
	public interface HandleOutListener {
		void handleOut(RadarRunState runState);
	}

	private Runnable rotateRunnable = new Runnable() {

		@Override
		public void run() {
			if (runState == RadarRunState.RADARRUNNING) {
				degree = (degree + FRAME_DEGREE) % 360;
				invalidate();
				postDelayed(this, FRAME_TIME);
			}
		}
	};

	public RadarScanDevicesView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setAntiAlias(true);
	}

	public void setHandleOutListener(HandleOutListener handleOutListener) {
		this.handleOutListener = handleOutListener;
	}

	/**
	 * 停止时开始扫描, 扫描时停止
	 */
	public void handleActionDownEvenet() {
		if (runState == RadarRunState.RADARRUNNING) {
			runState = RadarRunState.RADARFINISH;
			removeCallbacks(rotateRunnable);
		} else {
			runState = RadarRunState.RADARRUNNING;
			post(rotateRunnable);
		}
		invalidate();
		if (handleOutListener != null) {
			handleOutListener.handleOut(runState);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		float radius = Math.min(cx, cy) - 2;
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2);
		paint.setColor(Color.parseColor("#4CB092"));
		for (int i = 1; i <= 3; i++) {
			canvas.drawCircle(cx, cy, radius * i / 3, paint);
		}
		if (runState == RadarRunState.RADARRUNNING) {
			double rad = Math.toRadians(degree);
			canvas.drawLine(cx, cy, cx + (float) (radius * Math.cos(rad)),
					cy + (float) (radius * Math.sin(rad)), paint);
		}
	}
}
