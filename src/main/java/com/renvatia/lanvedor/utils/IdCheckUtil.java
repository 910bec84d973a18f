package com.renvatia.lanvedor.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 身份证号校验(18位)
 */
public class IdCheckUtil {

	// 前17位的加权因子
	private static final int[] WEIGHT = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	// 校验码, 下标为加权和除以11的余数
	private static final char[] CHECK_CODE = { '1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2' };

	/**
	 * 18位: 前17位为数字, 第7-14位为有效的出生日期(不晚于今天), 第18位为校验码(数字或X)
	 */
	public static boolean IDCardValidate(String idCard) {
		if (idCard == null || !idCard.matches("\\d{17}[0-9Xx]")) {
			return false;
		}
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
		df.setLenient(false);
		try {
			Date birthday = df.parse(idCard.substring(6, 14));
			if (birthday.after(new Date())) {
				return false;
			}
		} catch (ParseException e) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (idCard.charAt(i) - '0') * WEIGHT[i];
		}
		return CHECK_CODE[sum % 11] == Character.toUpperCase(idCard.charAt(17));
	}
}
