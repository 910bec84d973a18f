package org.lanvedor.niggdownload.utils;

/**
 * MD5 摘要, 与应用的 com.renvatia.lanvedor.components.synclistview.MD5 相同
 */
public class MD5 {

	/**
	 * 字符串(UTF-8)的MD5, 32位小写十六进制
	 */
	public static String getMD5(String s) {
		return com.renvatia.lanvedor.components.synclistview.MD5.getMD5(s);
	}
}
