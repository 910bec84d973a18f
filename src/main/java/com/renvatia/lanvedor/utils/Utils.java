package com.renvatia.lanvedor.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.renvatia.lanvedor.app.AppContext;
import com.renvatia.lanvedor.fycz.Gongunlock.ActivityGongUnlock;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 常用工具：手势密码锁、提示、格式校验和转换等
 */
public class Utils {

	// 是否是游客（未登录）身份进入
	public static boolean caller_login = false;
	// 应用是否一直在前台（或已通过手势验证）；为false时回到前台要先解锁手势密码
	public static boolean app_living = true;

	// 存储空间不足的界限
	private static final long MIN_FREE_SPACE = 10L * 1024 * 1024;

	private static long lastClickTime;

	/**
	 * 页面onResume时调用：应用从后台回来，且当前用户开启了手势密码时，打开手势解锁页面
	 */
	public static void goGesture(Activity activity) {
		if (app_living) {
			return;
		}
		app_living = true;
		if (caller_login || AppContext.user1 == null) {
			return;
		}
		String sign = activity.getSharedPreferences("gesture_open", Context.MODE_PRIVATE)
				.getString("gesture_opensign", "");
		String pattern = PreferenceManager.getDefaultSharedPreferences(activity)
				.getString(AppContext.user1.mobileNo, "");
		if (!"".equals(sign) && !"".equals(pattern)) {
			Intent intent = new Intent(activity, ActivityGongUnlock.class);
			intent.putExtra("value", "1");
			activity.startActivity(intent);
		}
	}

	/**
	 * 页面onStop时调用：应用已不在前台时做标记，回到前台时要求手势解锁
	 */
	public static void returnFW(Activity activity) {
		if (!isAppOnForeground(activity)) {
			app_living = false;
		}
	}

	/**
	 * 应用是否在前台
	 */
	public static boolean isAppOnForeground(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes == null) {
			return false;
		}
		String packageName = context.getPackageName();
		for (ActivityManager.RunningAppProcessInfo process : processes) {
			if (process.processName.equals(packageName)
					&& process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 短时间提示，可在任意线程调用
	 */
	public static void ToastSign(final Context context, final String msg) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		} else {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	/**
	 * 是否全是汉字
	 */
	public static boolean checkNameChese(String name) {
		return name != null && Pattern.matches("[\\u4e00-\\u9fa5]+", name);
	}

	/**
	 * 两次点击间隔不到一秒时返回true
	 */
	public static boolean isFastClick() {
		long time = System.currentTimeMillis();
		boolean fast = time - lastClickTime < 1000;
		lastClickTime = time;
		return fast;
	}

	/**
	 * 读取AndroidManifest中application的meta-data
	 */
	public static String getMetaValue(Context context, String metaKey) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			if (ai.metaData != null) {
				return ai.metaData.getString(metaKey);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 是否是有效的手机号码
	 */
	public static boolean isPhoneNumberValid(String phoneNumber) {
		return phoneNumber != null && Pattern.matches("^1[3-9]\\d{9}$", phoneNumber);
	}

	/**
	 * 半角字符转全角字符
	 */
	public static String ToSBC(String input) {
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == ' ') {
				c[i] = '\u3000';
			} else if (c[i] > 32 && c[i] < 127) {
				c[i] = (char) (c[i] + 65248);
			}
		}
		return new String(c);
	}

	/**
	 * 是否已评论（"true"表示已评论）
	 */
	public static String getInfoValue(Context context) {
		return context.getSharedPreferences("information", Context.MODE_PRIVATE).getString(
				"comment", "");
	}

	public static void setInfoValue(Context context, String value) {
		context.getSharedPreferences("information", Context.MODE_PRIVATE).edit()
				.putString("comment", value).commit();
	}

	/**
	 * 是否已去抽奖（"true"表示已去抽奖）
	 */
	public static String getInfoluckydraw(Context context) {
		return context.getSharedPreferences("luckydraw", Context.MODE_PRIVATE).getString(
				"luckydraw", "");
	}

	public static void setInfoluckydraw(Context context, String value) {
		SharedPreferences sp = context.getSharedPreferences("luckydraw", Context.MODE_PRIVATE);
		sp.edit().putString("luckydraw", value).commit();
	}

	/**
	 * 是否是有效的邮箱地址
	 */
	public static Boolean isValidEmail(String mail) {
		return mail != null
				&& Pattern.matches("^[\\w.+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$", mail);
	}

	/**
	 * 存储空间是否充足
	 */
	public static boolean formatFileSize() {
		File path = Environment.getExternalStorageDirectory();
		StatFs stat = new StatFs(path.getPath());
		return stat.getAvailableBytes() > MIN_FREE_SPACE;
	}

	/**
	 * 文件不存在或为空时返回true
	 */
	public static boolean fileIsNull(String path) {
		File file = new File(path);
		return !file.exists() || file.length() == 0;
	}

	/**
	 * 开始时间（yyyy-MM-dd HH:mm:ss）加上时长后的结束时间
	 */
	public static String formatDateTime(String startTime, int second, int minute) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date start = df.parse(startTime);
			return df.format(new Date(start.getTime() + (60L * minute + second) * 1000));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 毫秒数格式化为 分:秒，如 65000 为 01:05
	 */
	public static String formatTimer(int millisecond) {
		int seconds = millisecond / 1000;
		return String.format("%02d:%02d", seconds / 60, seconds % 60);
	}
}
