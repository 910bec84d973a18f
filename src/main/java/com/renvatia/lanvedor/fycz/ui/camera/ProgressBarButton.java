/*
 * Custom View painting a rounded progress bar with optional centred text. init loads the colours,
 * max, progress, text and text size from XML attributes. The setters change those values later and
 * call postInvalidate. onDraw rebuilds every shape from these fields on each pass.
 */
package com.renvatia.lanvedor.fycz.ui.camera;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.renvatia.lanvedor.fycz.R;

/**
 * Silences the lint warning for the Paint and RectF objects that onDraw allocates on every pass.
 */
@SuppressLint("DrawAllocation")
public class ProgressBarButton extends View{
	
	private Paint paint;
	private int progress=0;
	private int backgroundColor;
	private int foreground;
	private int textColor=Color.WHITE;
	private String text;
	private float textSize=10;
	private int max=100;
	private int corner=3;
	private FontMetrics fm;
	
	public ProgressBarButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context,attrs);
	}
	
	public ProgressBarButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context,attrs);
	}
	
	/**
	 * Attributes are read by index, so indices 0 to 6 map in that order to background, foreground,
	 * text colour, max, progress, text and text size.
	 */
	private void init(Context context, AttributeSet attrs){
		TypedArray typedArray=context.obtainStyledAttributes(attrs, R.styleable.ProgressButton);
		backgroundColor=typedArray.getInteger(0, Color.parseColor("#ffffff"));
		foreground=typedArray.getInteger(1, Color.parseColor("#38A7DB"));
		textColor=typedArray.getInteger(2, Color.WHITE);
		max=typedArray.getInteger(3, 100);
		progress=typedArray.getInteger(4, 0);
		text= typedArray.getString(5);
		textSize=typedArray.getDimension(6, 20);
		typedArray.recycle();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		paint=new Paint();
		paint.setAntiAlias(true);
		paint.setStrokeWidth(5);
		RectF oval=new RectF(0, 0, getWidth(), getHeight());
		
		paint.setColor(backgroundColor);
		canvas.drawRoundRect(oval, corner, corner, paint);
		paint.setColor(foreground);
		// The corner radius is fixed at 3 px. At or below that progress, the fill is inset
		// vertically by corner minus progress and rounded by progress. For example, progress 1
		// gives top 2, bottom height minus 2 and radius 1.
		if (progress<=corner) {
			oval=new RectF(0, corner-progress, getWidth()*progress/max, getHeight()-corner+progress);
			canvas.drawRoundRect(oval, progress, progress, paint);			
		}else{			
			// The width uses integer arithmetic: width 200, progress 50 and max 100 give
			// 200*50/100 = 100 px of fill.
			oval=new RectF(0, 0, getWidth()*progress/max, getHeight());
			canvas.drawRoundRect(oval, corner, corner, paint);						
		}
		if(!"".equals(text) && text!=null){
			paint.setTextSize(textSize);
			fm=paint.getFontMetrics();
			paint.setColor(textColor);
			// Centres the glyph box vertically: height 40, ascent -15 and descent 5 give 20 - 5 +
			// 10 = 25, with getHeight()/2 done as integer division.
			float textCenterVerticalBaselineY=getHeight()/2-fm.descent+(fm.descent-fm.ascent)/2;
			canvas.drawText(text, (getMeasuredWidth()-paint.measureText(text))/2, textCenterVerticalBaselineY, paint);
		}
	}
	
	
	public void setMax(int max){
		this.max=max;
		postInvalidate();
	}
	
	public void setText(String text){
		this.text=text;
		postInvalidate();
	}
	
	public void setForeground(int color){
		foreground=color;
		postInvalidate();
	}
	
	@Override
	public void setBackgroundColor(int color){
		backgroundColor=color;
		postInvalidate();
	}
	
	public void setTextSize(int size){
		textSize=size;
		postInvalidate();
	}
	
	public void setTextColor(int color){
		textColor=color;
		postInvalidate();
	}
	
	/**
	 * Values above max are ignored with no redraw, while values below zero are accepted.
	 */
	public void setProgress(int progress){
		if(progress<=max){
			this.progress=progress;
			postInvalidate();			
		}
	}
	
	public int getMax(){
		return max;
	}
	
	public String getText(){
		return text;
	}
	
	public int getProgress() {
		return progress;
	}
	
}
