// Stand-in for the Baidu push SDK's PushManager, which no registry serves: there is no push server to bind with, so starting work binds nothing and no bind answer is broadcast.
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {

	public static void startWork(Context context, int loginType, String apiKey) {
	}
}
