/*
 * Turns a byte count into a short text with a B, KB, MB or G unit.
 */
package com.renvatia.lanvedor.utils;

public class MemoryUtils {

	/**
	 * 
	 * 格式化文件存储单位 b,kb,mb,gb
	 * 
	 * @param size
	 * @return
	 */

	public static String memoryFormatSize(long size) {
		String strUnit = null;
		// 小于1kb
		if (size < 1024) {
			strUnit = size + "B";
		} else if (size < 1024 * 1024) {
			// Rounds half up to whole kilobytes: 1536 bytes gives 1.5 + 0.5 = 2.0, so "2KB".
			size = (int) (size / 1024.0 + 0.5);
			strUnit = size + "KB";
		} else if (size < 1024 * 1024 * 1024) {
			String str = (size / 1024.0 / 1024.0 + 0.005) + "";
			System.out.println(str.split("\\.").length);
			if (str.split("\\.").length > 1) {
				// 截取小数点后两位
				String[] arr = str.split("\\.");				
				// Adding 0.005 rounds to two decimals before the fraction is cut to two digits:
				// 1.5 MB gives "1.505", and arr[1] "505" becomes "50", so "1.50MB".
				strUnit = arr[0] + "." + arr[1].substring(0, arr[1].indexOf(".") + 3) + "MB";
			} else {
				strUnit = str.split("\\.")[0] + "MB";
			}
		} else if (size < 1024L * 1024 * 1024 * 1024) {
			String str = (size / 1024.0 / 1024.0 / 1024.0 + 0.005) + "";
			System.out.println("gb==" + str);
			String[] arr = str.split("\\.");
			if (arr.length > 1) {
				strUnit = arr[0] + "." + arr[1].substring(0, arr[1].indexOf(".") + 3) + "G";
			} else {
				strUnit = arr[0] + "G";
			}
		} else {
			// Sizes of 1024 GB or more are shown as "0B".
			strUnit = "0B";
		}
		return strUnit;
	}
}
