package com.renvatia.lanvedor.model.adapters;

import android.util.SparseArray;
import android.view.View;

/**
 * 通用的列表条目控件缓存: 子控件按id存放在条目根视图的tag中,复用的条目不再重复findViewById.
 */
public class ViewHolder {

	@SuppressWarnings("unchecked")
	public static <T extends View> T getChildView(View convertView, int id) {
		SparseArray<View> viewHolder = (SparseArray<View>) convertView.getTag();
		if (viewHolder == null) {
			viewHolder = new SparseArray<View>();
			convertView.setTag(viewHolder);
		}
		View childView = viewHolder.get(id);
		if (childView == null) {
			childView = convertView.findViewById(id);
			viewHolder.put(id, childView);
		}
		return (T) childView;
	}
}
