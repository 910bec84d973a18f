package com.renvatia.lanvedor.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 下拉刷新列表: 列表在顶部时下拉出头部,拉过头部高度后松开即刷新; 刷新完成后调用onRefreshComplete收起头部.
 * 头部是列表的第一个header,所以列表条目的位置从1开始.
 */
public class Pull2RefreshListView extends ListView {

	/** 头部隐藏 */
	private static final int DONE = 0;
	/** 下拉中,未拉够高度 */
	private static final int PULL_TO_REFRESH = 1;
	/** 已拉够高度,松开即刷新 */
	private static final int RELEASE_TO_REFRESH = 2;
	/** 正在刷新 */
	private static final int REFRESHING = 3;
	/** 手指移动距离与头部露出距离之比 */
	private static final int RATIO = 3;

	private LinearLayout headView;
	private ProgressBar progressBar;
	private TextView tipsTextView;
	private int headContentHeight;
	private int state = DONE;
	/** 本次触摸是否已记下起点 */
	private boolean isRecored;
	private int startY;
	private OnRefreshListener refreshListener;

	/**
	 * 下拉刷新监听
	 */
	public interface OnRefreshListener {
		void onRefresh();
	}

	public Pull2RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		headView = new LinearLayout(context);
		headView.setOrientation(LinearLayout.HORIZONTAL);
		headView.setGravity(Gravity.CENTER);
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		progressBar.setVisibility(View.GONE);
		headView.addView(progressBar);
		tipsTextView = new TextView(context);
		tipsTextView.setPadding(10, 20, 10, 20);
		tipsTextView.setText("下拉刷新");
		headView.addView(tipsTextView);
		headView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		headView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		headContentHeight = headView.getMeasuredHeight();
		headView.setPadding(0, -headContentHeight, 0, 0);
		addHeaderView(headView, null, false);
	}

	public void setonRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (refreshListener != null && state != REFRESHING) {
			int y = (int) event.getY();
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (getFirstVisiblePosition() == 0) {
					isRecored = true;
					startY = y;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (!isRecored && getFirstVisiblePosition() == 0) {
					isRecored = true;
					startY = y;
				}
				if (isRecored) {
					int pull = (y - startY) / RATIO;
					if (pull >= headContentHeight) {
						changeState(RELEASE_TO_REFRESH);
					} else if (pull > 0) {
						changeState(PULL_TO_REFRESH);
					} else {
						changeState(DONE);
					}
					if (state != DONE) {
						headView.setPadding(0, pull - headContentHeight, 0, 0);
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (state == RELEASE_TO_REFRESH) {
					changeState(REFRESHING);
					refreshListener.onRefresh();
				} else {
					changeState(DONE);
				}
				isRecored = false;
				break;
			}
		}
		return super.onTouchEvent(event);
	}

	/**
	 * 刷新完成,收起头部
	 */
	public void onRefreshComplete() {
		changeState(DONE);
	}

	/**
	 * 按状态更新头部的显示
	 */
	private void changeState(int newState) {
		state = newState;
		switch (state) {
		case PULL_TO_REFRESH:
			progressBar.setVisibility(View.GONE);
			tipsTextView.setText("下拉刷新");
			break;
		case RELEASE_TO_REFRESH:
			progressBar.setVisibility(View.GONE);
			tipsTextView.setText("松开刷新");
			break;
		case REFRESHING:
			headView.setPadding(0, 0, 0, 0);
			progressBar.setVisibility(View.VISIBLE);
			tipsTextView.setText("正在刷新...");
			break;
		case DONE:
			headView.setPadding(0, -headContentHeight, 0, 0);
			progressBar.setVisibility(View.GONE);
			tipsTextView.setText("下拉刷新");
			break;
		}
	}
}
