package com.renvatia.lanvedor.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.renvatia.lanvedor.model.adapters.SpinnerAdapter;

/**
 * 下拉列表弹窗: 显示在某个控件下方, 点选一项后关闭并回调该项的位置.
 */
public class SpinnerPopWindow extends PopupWindow {

	private ListView mListView;
	private SpinnerAdapter mAdapter;
	private SpinnerAdapter.IOnItemSelectListener mItemSelectListener;

	public SpinnerPopWindow(Context context) {
		super(context);
		mListView = new ListView(context);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				dismiss();
				if (mItemSelectListener != null) {
					mItemSelectListener.onItemClick(pos);
				}
			}
		});
		setContentView(mListView);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));
	}

	public void setAdatper(SpinnerAdapter adapter) {
		mAdapter = adapter;
		mListView.setAdapter(mAdapter);
	}

	public void setItemListener(SpinnerAdapter.IOnItemSelectListener listener) {
		mItemSelectListener = listener;
	}

	@Override
	public void showAsDropDown(View anchor) {
		// 页面可能直接改了选项列表, 显示前刷新
		mAdapter.notifyDataSetChanged();
		super.showAsDropDown(anchor);
	}
}
