package com.renvatia.lanvedor.model.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 下拉列表(SpinnerPopWindow)的适配器: 每条一行文字, 选中的一条文字高亮.
 */
public class SpinnerAdapter extends BaseAdapter {

	/**
	 * 选中下拉列表的一项
	 */
	public interface IOnItemSelectListener {
		void onItemClick(int pos);
	}

	private Context context;
	private List<String> mObjects;
	private int mSelectItem = 0;

	public SpinnerAdapter(Context context, List<String> objects) {
		this.context = context;
		this.mObjects = objects;
	}

	/**
	 * 换成新的选项并设置选中项
	 */
	public void refreshData(List<String> objects, int selIndex) {
		mObjects = objects;
		mSelectItem = selIndex;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mObjects.size();
	}

	@Override
	public Object getItem(int pos) {
		return mObjects.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		TextView textView = (TextView) convertView;
		if (textView == null) {
			textView = new TextView(context);
			textView.setPadding(20, 20, 20, 20);
			textView.setTextSize(15);
		}
		textView.setText(mObjects.get(pos));
		textView.setTextColor(pos == mSelectItem ? Color.parseColor("#3399FF") : Color.parseColor("#333333"));
		return textView;
	}
}
