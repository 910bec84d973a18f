package com.renvatia.lanvedor.utils;

/**
 * 地址检查
 */
public class UrlUtils {

	/**
	 * 去掉首尾空白, 没有协议时补上 http://
	 */
	public static String checkUrl(String url) {
		String checked = url.trim();
		if (!checked.contains("://")) {
			checked = "http://" + checked;
		}
		return checked;
	}
}
