package org.lanvedor.niggdownload.utils;

/**
 * 文件名工具
 */
public class NiggFileUtils {

	/**
	 * 文件后缀(不含"."), 如 "/a/b.MP4" 为 "MP4"; 没有后缀时为""
	 */
	public static String getExtension(String path) {
		String name = path.substring(path.lastIndexOf('/') + 1);
		int dot = name.lastIndexOf('.');
		return dot == -1 ? "" : name.substring(dot + 1);
	}
}
