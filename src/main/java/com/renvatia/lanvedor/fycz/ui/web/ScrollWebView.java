package com.renvatia.lanvedor.fycz.ui.web;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 可监听滚动的WebView
 */
public class ScrollWebView extends WebView {

	private ScrollInterface mScrollInterface;

	public ScrollWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 滚动监听
	 */
	public interface ScrollInterface {
		/** 滚动位置改变: 新的和原来的横纵坐标 */
		void onSChanged(int l, int t, int oldl, int oldt);

		/** 本次滚动的横纵距离 */
		void onScroll(int dx, int dy);
	}

	public void setOnCustomScroolChangeListener(ScrollInterface scrollInterface) {
		mScrollInterface = scrollInterface;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (mScrollInterface != null) {
			mScrollInterface.onSChanged(l, t, oldl, oldt);
			mScrollInterface.onScroll(l - oldl, t - oldt);
		}
	}
}
