package com.renvatia.lanvedor.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 首页菜单图片: 按下时缩小到0.9倍, 松开时复原, 复原结束后把本视图的tag回调给监听器.
 */
public class MenuImageView extends ImageView {

	/** 缩放动画时长 */
	private static final long DURATION = 100;
	/**图片被压缩的比例**/
	private float minScale = 0.9f;
	private ScaleStateListener listener;

	/**
	 * 缩放动画的监听器
	 */
	public interface ScaleStateListener {
		/**
		 * 松开后复原动画结束时回调
		 * 
		 * @param tag
		 *            菜单的tag, 如upload, video
		 */
		void onAnimationStop(String tag);
	}

	public MenuImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setListener(ScaleStateListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			animate().scaleX(minScale).scaleY(minScale).setDuration(DURATION);
			break;
		case MotionEvent.ACTION_UP:
			animate().scaleX(1f).scaleY(1f).setDuration(DURATION).withEndAction(new Runnable() {

				@Override
				public void run() {
					if (listener != null) {
						listener.onAnimationStop((String) getTag());
					}
				}
			});
			break;
		case MotionEvent.ACTION_CANCEL:
			animate().scaleX(1f).scaleY(1f).setDuration(DURATION);
			break;
		}
		return true;
	}
}
