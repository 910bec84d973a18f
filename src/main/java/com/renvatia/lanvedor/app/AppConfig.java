package com.renvatia.lanvedor.app;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用程序配置类：用于保存用户相关信息及设置
 */
public class AppConfig {

	private static final String APP_CONFIG = "app_config";
	// 图片、音频列表的json较大，单独保存
	private static final String PIC_CONFIG = "app_config_pic";
	private static final String AUDIO_CONFIG = "app_config_audio";

	private static AppConfig appConfig;

	private Context mContext;

	private AppConfig(Context context) {
		mContext = context.getApplicationContext();
	}

	public static synchronized AppConfig getAppConfig(Context context) {
		// 始终使用调用者所在应用的Context
		if (appConfig == null || appConfig.mContext != context.getApplicationContext()) {
			appConfig = new AppConfig(context);
		}
		return appConfig;
	}

	private SharedPreferences prefs(String name) {
		return mContext.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public String get(String key) {
		return prefs(APP_CONFIG).getString(key, null);
	}

	public void set(String key, String value) {
		prefs(APP_CONFIG).edit().putString(key, value).commit();
	}

	public void remove(String key) {
		prefs(APP_CONFIG).edit().remove(key).commit();
	}

	public String getPic(String key) {
		return prefs(PIC_CONFIG).getString(key, null);
	}

	public void setPic(String key, String value) {
		prefs(PIC_CONFIG).edit().putString(key, value).commit();
	}

	public String getAudio(String key) {
		return prefs(AUDIO_CONFIG).getString(key, null);
	}

	public void setAudio(String key, String value) {
		prefs(AUDIO_CONFIG).edit().putString(key, value).commit();
	}
}
