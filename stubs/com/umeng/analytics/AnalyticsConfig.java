// Stand-in for the Umeng analytics SDK's AnalyticsConfig, which no registry serves: the channel is the UMENG_CHANNEL meta-data of the application.
package com.umeng.analytics;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class AnalyticsConfig {

	// null when the application declares no UMENG_CHANNEL.
	public static String getChannel(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			Object channel = info.metaData == null ? null : info.metaData.get("UMENG_CHANNEL");
			return channel == null ? null : channel.toString();
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
