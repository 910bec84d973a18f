package com.renvatia.lanvedor.controllers;

import android.content.SharedPreferences;

/**
 * 全局控制器：保存当前使用的偏好设置
 */
public class Controller {

	private static Controller instance;

	private SharedPreferences mPreferences;

	private Controller() {
	}

	public static Controller getInstance() {
		if (instance == null) {
			instance = new Controller();
		}
		return instance;
	}

	public SharedPreferences getPreferences() {
		return mPreferences;
	}

	public void setPreferences(SharedPreferences preferences) {
		mPreferences = preferences;
	}
}
