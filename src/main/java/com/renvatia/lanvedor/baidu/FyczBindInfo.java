package com.renvatia.lanvedor.baidu;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 百度云推送绑定信息（userId、channelId）的本地保存
 */
public class FyczBindInfo {

	private static final String BIND_INFO = "fycz_bind_info";

	private SharedPreferences sp;

	public FyczBindInfo(Context context) {
		sp = context.getSharedPreferences(BIND_INFO, Context.MODE_PRIVATE);
	}

	public void saveData(String userId, String channelId) {
		sp.edit().putString("userId", userId).putString("channelId", channelId).commit();
	}

	public String getUserId() {
		return sp.getString("userId", null);
	}

	public String getChannelId() {
		return sp.getString("channelId", null);
	}
}
