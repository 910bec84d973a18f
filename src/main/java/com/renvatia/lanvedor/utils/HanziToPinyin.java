package com.renvatia.lanvedor.utils;

import android.icu.text.Transliterator;

/**
 * 汉字转拼音(不带声调), 使用系统 ICU 的 Han-Latin 转换
 */
public class HanziToPinyin {

	private static Transliterator transliterator;

	/**
	 * @param c 汉字
	 * @return 拼音, 如 '张' 为 "zhang"
	 */
	public static synchronized String toPinYin(char c) {
		if (transliterator == null) {
			transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
		}
		return transliterator.transliterate(String.valueOf(c));
	}
}
