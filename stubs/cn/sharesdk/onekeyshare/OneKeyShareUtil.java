// Stand-in for ShareSDK's one-key share helper (OneKeyShareUtil), which no registry serves: shares the text through the platform's share chooser.
package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.content.Intent;

import com.renvatia.lanvedor.model.bean.Share;

public class OneKeyShareUtil {

	private final Activity activity;

	public OneKeyShareUtil(Activity activity) {
		this.activity = activity;
	}

	// The picture stays out: a file of the app can only go to another app through a content provider.
	public void showShare(Share share) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_TEXT, share.text);
		activity.startActivity(Intent.createChooser(send, null));
	}
}
