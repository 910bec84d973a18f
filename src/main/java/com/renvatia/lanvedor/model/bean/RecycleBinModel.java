package com.renvatia.lanvedor.model.bean;

import com.renvatia.lanvedor.exception.AppException;
import com.renvatia.lanvedor.utils.StringUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: RecycleBinModel
 * @Description: 回收站中的文件夹或文件(本地测试数据).
 *
 */
public class RecycleBinModel {

	private String folderID;	// 文件夹或文件ID
	private String fName;		// 名称
	private String createTime;	// 删除时间
	private String size;		// 大小
	private String type;		// 0文件夹, 1文件

	/**
	 * data为数组; 没有data时返回null.
	 */
	public static List<RecycleBinModel> parse(InputStream inputStream) throws IOException, AppException, JSONException {
		List<RecycleBinModel> models = null;
		try {
			JSONObject json = new JSONObject(StringUtils.inputStream2String(inputStream));
			if (json.has("data")) {
				models = new Gson().fromJson(json.get("data").toString(),
						new TypeToken<List<RecycleBinModel>>() {
						}.getType());
			}
		} catch (JsonSyntaxException e) {
			throw AppException.parserError(e);
		}
		return models;
	}
}
