package com.renvatia.lanvedor.pay;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付结果处理的工具类
 */
public class BaseHelper {

	/**
	 * 把 key=value 用分隔符连接的字符串转换为json对象，
	 * 例如 resultStatus={9000};memo={};result={...}
	 */
	public static JSONObject string2JSON(String str, String split) throws JSONException {
		JSONObject json = new JSONObject();
		for (String item : str.split(split)) {
			int index = item.indexOf('=');
			if (index > 0) {
				json.put(item.substring(0, index), item.substring(index + 1));
			}
		}
		return json;
	}
}
