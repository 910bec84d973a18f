package org.lanvedor.niggdownload.utils;

import java.io.File;

/**
 * 下载目录, 与应用的 com.renvatia.lanvedor.utils.IOUtils 相同
 */
public class IOUtils {

	/**
	 * @return 下载目录, SD卡不可用时为null
	 */
	public static File getDownloadFolder() {
		return com.renvatia.lanvedor.utils.IOUtils.getDownloadFolder();
	}
}
