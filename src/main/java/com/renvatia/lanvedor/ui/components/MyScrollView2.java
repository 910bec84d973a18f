package com.renvatia.lanvedor.ui.components;

import android.app.Activity;
import android.content.Context;

/**
 * 最后一张引导页的整屏视图, 同MyScrollView, 拖过后关闭引导.
 */
public class MyScrollView2 extends MyScrollView {

	public MyScrollView2(Context context) {
		super(context);
	}

	@Override
	protected void toNext() {
		((Activity) getContext()).finish();
	}
}
