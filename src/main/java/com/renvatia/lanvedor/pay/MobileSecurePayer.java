package com.renvatia.lanvedor.pay;

import android.app.Activity;
import android.os.Handler;

import com.alipay.sdk.app.PayTask;

/**
 * 调用支付宝安全支付：在后台线程中支付，结果字符串通过Handler的 what 消息返回
 */
public class MobileSecurePayer {

	public boolean pay(final String orderInfo, final Handler handler, final int what,
			final Activity activity) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = new PayTask(activity).pay(orderInfo);
				handler.obtainMessage(what, result).sendToTarget();
			}
		}).start();
		return true;
	}
}
