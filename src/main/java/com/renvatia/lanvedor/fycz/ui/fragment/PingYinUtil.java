package com.renvatia.lanvedor.fycz.ui.fragment;

import com.renvatia.lanvedor.utils.HanziToPinyin;

/**
 * 汉字转拼音,用作联系人的排序关键字
 */
public class PingYinUtil {

	/**
	 * 把字符串中的汉字换成拼音,其他字符不变; 如"张三a"得到"zhangsana"(拼音的写法以HanziToPinyin为准).
	 */
	public static String getPingYin(String inputString) {
		StringBuilder sb = new StringBuilder();
		for (char c : inputString.toCharArray()) {
			if (c >= '\u4e00' && c <= '\u9fa5') {
				String pinyin = HanziToPinyin.toPinYin(c);
				sb.append(pinyin != null ? pinyin : String.valueOf(c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
