// Stand-in for the Umeng share SDK's WeChat callback screen, which no registry serves: WeChat is not installed and never calls back, so the screen closes as it opens.
package com.umeng.weixin.callback;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
