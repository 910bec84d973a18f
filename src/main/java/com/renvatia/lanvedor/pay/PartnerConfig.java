package com.renvatia.lanvedor.pay;

/**
 * 合作商信息
 *
 */

public class PartnerConfig {
	// 合作身份者id
	public static final String PARTNER = "";

	// 收款支付宝账号
	public static final String SELLER = "";

	// 商户的私钥
	public static final String RSA_PRIVATE = "";
	// 支付宝的公钥
	public static final String RSA_ALIPAY_PUBLIC = "";

	// 插件安装包名字
	public static final String ALIPAY_PLUGIN_NAME = "alipay_plugin_20120428msp.apk";
}
