package com.renvatia.lanvedor.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 本地证据有效期计算. 时间格式均为 yyyy-MM-dd HH:mm:ss
 */
public class DateTimeUtil {

	private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

	/**
	 * 本地证据文件的有效期: 自录制(结束)起24小时 (代码与服务器应答中均未给出期限, 此值为假定)
	 */
	private static final long VALID_MILLIS = 24 * 60 * 60 * 1000L;

	/**
	 * 剩余有效期
	 * @param start 录制(结束)时间
	 * @param now 当前时间
	 * @return 剩余时间 HH:mm:ss; 已过期为"0"; 时间无法解析时为""
	 */
	public static String getRemainTime(String start, String now) {
		SimpleDateFormat df = new SimpleDateFormat(FORMAT);
		long remain;
		try {
			remain = df.parse(start).getTime() + VALID_MILLIS - df.parse(now).getTime();
		} catch (ParseException e) {
			return "";
		} catch (NullPointerException e) {
			return "";
		}
		if (remain <= 0) {
			return "0";
		}
		long seconds = remain / 1000;
		return String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
	}

	/**
	 * 时间加一秒; 无法解析时原样返回
	 */
	public static String getDateAddOneSecond(String time) {
		SimpleDateFormat df = new SimpleDateFormat(FORMAT);
		try {
			return df.format(new Date(df.parse(time).getTime() + 1000));
		} catch (ParseException e) {
			return time;
		}
	}
}
