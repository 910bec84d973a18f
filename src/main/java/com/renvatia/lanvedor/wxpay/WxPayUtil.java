package com.renvatia.lanvedor.wxpay;

import android.content.Context;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付的工具类
 */
public class WxPayUtil {

	private static final String APP_ID = "YOUR_WX_APP_ID";

	/**
	 * 是否能用微信支付：已安装微信客户端，且其版本支持支付
	 */
	public static boolean isPaySupported(Context context) {
		IWXAPI api = WXAPIFactory.createWXAPI(context, APP_ID);
		return api.isWXAppInstalled() && api.isWXAppSupportAPI();
	}
}
