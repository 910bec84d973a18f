/*
 * Shows the second walkthrough image at full size inside a MyScrollView1 and, on create, stores
 * the value 1 under manageNotarization_times in the shared manageNotarization_time preferences.
 */
package com.renvatia.lanvedor.fycz.ui.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renvatia.lanvedor.fycz.R;
import com.renvatia.lanvedor.ui.components.MyScrollView1;

public class WalkThroughsTwo extends BaseActivity {

	private MyScrollView1 scrollView;
	private SharedPreferences sp1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Filled with the image before setContentView and attached to llllll afterwards, since
		// that container exists only once the layout is set.
		scrollView = new MyScrollView1(this);
		// 设置参数
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		// 增加一个子视图
		ImageView image = new ImageView(this);
		// 设置图片源
		image.setBackgroundResource(R.drawable.walkthroughs_2);
		// 增加一个图片
		scrollView.addView(image, lp);

		setContentView(R.layout.scroview_activity);
		LinearLayout ll = (LinearLayout) findViewById(R.id.llllll);
		ll.addView(scrollView, lp);
		initData();

	}


	@Override
	protected void processExtraData() {
		
		
	}


	@Override
	protected void initData() {
		// This page uses the bare key, while pages one and three write manageNotarization_times_2
		// and manageNotarization_times_thress in the same file.
		sp1 = getSharedPreferences("manageNotarization_time", Context.MODE_APPEND);
		SharedPreferences.Editor e1 = sp1.edit();
		e1.putInt("manageNotarization_times", 1);
		// Writes at once and ignores the boolean result; every onCreate writes 1 again.
		e1.commit();
		
	}

	@Override
	protected void buildComponents() {

	}

	@Override
	protected void getData() {

	}

	@Override
	protected void updateUI(Object commandObject) {

	}
	
}
