package com.renvatia.lanvedor.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Gson 解析工具
 */
public class GsonUtils {

	/**
	 * JSON数组转为对象列表
	 */
	@SuppressWarnings("unchecked")
	public static <T> List<T> parserJsonToArrayBeans(String json, Class<T> clazz) {
		return (List<T>) new Gson().fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
	}

	/**
	 * JSON对象转为对象
	 */
	public static <T> T parserJsonToBean(String json, Class<T> clazz) {
		return new Gson().fromJson(json, clazz);
	}
}
