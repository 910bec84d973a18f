package com.renvatia.lanvedor.utils;

import android.util.Log;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.HashMap;

/**
 * 解析银联支付插件返回的结果xml（&lt;upomp application="UpPay.Rsp"&gt;...&lt;/upomp&gt;）
 */
public class ChinaPayParserUnionPayResult {

	private static final String TAG = "ChinaPayParserUnionPayResult";

	/**
	 * 读取结果中各节点的值（如 respCode、respDesc、merchantOrderId），键为节点名
	 */
	public HashMap<String, String> ReadUnionPayResult(String xml) {
		HashMap<String, String> result = new HashMap<String, String>();
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(xml.substring(xml.indexOf('<'))));
			String name = null;
			for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
				if (type == XmlPullParser.START_TAG) {
					name = parser.getName();
					for (int i = 0; i < parser.getAttributeCount(); i++) {
						result.put(parser.getAttributeName(i), parser.getAttributeValue(i));
					}
				} else if (type == XmlPullParser.TEXT && name != null && parser.getText().trim().length() > 0) {
					result.put(name, parser.getText().trim());
				} else if (type == XmlPullParser.END_TAG) {
					name = null;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.i(TAG, "UnionPay result: " + result);
		return result;
	}
}
