package com.renvatia.lanvedor.utils;

/**
 * 字符串判断
 */
public class StringUtil {

	public static boolean isEmpty(String input) {
		return StringUtils.isEmpty(input);
	}
}
