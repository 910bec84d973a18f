// Stand-in for the WeChat SDK's WXAPIFactory (com.tencent.mm.sdk), which no registry serves: the api it gives finds WeChat installed when its package (com.tencent.mm) is, and sends nothing, so nothing is paid.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {

	public static IWXAPI createWXAPI(final Context context, String appId) {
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
				try {
					context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
					return true;
				} catch (PackageManager.NameNotFoundException e) {
					return false;
				}
			}

			@Override
			public boolean isWXAppSupportAPI() {
				return isWXAppInstalled();
			}
		};
	}
}
