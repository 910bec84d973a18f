// Stand-in for the UnionPay UPOMP plugin's MyBaseActivity, which no registry serves: the plugin screens' base, told the host app's package before the plugin starts.
package com.unionpay.upomp.tbow.utils;

import android.app.Activity;

public class MyBaseActivity extends Activity {

	static String packageName;

	public static void setPackageName(String name) {
		packageName = name;
	}
}
