// Stand-in for the Umeng analytics SDK's MobclickAgent, which no registry serves: there is no analytics server, so page sessions are not recorded.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
