package org.lanvedor.niggdownload.utils;

/**
 * 调试日志, 与应用的 com.renvatia.lanvedor.utils.DebugLog 相同
 */
public class DebugLog {

	public static void d(String tag, String msg) {
		com.renvatia.lanvedor.utils.DebugLog.d(tag, msg);
	}
}
