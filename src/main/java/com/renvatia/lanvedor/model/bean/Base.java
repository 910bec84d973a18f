package com.renvatia.lanvedor.model.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: Base
 * @Description: 服务端返回的公共结构 {code, codeInfo, data}，code为0表示成功.
 * 
 */
@SuppressWarnings("serial")
public class Base implements Serializable {

	private int code;			// 返回码, 0为成功
	private String codeInfo;	// 返回信息
	private Object data;		// 返回数据, JSON中data的原值(JSONObject, JSONArray, String...)

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getCodeInfo() {
		return codeInfo;
	}

	public void setCodeInfo(String codeInfo) {
		this.codeInfo = codeInfo;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}

	/**
	 * 解析公共结构. code必须为整数; 没有data时data为null.
	 */
	public static Base baseParse(String jsonString) throws JSONException {
		Base base = new Base();
		JSONObject json = new JSONObject(jsonString);
		base.setCode(json.getInt("code"));
		base.setCodeInfo(json.optString("codeInfo"));
		base.setData(json.opt("data"));
		return base;
	}

}
