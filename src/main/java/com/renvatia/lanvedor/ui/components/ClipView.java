/*
 * Draws a square crop frame centred vertically on the view. Each side of the square is the width
 * minus 10 pixels, with a 5-pixel margin on the left and right. The area outside the square is
 * shaded in translucent black and its edges are outlined in white.
 */
package com.renvatia.lanvedor.ui.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 用于显示截取图片的View，只是一个方框，可以图中显示
 */
public class ClipView extends View {

	public ClipView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ClipView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ClipView(Context context) {
		super(context);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = this.getWidth();
		int height = this.getHeight();
		Paint paint = new Paint();
		// An alpha of 0xaa makes the shading about two-thirds opaque black, so the image stays
		// visible behind it.
		paint.setColor(0xaa000000);
		// top
		canvas.drawRect(0, 0, width, (height - (width - 10)) / 2, paint);
		// left
		canvas.drawRect(0, (height - (width - 10)) / 2, 5, (height - (width - 10)) / 2 + (width - 10), paint);
		// right 
		canvas.drawRect(width - 5, (height - (width - 10)) / 2, width, (height - (width - 10)) / 2 + (width - 10), paint);
		// bottom 
		canvas.drawRect(0, (height - (width - 10)) / 2 + (width - 10), width, height, paint);
		
		paint.setColor(Color.WHITE);
		canvas.drawLine(5, (height - (width - 10)) / 2, width - 5, (height - (width - 10)) / 2, paint); //top
		canvas.drawLine(5, (height - (width - 10)) / 2 + (width - 10), width - 5, (height - (width - 10)) / 2 + (width - 10), paint); //bottom
		canvas.drawLine(5, (height - (width - 10)) / 2, 5, (height - (width - 10)) / 2 + (width - 10), paint); // left
		canvas.drawLine(width - 5, (height - (width - 10)) / 2, width - 5, (height - (width - 10)) / 2 + (width - 10), paint); // right
	} 
}
