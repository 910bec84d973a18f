package com.renvatia.lanvedor.components.synclistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 列表加载状态视图: 加载时显示转圈和提示文字, 加载结束后隐藏.
 */
public class LoadStateView extends LinearLayout {

	public LoadStateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER);
		addView(new ProgressBar(context));
		TextView tvLoading = new TextView(context);
		tvLoading.setText("正在加载...");
		addView(tvLoading);
	}

	/**
	 * 开始加载,显示加载状态
	 */
	public void startLoad() {
		setVisibility(VISIBLE);
	}

	/**
	 * 加载结束,隐藏加载状态
	 */
	public void stopLoad() {
		setVisibility(GONE);
	}
}
