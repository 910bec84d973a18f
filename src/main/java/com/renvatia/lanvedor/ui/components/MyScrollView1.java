package com.renvatia.lanvedor.ui.components;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.renvatia.lanvedor.fycz.ui.activities.WalkThroughsThress;

/**
 * 第二张引导页的整屏视图, 同MyScrollView, 下一张是WalkThroughsThress.
 */
public class MyScrollView1 extends MyScrollView {

	public MyScrollView1(Context context) {
		super(context);
	}

	@Override
	protected void toNext() {
		Activity activity = (Activity) getContext();
		activity.startActivity(new Intent(activity, WalkThroughsThress.class));
		activity.finish();
	}
}
