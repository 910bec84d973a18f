package com.renvatia.lanvedor.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * 监听Home键: 系统关闭对话框的广播(ACTION_CLOSE_SYSTEM_DIALOGS)中reason为homekey时即按了Home键.
 */
public class HomeWatcherReceiver extends BroadcastReceiver {

	private static final String TAG = "HomeWatcherReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
			String reason = intent.getStringExtra("reason");
			if ("homekey".equals(reason)) {
				Log.i(TAG, "homekey");
			}
		}
	}
}
