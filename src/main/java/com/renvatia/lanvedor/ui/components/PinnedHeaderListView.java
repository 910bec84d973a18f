package com.renvatia.lanvedor.ui.components;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 分组标题固定在顶部的列表: 第一个可见条目所在分组的标题画在列表顶部,
 * 下一分组到达时旧标题被向上推出. 分组由实现PinnedHeaderListener的适配器决定.
 */
public class PinnedHeaderListView extends ListView {

	/** 标题不显示 */
	private static final int PINNED_HEADER_GONE = 0;
	/** 标题固定在顶部 */
	private static final int PINNED_HEADER_VISIBLE = 1;
	/** 标题被下一分组向上推 */
	private static final int PINNED_HEADER_PUSHED_UP = 2;

	/**
	 * 适配器提供分组信息
	 */
	public interface PinnedHeaderListener {
		/**
		 * 该位置的标题状态: 0 不显示, 1 固定在顶部, 该条目是本组最后一条时 2 (被下一组推上去)
		 */
		int getPinnedHeaderState(int position);

		/**
		 * 按该位置的分组设置标题内容, alpha为标题的透明度(0-255)
		 */
		void configurePinnedHeader(View header, int position, int alpha);
	}

	private PinnedHeaderListener mListener;
	private View mHeaderView;
	private boolean mHeaderViewVisible;
	private int mHeaderViewWidth;
	private int mHeaderViewHeight;

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPinnedHeader(View view) {
		mHeaderView = view;
		// 去掉顶部的边缘渐变,免得盖在标题上
		if (mHeaderView != null) {
			setFadingEdgeLength(0);
		}
		requestLayout();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		mListener = (adapter instanceof PinnedHeaderListener) ? (PinnedHeaderListener) adapter : null;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mHeaderView != null) {
			measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
			mHeaderViewWidth = mHeaderView.getMeasuredWidth();
			mHeaderViewHeight = mHeaderView.getMeasuredHeight();
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (mHeaderView != null) {
			mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
			controlPinnedHeader(getFirstVisiblePosition());
		}
	}

	/**
	 * 按第一个可见条目更新标题: 隐藏, 固定在顶部, 或随本组最后一条的底边上移.
	 */
	public void controlPinnedHeader(int position) {
		if (mHeaderView == null || mListener == null) {
			return;
		}
		int state = mListener.getPinnedHeaderState(position);
		switch (state) {
		case PINNED_HEADER_GONE:
			mHeaderViewVisible = false;
			break;
		case PINNED_HEADER_VISIBLE:
			mListener.configurePinnedHeader(mHeaderView, position, 255);
			if (mHeaderView.getTop() != 0) {
				mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
			}
			mHeaderViewVisible = true;
			break;
		case PINNED_HEADER_PUSHED_UP:
			View firstView = getChildAt(0);
			if (firstView == null) {
				break;
			}
			int bottom = firstView.getBottom();
			int headerHeight = mHeaderView.getHeight();
			int y;
			int alpha;
			// 本组最后一条的底边高于标题高度时,标题随之上移并变淡
			if (bottom < headerHeight) {
				y = bottom - headerHeight;
				alpha = 255 * (headerHeight + y) / headerHeight;
			} else {
				y = 0;
				alpha = 255;
			}
			mListener.configurePinnedHeader(mHeaderView, position, alpha);
			if (mHeaderView.getTop() != y) {
				mHeaderView.layout(0, y, mHeaderViewWidth, mHeaderViewHeight + y);
			}
			mHeaderViewVisible = true;
			break;
		}
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mHeaderViewVisible) {
			drawChild(canvas, mHeaderView, getDrawingTime());
		}
	}
}
