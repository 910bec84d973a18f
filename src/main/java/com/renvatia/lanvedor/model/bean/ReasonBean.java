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
 * @ClassName: ReasonBean
 * @Description: 申请公证时的公证事由. userID为请求参数, reason为事由, checked为列表中是否选中.
 *
 */
public class ReasonBean {

	private String userID;		// 用户ID(请求)
	private String reason;		// 公证事由
	private boolean checked;	// 是否选中

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getReason() {
		return reason;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	/**
	 * data为事由数组; 没有data时返回null.
	 */
	public static List<ReasonBean> parse(String jsonString) throws IOException, AppException, JSONException {
		List<ReasonBean> reasons = null;
		try {
			JSONObject json = new JSONObject(jsonString);
			if (json.has("data")) {
				reasons = new Gson().fromJson(json.get("data").toString(),
						new TypeToken<List<ReasonBean>>() {
						}.getType());
			}
		} catch (JsonSyntaxException e) {
			throw AppException.parserError(e);
		}
		return reasons;
	}
}
