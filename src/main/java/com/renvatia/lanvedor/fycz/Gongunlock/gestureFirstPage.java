/*
 * Settings screen that turns gesture unlock on or off and opens the flow for changing the pattern.
 * initView reads two preference files, "gesture" (key "gesture_on") and "gesture_open" (key
 * "gesture_opensign"), to set the switch and to show or hide the change row. Turning the switch
 * off hands over to ActivityGongUnlock. Turning it on writes "on" into "gesture_opensign"
 * directly.
 */
package com.renvatia.lanvedor.fycz.Gongunlock;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renvatia.lanvedor.fycz.R;
import com.renvatia.lanvedor.ui.components.ItemView;
import com.renvatia.lanvedor.utils.Utils;

public class gestureFirstPage extends Activity implements View.OnClickListener{

	private TextView tvTopTitle;
	private Button btnTLeft;
	private ItemView item_gesture_unlock;
	private ItemView item_gesture_changep;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_unlocksecond);
		initView();
	}
	
	private void initView(){
		tvTopTitle = (TextView) findViewById(R.id.tvTopTitle);
		tvTopTitle.setText("手势密码");
		
		btnTLeft = (Button) findViewById(R.id.btnTLeft);
		btnTLeft.setVisibility(View.VISIBLE);
		btnTLeft.setBackgroundResource(R.drawable.back);
		btnTLeft.setOnClickListener(this);
		
		tvTopTitle.setVisibility(View.VISIBLE);
		
		item_gesture_unlock = (ItemView) findViewById(R.id.item_gesture_unlock);
		item_gesture_unlock.setOnClickListener(this);
		// The switch row is wired for clicks here, and its checked state is set further down from
		// the stored preferences.
		item_gesture_unlock.showOnOff(true);
		
		item_gesture_changep = (ItemView) findViewById(R.id.item_gesture_changep);
		item_gesture_changep.setOnClickListener(this);
		
		SharedPreferences myPreferences = getSharedPreferences("gesture", MODE_PRIVATE);
		String sign = myPreferences.getString("gesture_on", "");
		
		SharedPreferences mySharedPreferences = getSharedPreferences("gesture_open", MODE_PRIVATE);
		String singopen =  mySharedPreferences.getString("gesture_opensign", "");
		System.out.println("==================================x"+singopen);
		// An empty "gesture_on" shows the switch on whatever "gesture_opensign" holds. Otherwise a
		// non-empty "gesture_opensign" means on. For example, "gesture_on" = "x" with
		// "gesture_opensign" = "" gives switch off and the change row hidden.
		if(sign.equals("")){
			System.out.println("==================================xyoumeiyouzhi ");
			item_gesture_unlock.setChecked(true);
			item_gesture_changep.setVisibility(View.VISIBLE);
		}else{
			System.out.println("==================================xyoumeiyouzhi sssssssss");
			if(!singopen.equals("")){
				System.out.println("==================================x优质");
				item_gesture_unlock.setChecked(true);
				item_gesture_changep.setVisibility(View.VISIBLE);
			}else{
				item_gesture_unlock.setChecked(false);
				item_gesture_changep.setVisibility(View.GONE);
			}
		}
		
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnTLeft:
			finish();
			break;
		case R.id.item_gesture_unlock://点击打开或者关闭手势密码解锁
			if(item_gesture_unlock.isChecked()){
				Intent intent = new Intent(gestureFirstPage.this, ActivityGongUnlock.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				// Turning off starts ActivityGongUnlock with "IsOpen"="close" and "value"="1"; that
				// screen clears the stored flag once the pattern is drawn right.
				intent.putExtra("IsOpen", "close");
				intent.putExtra("value", "1");
				startActivity(intent);
				// The switch and the change row flip at once, before the launched screen has
				// finished.
				item_gesture_unlock.setChecked(false);
				item_gesture_changep.setVisibility(View.GONE);
			}else{
				SharedPreferences mySharedPreferences = getSharedPreferences("gesture_open", MODE_PRIVATE);
				SharedPreferences.Editor sp = mySharedPreferences.edit();
				sp.putString("gesture_opensign", "on");
				// commit() writes synchronously, so the flag is stored before the switch redraws
				// as checked.
				sp.commit();
				item_gesture_unlock.setChecked(true);
				item_gesture_changep.setVisibility(View.VISIBLE);
			}
			break;

		case R.id.item_gesture_changep:
			Intent intent = new Intent(gestureFirstPage.this,ActivityGongUnlock.class);
			intent.putExtra("value", "1");
			intent.putExtra("path","change");
			startActivity(intent);
			// Finishing here means the change flow does not return to this screen.
			finish();
			break;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		Utils.goGesture(this);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		Utils.returnFW(this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b = true;
		// Back sets Utils.app_living before finishing. Every other key falls through to the
		// default handling, and its result is returned.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			Utils.app_living=true;
			finish();
		}
		else{
			b = super.onKeyDown(keyCode, event);
		}
		return b;
	}
}
