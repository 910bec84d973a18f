package com.renvatia.lanvedor.utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 递归扫描目录, 收集指定后缀的文件
 */
public class FileScanTool {

	private List<File> filelists = new ArrayList<File>();

	/**
	 * @param root 开始扫描的目录
	 * @param exts 后缀, 如 ".jpg"(不区分大小写)
	 */
	public void scanFile(File root, String[] exts) {
		File[] files = root.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				scanFile(file, exts);
			} else {
				String name = file.getName().toLowerCase();
				for (String ext : exts) {
					if (name.endsWith(ext.toLowerCase())) {
						filelists.add(file);
						break;
					}
				}
			}
		}
	}

	public List<File> getFilelists() {
		return filelists;
	}
}
