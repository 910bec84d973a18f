package org.lanvedor.niggdownload.utils;

/**
 * 调试日志, 与应用的 com.renvatia.lanvedor.utils.Lo6 相同
 */
public class Lo6 {

	public static void d(String tag, String msg) {
		com.renvatia.lanvedor.utils.Lo6.d(tag, msg);
	}
}
