package com.renvatia.lanvedor.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PushbackInputStream;

/**
 * 上传协议的流读取
 */
public class StreamTool {

	/**
	 * 读取一行(UTF-8), 行以 "\n"、"\r" 或 "\r\n" 结束, 结束符不包含在结果中
	 * @return 一行文字; 流已结束且没有读到字符时为null
	 */
	public static String readLine(PushbackInputStream in) throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		int c;
		while (true) {
			c = in.read();
			if (c == -1 || c == '\n') {
				break;
			}
			if (c == '\r') {
				int c2 = in.read();
				if (c2 != '\n' && c2 != -1) {
					in.unread(c2);
				}
				break;
			}
			line.write(c);
		}
		if (c == -1 && line.size() == 0) {
			return null;
		}
		return line.toString("UTF-8");
	}
}
