// Stand-in for the UnionPay UPOMP plugin's bind card screen, which no registry serves: just the member ClearBindingClickListener uses; the plugin is not rebuilt and nothing starts this screen.
package com.unionpay.upomp.tbow.activity;

import android.app.Activity;

public class BindCardActivity extends Activity {

	// No card server is rebuilt, so no binding is kept: the screen closes with RESULT_CANCELED.
	static void clearBinding(BindCardActivity activity) {
		activity.setResult(RESULT_CANCELED);
		activity.finish();
	}
}
