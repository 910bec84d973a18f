package com.renvatia.lanvedor.utils;

import java.io.File;

/**
 * 根据文件后缀取得 MIME 类型
 */
public class MIMETypeUtils {

	private static final String[][] MIME_MAP_TABLE = {
			{ ".3gp", "video/3gpp" }, { ".amr", "audio/amr" }, { ".avi", "video/x-msvideo" },
			{ ".bmp", "image/bmp" }, { ".doc", "application/msword" },
			{ ".docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document" },
			{ ".flv", "video/x-flv" }, { ".gif", "image/gif" }, { ".jpeg", "image/jpeg" }, { ".jpg", "image/jpeg" },
			{ ".m4a", "audio/mp4a-latm" }, { ".mp3", "audio/x-mpeg" }, { ".mp4", "video/mp4" },
			{ ".ogg", "audio/ogg" }, { ".pdf", "application/pdf" }, { ".png", "image/png" },
			{ ".ppt", "application/vnd.ms-powerpoint" }, { ".rmvb", "audio/x-pn-realaudio" },
			{ ".txt", "text/plain" }, { ".wav", "audio/x-wav" }, { ".xls", "application/vnd.ms-excel" } };

	/**
	 * @return MIME 类型, 未知后缀为 "*\/*"
	 */
	public static String getMIMEType(File file) {
		String name = file.getName().toLowerCase();
		int dot = name.lastIndexOf('.');
		if (dot >= 0) {
			String end = name.substring(dot);
			for (String[] pair : MIME_MAP_TABLE) {
				if (pair[0].equals(end)) {
					return pair[1];
				}
			}
		}
		return "*/*";
	}
}
