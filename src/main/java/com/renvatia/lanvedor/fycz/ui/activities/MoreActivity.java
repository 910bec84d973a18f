/*
 * Opens the settings screen with the extra type set to "more" from buildComponents; every other
 * hook is left empty.
 */
package com.renvatia.lanvedor.fycz.ui.activities;

import android.content.Intent;

/**   
 * <p>
 * Title: 更多
 * </p>
 */
public class MoreActivity extends BaseActivity {

	@Override
	protected void processExtraData() {
		
	}

	@Override
	protected void initData() {
		
	}

	@Override
	protected void buildComponents() {
		
		Intent settingIntent = new Intent(this,
				SettingActivity.class);
		settingIntent.putExtra("type", "more");
		startActivity(settingIntent);
		
	}

	@Override
	protected void getData() {
		
	}

	@Override
	protected void updateUI(Object commandObject) {
		
	}

}
