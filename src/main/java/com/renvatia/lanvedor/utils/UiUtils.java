package com.renvatia.lanvedor.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;

/**
 * 界面设置
 */
public class UiUtils {

	/**
	 * @param autoRotate true 随传感器旋转, false 固定竖屏
	 */
	public static void settingScreenOrientation(Activity activity, boolean autoRotate) {
		if (autoRotate) {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		} else {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}
}
