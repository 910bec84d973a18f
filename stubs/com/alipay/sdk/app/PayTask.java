// Stand-in for the Alipay SDK's PayTask, which no registry serves: answers every payment unpaid (cancelled), in the SDK's result format.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	public PayTask(Activity activity) {
	}

	/**
	 * Nothing is paid: the answer is the SDK's "cancelled" result, 6001, which the callers read
	 * between "resultStatus={" and "};memo=".
	 */
	public String pay(String orderInfo) {
		return "resultStatus={6001};memo={用户中途取消};result={}";
	}
}
