// Stand-in for the UnionPay UPOMP plugin's options screen, which no registry serves: just the members its listeners use; the plugin is not rebuilt and nothing starts this screen.
package com.unionpay.upomp.tbow.activity;

import android.app.Activity;

public class OptionsActivity extends Activity {

	// The plugin's list of bank codes is not rebuilt.
	static final String[] TYPES = {};

	static void dismissOptions(OptionsActivity activity) {
		activity.finish();
	}
}
