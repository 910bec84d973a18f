package com.renvatia.lanvedor.sync;

import com.renvatia.lanvedor.exception.AppException;
import com.renvatia.lanvedor.model.bean.Base;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;

import org.json.JSONException;

/**
 * 
 * @ClassName: UpdateUserRecordNoticeBean
 * @Description:(设置是否开启录音消息提醒, isnotice 既是请求参数也是返回值)
 */
@SuppressWarnings("serial")
public class UpdateUserRecordNoticeBean extends Base {

	private String isnotice;	// 是否提醒

	public String getIsnotice() {
		return isnotice;
	}

	public void setIsnotice(String isnotice) {
		this.isnotice = isnotice;
	}

	/**
	 * code为0时由data解析, 并保留返回码; 其它返回码只有公共结构.
	 */
	public static UpdateUserRecordNoticeBean parse(String jsonString) throws IOException, AppException, JSONException {
		UpdateUserRecordNoticeBean bean = new UpdateUserRecordNoticeBean();
		try {
			Base base = baseParse(jsonString);
			bean.setCode(base.getCode());
			bean.setCodeInfo(base.getCodeInfo());
			bean.setData(base.getData());
			if (bean.getCode() == 0) {
				bean = new Gson().fromJson(base.getData().toString(), UpdateUserRecordNoticeBean.class);
				bean.setCode(base.getCode());
				bean.setCodeInfo(base.getCodeInfo());
			}
		} catch (JsonSyntaxException e) {
			throw AppException.parserError(e);
		}
		return bean;
	}
}
