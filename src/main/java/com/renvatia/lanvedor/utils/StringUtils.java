package com.renvatia.lanvedor.utils;

import com.renvatia.lanvedor.components.synclistview.MD5;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 字符串操作工具类
 */
public class StringUtils {

	/**
	 * 字符串为null或长度为0
	 */
	public static boolean isEmpty(String input) {
		return input == null || input.length() == 0;
	}

	/**
	 * 字符串不为null且不全是空白字符
	 */
	public static boolean isNotBlank(String input) {
		return input != null && input.trim().length() > 0;
	}

	/**
	 * 读取输入流的全部内容(UTF-8)
	 */
	public static String inputStream2String(InputStream is) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		try {
			while ((len = is.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
		} finally {
			is.close();
		}
		return out.toString("UTF-8");
	}

	/**
	 * 字符串(UTF-8)的MD5, 32位小写十六进制
	 */
	public static String getMD5(String s) {
		return MD5.getMD5(s);
	}

	/**
	 * 密码长度是否在6-12位之间
	 */
	public static boolean isSixOrTweenty(String pwd) {
		return pwd != null && pwd.length() >= 6 && pwd.length() <= 12;
	}

	/**
	 * 对象转整数, null或不是整数时为0
	 */
	public static int toInt(Object obj) {
		if (obj == null)
			return 0;
		return asNumber(obj.toString(), 0);
	}

	/**
	 * 字符串转整数, 不是整数时返回默认值
	 */
	public static int asNumber(String str, int defValue) {
		try {
			return Integer.parseInt(str);
		} catch (NumberFormatException e) {
			return defValue;
		}
	}

	/**
	 * 字符串是否全部由数字组成(不为空)
	 */
	public static boolean isNumeric(String str) {
		if (isEmpty(str))
			return false;
		for (int i = 0; i < str.length(); i++) {
			if (!Character.isDigit(str.charAt(i)))
				return false;
		}
		return true;
	}

	/**
	 * 当前时间, 格式 yyyy-MM-dd HH:mm:ss
	 */
	public static String getCurrentFormatTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
