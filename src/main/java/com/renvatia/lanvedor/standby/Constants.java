package com.renvatia.lanvedor.standby;

import android.content.Context;

/**
 * 全局常量
 */
public class Constants {

	// 关闭所有界面的广播动作
	public static String EXIT_ACTION = "com.renvatia.lanvedor.fycz.EXIT_ACTION";

	/**
	 * 由资源和包信息初始化常量
	 */
	public static void initializeConstantsFromResources(Context context) {
		EXIT_ACTION = context.getPackageName() + ".EXIT_ACTION";
	}

	/**
	 * 由偏好设置初始化常量：目前没有从偏好设置读取的常量
	 */
	public static void initializeConstantsFromSharedPreferences(Context context) {
	}
}
