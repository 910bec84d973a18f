/*
 * Holds account usage figures as Strings and parses them from a reply envelope the same way as
 * User. baseParse runs first; for code 0, a Gson object built from the data payload replaces the
 * envelope copy, and code and codeInfo are not copied back. Gson syntax errors become
 * AppException.parserError.
 */
package com.renvatia.lanvedor.model.bean;

import com.renvatia.lanvedor.exception.AppException;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.io.Serializable;

import org.json.JSONException;

/**
 * @ClassName: UserCenter
 * @Description:  用户中心信息实体类.
 *
 */
public class UserCenter extends Base implements Serializable{
	private String callRecordLeft;// 通话剩余录制时间
	private String spaceUsed;// 已使用的服务空间
	private String spaceAll;// 总服务空间
	/**
	 * Starts at "0" and keeps that value when a code-0 payload has no leftMoney key, or when the
	 * code is non-zero.
	 */
	private String leftMoney="0";// 余额
	public String getCallRecordLeft() {
		return callRecordLeft;
	}
	public void setCallRecordLeft(String callRecordLeft) {
		this.callRecordLeft = callRecordLeft;
	}
	public String getSpaceUsed() {
		return spaceUsed;
	}
	public void setSpaceUsed(String spaceUsed) {
		this.spaceUsed = spaceUsed;
	}
	public String getSpaceAll() {
		return spaceAll;
	}
	public void setSpaceAll(String spaceAll) {
		this.spaceAll = spaceAll;
	}
	public String getLeftMoney() {
		return leftMoney;
	}
	public void setLeftMoney(String leftMoney) {
		this.leftMoney = leftMoney;
	}
	
	public static UserCenter parse(String jsonString) throws IOException, AppException, JSONException 
	{
		UserCenter re = new UserCenter();
		try
		{
			// Prints the whole raw reply to standard output before parsing.
			System.out.println("================================usercenter.getdata2"+jsonString);
			Base base = baseParse(jsonString);
			re.setCode(base.getCode());
			re.setCodeInfo(base.getCodeInfo());
			re.setData(base.getData());

			if (re.getCode() == 0) {
				Gson gson = new Gson();
				re = gson.fromJson(re.getData().toString(), UserCenter.class);
			}
		} catch (JsonSyntaxException e) {
			throw AppException.parserError(e);
		}		
		return re;
	}
	@Override
	public String toString() {
		// Prints only the four usage fields, not the envelope code or codeInfo.
		return "UserCenter [callRecordLeft=" + callRecordLeft + ", spaceUsed="
				+ spaceUsed + ", spaceAll=" + spaceAll + ", leftMoney="
				+ leftMoney + "]";
	}
	

}
