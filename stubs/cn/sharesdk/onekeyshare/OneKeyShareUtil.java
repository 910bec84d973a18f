// Stand-in for ShareSDK's one-key share helper (OneKeyShareUtil), which no registry serves: shares the text through the platform's share chooser and, once the chooser has handed it to an app, reports the share to the server (its reward) as the SDK's share callback would.
package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.renvatia.lanvedor.app.AppContext;
import com.renvatia.lanvedor.model.bean.Result;
import com.renvatia.lanvedor.model.bean.Share;
import com.renvatia.lanvedor.sync.ISyncListener;
import com.renvatia.lanvedor.sync.ShareSuccessSyncTask;
import com.renvatia.lanvedor.sync.ShareSucessyncTaskBean;
import com.renvatia.lanvedor.sync.SyncTaskBackInfo;
import com.renvatia.lanvedor.sync.SyncTaskInfo;

public class OneKeyShareUtil {

	private static final String SHARED = "cn.sharesdk.onekeyshare.SHARED";

	private final Activity activity;

	private BroadcastReceiver shared;

	public OneKeyShareUtil(Activity activity) {
		this.activity = activity;
	}

	// The picture stays out: a file of the app can only go to another app through a content provider.
	public void showShare(Share share) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_TEXT, share.text);
		if (shared == null) {
			shared = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					ComponentName app = intent.getParcelableExtra(Intent.EXTRA_CHOSEN_COMPONENT);
					ShareSucessyncTaskBean bean = new ShareSucessyncTaskBean();
					bean.setUserID(AppContext.getUserId(activity));
					bean.setShareType(app == null ? "" : app.getPackageName());
					bean.setAction("share");
					new ShareSuccessSyncTask(activity, rewarded).execute(new SyncTaskInfo(bean));
				}
			};
			activity.registerReceiver(shared, new IntentFilter(SHARED));
		}
		PendingIntent chosen = PendingIntent.getBroadcast(activity, 0, new Intent(SHARED).setPackage(activity.getPackageName()),
				PendingIntent.FLAG_UPDATE_CURRENT);
		activity.startActivity(Intent.createChooser(send, null, chosen.getIntentSender()));
	}

	/** The new balance goes to the user centre, which shows it on its next resume. */
	private final ISyncListener rewarded = new ISyncListener() {
		@Override
		public void onSyncEnd(SyncTaskBackInfo backInfo) {
			Result result = (Result) backInfo.getData();
			if (result != null && result.getCode() == 0) {
				AppContext.money = result.getNewLeftMoney();
				AppContext.isShareSuccess = true;
			}
		}

		@Override
		public void onSyncCancelled() {
		}

		@Override
		public void onSyncProgress(int mod, int index, int count) {
		}
	};
}
