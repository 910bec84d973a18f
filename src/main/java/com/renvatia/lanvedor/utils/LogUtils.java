package com.renvatia.lanvedor.utils;

import android.util.Log;

/**
 * 日志输出
 */
public class LogUtils {

	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	/**
	 * 按级别(android.util.Log.VERBOSE ... ERROR)输出; msg 为异常时输出其堆栈
	 */
	public static void log(String tag, Object msg, int level) {
		String text = msg instanceof Throwable ? Log.getStackTraceString((Throwable) msg) : String.valueOf(msg);
		Log.println(level, tag, text);
	}
}
