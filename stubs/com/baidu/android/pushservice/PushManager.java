// Stand-in for the Baidu push SDK's PushManager, which no registry serves: there is no push server, so starting work binds at once, as the push service does on a bind: it assigns a user id and a channel id and broadcasts the bind answer (method_bind, error 0) to the app's push receiver.
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;

import java.util.Random;

public class PushManager {

	public static void startWork(Context context, int loginType, String apiKey) {
		Random random = new Random();
		String answer = "{\"request_id\":\"" + System.currentTimeMillis() + "\",\"response_params\":{\"appid\":\""
				+ (apiKey == null ? 0 : apiKey.hashCode() & 0x7fffffff) + "\",\"channel_id\":\"" + (random.nextLong() & Long.MAX_VALUE)
				+ "\",\"user_id\":\"" + (random.nextLong() & Long.MAX_VALUE) + "\"}}";
		context.sendBroadcast(new Intent("com.baidu.android.pushservice.action.RECEIVE").setPackage(context.getPackageName())
				.putExtra("method", "method_bind").putExtra("error_msg", 0).putExtra("content", answer.getBytes()));
	}
}
