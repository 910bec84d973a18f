/*
 * An ImageView that plays the frame animation loaded from R.anim.recorder. start and stop check
 * isRunning first, so repeated calls do not restart or re-stop it.
 */
package com.renvatia.lanvedor.ui.components.recorder;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.renvatia.lanvedor.fycz.R;

public class RecorderAnimImageView extends ImageView {

	private AnimationDrawable aniDraw;

	public RecorderAnimImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public RecorderAnimImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setImageResource(R.anim.recorder);
		// The cast requires the resource to be an animation drawable; only this constructor sets
		// aniDraw, so the other constructors leave it null.
		aniDraw = (AnimationDrawable) getDrawable();
	}
	
	public RecorderAnimImageView(Context context) {
		super(context);
	}
	
	public void startAnimation(){
		if(!aniDraw.isRunning()){
			aniDraw.start();
		}
	}
	
	public boolean isAnimation(){
		return aniDraw.isRunning();
	}
	
	public void stopAnimation(){
		if(aniDraw.isRunning()){
			aniDraw.stop();
		}
	}
}
