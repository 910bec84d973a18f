package com.renvatia.lanvedor.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 读取 AndroidManifest.xml 中 application 的 meta-data
 */
public class ManifestMetaData {

	/**
	 * @return meta-data 的值, 没有时为null
	 */
	public static String getString(Context context, String key) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			if (ai.metaData != null) {
				Object value = ai.metaData.get(key);
				if (value != null) {
					return value.toString();
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}
}
