// Stand-in for the Umeng share SDK's UMShareAPI, which no registry serves: no share through Umeng is ever started, so an activity result has no share callback to go to.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {

	private static final UMShareAPI instance = new UMShareAPI();

	public static UMShareAPI get(Context context) {
		return instance;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
