package com.renvatia.lanvedor.utils;

import android.util.Log;

/**
 * 调试日志
 */
public class DebugLog {

	private static final String TAG = "DebugLog";

	public static void d(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}
}
