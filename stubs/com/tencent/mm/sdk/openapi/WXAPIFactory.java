// Stand-in for the WeChat SDK's WXAPIFactory (com.tencent.mm.sdk), which no registry serves: the api it gives finds WeChat not installed and sends nothing, so nothing is paid.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String appId) {
				return false;
			}

			@Override
			public boolean sendReq(PayReq req) {
				return false;
			}

			@Override
			public boolean isWXAppInstalled() {
				return false;
			}

			@Override
			public boolean isWXAppSupportAPI() {
				return false;
			}
		};
	}
}
