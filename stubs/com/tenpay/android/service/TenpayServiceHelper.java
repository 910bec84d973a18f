// Stand-in for the Tenpay SDK's TenpayServiceHelper, which no registry serves: the Tenpay service is not installed, and a payment is answered unpaid (cancelled).
package com.tenpay.android.service;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

import java.util.HashMap;

public class TenpayServiceHelper {

	public TenpayServiceHelper(Context context) {
	}

	public boolean isTenpayServiceInstalled(int version) {
		return false;
	}

	// There is no Tenpay service package to install from the given path.
	public void installTenpayService(DialogInterface.OnCancelListener listener, String path) {
	}

	/**
	 * Nothing is paid: the handler gets the SDK's "cancelled" status 66200003 with an empty result,
	 * as the JSON text the callers read.
	 */
	public void pay(HashMap<String, String> payInfo, Handler handler, int what) {
		handler.obtainMessage(what, "{\"statusCode\":\"66200003\",\"result\":\"\"}").sendToTarget();
	}
}
