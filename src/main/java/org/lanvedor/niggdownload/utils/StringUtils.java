package org.lanvedor.niggdownload.utils;

import java.io.IOException;
import java.io.InputStream;

/**
 * 字符串工具, 与应用的 com.renvatia.lanvedor.utils.StringUtils 相同
 */
public class StringUtils {

	public static boolean isEmpty(String input) {
		return com.renvatia.lanvedor.utils.StringUtils.isEmpty(input);
	}

	/**
	 * 读取输入流的全部内容(UTF-8)
	 */
	public static String inputStream2String(InputStream is) throws IOException {
		return com.renvatia.lanvedor.utils.StringUtils.inputStream2String(is);
	}
}
