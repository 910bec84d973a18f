// Stand-in for the UnionPay UPOMP plugin's result holder, which no registry serves: holds the answer of the last payment, which is always not paid.
package com.unionpay.upomp.tbow.activity;

public class UPOMP {

	private static String payResult = "";

	/**
	 * The answer of the payment the plugin last ran, handed out once; "" when no payment ran since
	 * the last call.
	 */
	public static synchronized String getPayResult() {
		String result = payResult;
		payResult = "";
		return result;
	}

	/**
	 * Records the not-paid answer to the order the plugin was started with: an "UpPay.Rsp" message
	 * carrying the order's merchant fields and respCode 9999 (only "0000" means paid).
	 */
	public static synchronized void answerUnpaid(String orderXml) {
		payResult = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><upomp application=\"UpPay.Rsp\" version=\"1.0.0\">"
				+ "<merchantId>" + tag(orderXml, "merchantId") + "</merchantId>"
				+ "<merchantOrderId>" + tag(orderXml, "merchantOrderId") + "</merchantOrderId>"
				+ "<merchantOrderTime>" + tag(orderXml, "merchantOrderTime") + "</merchantOrderTime>"
				+ "<respCode>9999</respCode><respDesc>支付未完成</respDesc></upomp>";
	}

	private static String tag(String xml, String name) {
		if (xml == null) {
			return "";
		}
		int start = xml.indexOf("<" + name + ">");
		int end = xml.indexOf("</" + name + ">");
		if (start < 0 || end < start) {
			return "";
		}
		return xml.substring(start + name.length() + 2, end);
	}
}
