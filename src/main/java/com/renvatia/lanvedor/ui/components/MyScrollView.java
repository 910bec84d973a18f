package com.renvatia.lanvedor.ui.components;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.renvatia.lanvedor.fycz.ui.activities.WalkThroughsTwo;

/**
 * 引导页的整屏视图: 图片可随手指向左拖动, 拖过三分之一屏宽后松开进入下一张引导页, 否则弹回.
 * 第一张引导页用它, 下一张是WalkThroughsTwo.
 */
public class MyScrollView extends ViewGroup {

	private Scroller scroller;
	/** 按下时的横坐标 */
	private int downX;
	/** 上一次移动的横坐标 */
	private int lastX;

	public MyScrollView(Context context) {
		super(context);
		scroller = new Scroller(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// 子视图依次横排,每个占一屏
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(i * getWidth(), 0, (i + 1) * getWidth(), getHeight());
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int x = (int) event.getX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			downX = x;
			lastX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			// 只能向左拖
			int dx = lastX - x;
			if (getScrollX() + dx < 0) {
				dx = -getScrollX();
			}
			scrollBy(dx, 0);
			lastX = x;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (downX - x > getWidth() / 3) {
				toNext();
			} else {
				scroller.startScroll(getScrollX(), 0, -getScrollX(), 0);
				invalidate();
			}
			break;
		}
		return true;
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}

	/**
	 * 离开本页: 打开下一张引导页并关闭本页
	 */
	protected void toNext() {
		Activity activity = (Activity) getContext();
		activity.startActivity(new Intent(activity, WalkThroughsTwo.class));
		activity.finish();
	}
}
