// Stand-in for ShareSDK's ShareSDK class, which no registry serves: OneKeyShareUtil shares through the platform's share chooser and starts no SDK, so there is nothing to stop.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	public static void stopSDK(Context context) {
	}
}
