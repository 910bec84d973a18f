package com.renvatia.lanvedor.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.renvatia.lanvedor.app.AppContext;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 应用相关的工具类
 */
public class AppUtils {

	private AppContext appContext;

	private AppUtils(AppContext appContext) {
		this.appContext = appContext;
	}

	public static AppUtils getAppUtils(AppContext appContext) {
		return new AppUtils(appContext);
	}

	/**
	 * 获取App安装包信息
	 */
	public PackageInfo getPackageInfo() {
		PackageInfo info = null;
		try {
			info = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (info == null) {
			info = new PackageInfo();
		}
		return info;
	}

	/**
	 * 应用是否正在运行（有本应用的任务栈）
	 */
	public static boolean checkBrowser(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(100);
		String packageName = context.getPackageName();
		if (tasks != null) {
			for (ActivityManager.RunningTaskInfo task : tasks) {
				if ((task.topActivity != null && packageName.equals(task.topActivity.getPackageName()))
						|| (task.baseActivity != null && packageName.equals(task.baseActivity.getPackageName()))) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 当前时间 yyyy-MM-dd HH:mm:ss
	 */
	public static String getCurrentTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/**
	 * 过长的文件名在中间用...缩短，保留扩展名，总长度不超过当前时间字符串的长度
	 */
	public static String changeFilename2(String fileName) {
		int max = getCurrentTime().length();
		if (fileName == null || fileName.length() <= max) {
			return fileName;
		}
		int dot = fileName.lastIndexOf('.');
		String ext = dot > 0 && fileName.length() - dot < max / 2 ? fileName.substring(dot) : "";
		int keep = max - 3 - ext.length();
		return fileName.substring(0, keep) + "..." + ext;
	}

	public static int getSDKVersionNumber() {
		return Build.VERSION.SDK_INT;
	}

	/**
	 * 网络是否已连接
	 */
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		return ni != null && ni.isConnected();
	}

	/**
	 * 上传头信息以;和=分隔，文件名中的这些字符及换行替换为_
	 */
	public static String chanFileName(String fileName) {
		return fileName.replaceAll("[;=\\r\\n]", "_");
	}
}
