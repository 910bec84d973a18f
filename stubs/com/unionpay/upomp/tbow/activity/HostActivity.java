// Stand-in for the UnionPay UPOMP plugin's host screen, which no registry serves: just the members BackClickListener uses; the plugin is not rebuilt and nothing starts this screen.
package com.unionpay.upomp.tbow.activity;

import android.app.Activity;

public class HostActivity extends Activity {

	// Handles the title bar's back button; the host itself goes back as with the back key.
	HostActivity backHandler = this;

	void onMyBackPressed() {
		onBackPressed();
	}
}
