/*
 * Callback for item clicks, given the item's data, its View and position.
 */
package com.renvatia.lanvedor.inter;

import android.view.View;

public interface OnItemClickListener {
	
	/**
	 * 回调方法，填入默认传递过来的参数与View
	 * @param data
	 * @param view
	 * @param position 下标
	 */
	public void onItemClick(Object data, View view, int position);
}
