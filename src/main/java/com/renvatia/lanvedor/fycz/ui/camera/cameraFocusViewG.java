/*
 * Draws a larger fixed white focus frame: a 3 px outline square from 10 to 210 px, with a 40 px
 * tick pointing inward from the middle of each side. Coordinates are absolute pixels and do not
 * scale with the view size.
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

public class cameraFocusViewG extends View {

	public cameraFocusViewG(Context context) {
		super(context);
	}

	public cameraFocusViewG(Context context, AttributeSet attrs) {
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

		// Each tick runs 40 px in from an edge along the centre line at 110, which lies midway
		// between 10 and 210.
		canvas.drawLine(10, 110, 50, 110, mPaint);
		canvas.drawLine(110, 10, 110, 50, mPaint);
		canvas.drawLine(170, 110, 210, 110, mPaint);
		canvas.drawLine(110, 170, 110, 210, mPaint);

		canvas.drawRect(new Rect(10, 10, 210, 210), mPaint);
	}
}
