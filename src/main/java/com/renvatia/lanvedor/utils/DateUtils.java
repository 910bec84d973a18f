package com.renvatia.lanvedor.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * 通话记录的日期显示
 */
public class DateUtils {

	/**
	 * @param time 毫秒时间
	 * @return "month"、"day"、"time"(HH:mm). 今天和昨天的 month 为""(同一个字面量), day 为"今天"/"昨天";
	 *         其它日期 month 为 MM, day 为 dd
	 */
	public static HashMap<String, String> getDateTagByDate(long time) {
		HashMap<String, String> tags = new HashMap<String, String>();
		Date date = new Date(time);
		Calendar day = Calendar.getInstance();
		day.setTime(date);
		Calendar today = Calendar.getInstance();
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DAY_OF_YEAR, -1);
		if (sameDay(day, today)) {
			tags.put("month", "");
			tags.put("day", "今天");
		} else if (sameDay(day, yesterday)) {
			tags.put("month", "");
			tags.put("day", "昨天");
		} else {
			tags.put("month", new SimpleDateFormat("MM").format(date));
			tags.put("day", new SimpleDateFormat("dd").format(date));
		}
		tags.put("time", new SimpleDateFormat("HH:mm").format(date));
		return tags;
	}

	private static boolean sameDay(Calendar a, Calendar b) {
		return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
				&& a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
	}
}
