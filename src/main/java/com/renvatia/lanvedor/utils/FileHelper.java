package com.renvatia.lanvedor.utils;

import java.io.InputStream;

/**
 * 读取类路径中的资源文件
 */
public class FileHelper {

	/**
	 * @param name 资源路径, 如 /com/renvatia/lanvedor/testdata/xxx.json
	 * @return 资源的输入流, 不存在时为null
	 */
	public static InputStream getResourceAsStream(String name) {
		return FileHelper.class.getResourceAsStream(name);
	}
}
