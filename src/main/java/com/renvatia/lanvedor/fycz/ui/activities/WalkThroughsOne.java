/*
 * Shows the first walkthrough image at full size inside a MyScrollView and, on create, stores the
 * value 1 under manageNotarization_times_2 in the manageNotarization_time preferences.
 */
package com.renvatia.lanvedor.fycz.ui.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renvatia.lanvedor.fycz.R;
import com.renvatia.lanvedor.ui.components.MyScrollView;

public class WalkThroughsOne extends BaseActivity {

	private MyScrollView scrollView;
	private SharedPreferences sp1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The scroll view is built and filled before setContentView but attached afterwards,
		// because the llllll container only exists once the layout is set.
		scrollView = new MyScrollView(this);
		// 设置参数
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		// 增加一个子视图
		ImageView image = new ImageView(this);
		// 设置图片源
		image.setBackgroundResource(R.drawable.walkthroughs_1);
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
		// All three walkthrough pages write to this one preferences file, each under its own key:
		// _2 here, the bare key on page two, and _thress on page three.
		sp1 = getSharedPreferences("manageNotarization_time", Context.MODE_APPEND);
		SharedPreferences.Editor e1 = sp1.edit();
		e1.putInt("manageNotarization_times_2", 1);
		// commit writes at once, and its boolean result is ignored; each onCreate writes 1 again.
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
