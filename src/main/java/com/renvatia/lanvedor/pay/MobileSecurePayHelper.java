package com.renvatia.lanvedor.pay;

import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.Toast;

/**
 * 检测支付宝安全支付服务（支付宝客户端）是否安装
 */
public class MobileSecurePayHelper {

	// 支付宝客户端及旧版安全支付插件的包名
	private static final String[] ALIPAY_PACKAGES = { "com.eg.android.AlipayGphone",
			"com.alipay.android.app" };

	private Context mContext;

	public MobileSecurePayHelper(Context context) {
		mContext = context;
	}

	/**
	 * 支付服务已安装时返回true，否则提示用户安装
	 */
	public boolean detectMobile_sp() {
		PackageManager pm = mContext.getPackageManager();
		for (String pkg : ALIPAY_PACKAGES) {
			try {
				pm.getPackageInfo(pkg, 0);
				return true;
			} catch (PackageManager.NameNotFoundException e) {
				// 未安装
			}
		}
		Toast.makeText(mContext, "请先安装支付宝客户端", Toast.LENGTH_SHORT).show();
		return false;
	}
}
