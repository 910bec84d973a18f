/*
 * Draws its text rotated 45 degrees counterclockwise about the point one third of the way across
 * and down the view.
 */
package com.renvatia.lanvedor.ui.components;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

public class SlantTextView extends TextView {

	public SlantTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SlantTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public SlantTextView(Context context) {
		super(context);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// The rotation is applied before the text is drawn; the measured size stays the same, so
		// the slanted text keeps the unrotated bounds.
		canvas.rotate(-45, getMeasuredWidth() / 3, getMeasuredHeight() / 3);
		super.onDraw(canvas);
	}

}
