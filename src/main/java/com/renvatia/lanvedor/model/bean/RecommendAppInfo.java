package com.renvatia.lanvedor.model.bean;

import com.renvatia.lanvedor.exception.AppException;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: RecommendAppInfo
 * @Description: 推荐应用.
 *
 */
public class RecommendAppInfo {

	private String id;		// 应用ID
	private String name;	// 应用名称
	private String desc;	// 简介
	private String logo;	// 图标地址
	private String url;		// 下载地址

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getDesc() {
		return desc;
	}

	public String getLogo() {
		return logo;
	}

	public String getUrl() {
		return url;
	}

	/**
	 * data为应用数组; 没有data时返回null.
	 */
	public static List<RecommendAppInfo> parse(String jsonString) throws IOException, AppException, JSONException {
		List<RecommendAppInfo> infos = null;
		try {
			JSONObject json = new JSONObject(jsonString);
			if (json.has("data")) {
				infos = new Gson().fromJson(json.get("data").toString(),
						new TypeToken<List<RecommendAppInfo>>() {
						}.getType());
			}
		} catch (JsonSyntaxException e) {
			throw AppException.parserError(e);
		}
		return infos;
	}

	@Override
	public String toString() {
		return "RecommendAppInfo [id=" + id + ", name=" + name + ", desc=" + desc + ", logo=" + logo + ", url=" + url + "]";
	}
}
