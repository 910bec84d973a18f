package com.renvatia.lanvedor.pay;

/**
 * 支付相关常量
 *
 */
public class Constant {
	/**
	 * 支付宝移动支付的服务接口地址。
	 */
	public static final String server_url = "https://msp.alipay.com/x.htm";
}
