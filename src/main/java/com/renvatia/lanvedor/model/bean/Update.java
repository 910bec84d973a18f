package com.renvatia.lanvedor.model.bean;

import com.renvatia.lanvedor.exception.AppException;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;

import org.json.JSONException;

/**
 * @ClassName: Update
 * @Description: 版本更新信息(is_last.json, 无公共结构).
 *
 */
public class Update {

	private int versionCode;	// 最新版本号
	private String versionName;	// 最新版本名称
	private String downloadUrl;	// 安装包地址
	private String updateLog;	// 更新说明

	public int getVersionCode() {
		return versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public String getUpdateLog() {
		return updateLog;
	}

	public static Update parse(String jsonString) throws IOException, AppException, JSONException {
		try {
			return new Gson().fromJson(jsonString, Update.class);
		} catch (JsonSyntaxException e) {
			throw AppException.parserError(e);
		}
	}
}
