/*
 * Lazily created single instance that keeps the system Vibrator and NotificationManager obtained
 * from the Context of the first getInstance call; later calls return the same instance and ignore
 * their context.
 */
package com.renvatia.lanvedor.utils;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Vibrator;

public class MessageHelper {
	public static MessageHelper messageHelper = null;
	private static Context mContext;
	private static Vibrator mVibrator;

	private static NotificationManager nm = null;

	private MessageHelper() {

	}

	public static MessageHelper getInstance(Context context) {
		if (messageHelper == null) {
			messageHelper = new MessageHelper();
			mContext = context;
			mVibrator = (Vibrator) context
					.getSystemService(Context.VIBRATOR_SERVICE);

			if (nm == null) {
				nm = (NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE);
			}
		}
		return messageHelper;
	}

	/**
	 * Only cancels the notification whose id equals type; nothing is posted.
	 */
	public void sendNotifaction2(int type) {
		cancleNotifaction(type);
	}

	public void cancleNotifaction(int type) {
		nm.cancel(type);

	}

	/**
	 * lonArray is the on/off timing pattern in milliseconds and repeat is the index to loop from,
	 * or -1 for a single run.
	 */
	public void vibrate(long[] lonArray, int repeat) {
		if (mVibrator != null) {
			mVibrator.vibrate(lonArray, repeat);
		}
	}

	public void cancle() {
		if (mVibrator != null) {
			mVibrator.cancel();
		}
	}
}
