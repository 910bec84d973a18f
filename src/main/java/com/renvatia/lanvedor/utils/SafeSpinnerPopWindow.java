package com.renvatia.lanvedor.utils;

import android.content.Context;

/**
 * 申请公证页的下拉列表弹窗, 与SpinnerPopWindow相同(适配器为SafebookSpinnerAdapter).
 */
public class SafeSpinnerPopWindow extends SpinnerPopWindow {

	public SafeSpinnerPopWindow(Context context) {
		super(context);
	}
}
