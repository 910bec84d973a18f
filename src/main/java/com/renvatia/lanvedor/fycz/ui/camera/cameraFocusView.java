/*
 * Draws a fixed white focus frame: a 3 px outline square from 10 to 120 px, with a 20 px tick
 * pointing inward from the middle of each side. Coordinates are absolute pixels and do not scale
 * with the view size.
 */
package com.renvatia.lanvedor.fycz.ui.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class cameraFocusView extends View {

	public cameraFocusView(Context context) {
		super(context);
	}

	public cameraFocusView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		Paint mPaint = new Paint();
		// 抗锯齿
		mPaint.setAntiAlias(true);
		// 画笔颜色
		mPaint.setColor(Color.WHITE);
		// 宽度3
		mPaint.setStrokeWidth(3.0f);
		// 空心效果
		mPaint.setStyle(Style.STROKE);

		canvas.drawColor(Color.argb(0, 0, 0, 0));

		// Each tick runs 20 px in from an edge along the centre line at 65, which lies midway
		// between 10 and 120.
		canvas.drawLine(10, 65, 30, 65, mPaint);
		canvas.drawLine(65, 10, 65, 30, mPaint);
		canvas.drawLine(100, 65, 120, 65, mPaint);
		canvas.drawLine(65, 100, 65, 120, mPaint);

		canvas.drawRect(new Rect(10, 10, 120, 120), mPaint);
	}
}
