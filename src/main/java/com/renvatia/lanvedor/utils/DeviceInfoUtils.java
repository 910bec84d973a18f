package com.renvatia.lanvedor.utils;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * 设备信息
 */
public class DeviceInfoUtils {

	/**
	 * 设备识别码（IMEI），系统不提供时使用ANDROID_ID
	 */
	public static String getDeviceId(Context context) {
		String deviceId = null;
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			deviceId = tm.getDeviceId();
		} catch (Exception e) {
			// 新版系统不允许普通应用读取IMEI
		}
		if (deviceId == null || deviceId.length() == 0) {
			deviceId = Settings.Secure.getString(context.getContentResolver(),
					Settings.Secure.ANDROID_ID);
		}
		return deviceId;
	}
}
