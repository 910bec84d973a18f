package com.renvatia.lanvedor.utils;

import android.content.Context;
import android.widget.Toast;

import com.renvatia.lanvedor.fycz.BuildConfig;

/**
 * 显示 Toast 提示
 */
public class Toaster {

	public static void toast(Context context, CharSequence text, int duration) {
		Toast.makeText(context, text, duration).show();
	}

	public static void toast(Context context, int resId, int duration) {
		Toast.makeText(context, resId, duration).show();
	}

	/**
	 * 只在调试版本中显示的提示
	 */
	public static void debugToast(Context context, CharSequence text, int duration) {
		if (BuildConfig.DEBUG) {
			toast(context, text, duration);
		}
	}
}
