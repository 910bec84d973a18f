package com.renvatia.lanvedor.sync;

import com.renvatia.lanvedor.exception.AppException;
import com.renvatia.lanvedor.model.bean.Base;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;

import org.json.JSONException;

/**
 * 
 * @ClassName: QryUserRecordNoticeBean
 * @Description:(查询是否开启录音消息提醒)
 */
@SuppressWarnings("serial")
public class QryUserRecordNoticeBean extends Base {

	private String isnotice;	// 是否提醒

	/**
	 * code为0时由data解析, 并保留返回码; 其它返回码只有公共结构.
	 */
	public static QryUserRecordNoticeBean parse(String jsonString) throws IOException, AppException, JSONException {
		QryUserRecordNoticeBean bean = new QryUserRecordNoticeBean();
		try {
			Base base = baseParse(jsonString);
			bean.setCode(base.getCode());
			bean.setCodeInfo(base.getCodeInfo());
			bean.setData(base.getData());
			if (bean.getCode() == 0) {
				bean = new Gson().fromJson(base.getData().toString(), QryUserRecordNoticeBean.class);
				bean.setCode(base.getCode());
				bean.setCodeInfo(base.getCodeInfo());
			}
		} catch (JsonSyntaxException e) {
			throw AppException.parserError(e);
		}
		return bean;
	}
}
