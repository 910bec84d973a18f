/*
 * Holds two success counts, kept as strings, taken from the data part of a Base reply that has
 * already been parsed.
 */
package com.renvatia.lanvedor.model.bean;

import com.renvatia.lanvedor.exception.AppException;
import com.google.gson.Gson;

import java.io.IOException;

import org.json.JSONException;

public class CallerLoginInfo{
    private String succAdviceNum;
    private String succRecordNum;
	public String getSuccAdviceNum() {
		return succAdviceNum;
	}
	public void setSuccAdviceNum(String succAdviceNum) {
		this.succAdviceNum = succAdviceNum;
	}
	public String getSuccRecordNum() {
		return succRecordNum;
	}
	public void setSuccRecordNum(String succRecordNum) {
		this.succRecordNum = succRecordNum;
	}
    
	/**
	 * With code 0, Gson fills a new object from the string form of data. Any exception, including
	 * one from a null base or data, is printed and swallowed, and the object built first is
	 * returned with both fields null.
	 */
	public static  CallerLoginInfo parseBase(Base base) throws IOException,  AppException, JSONException{
		CallerLoginInfo callerLoginInfo=new CallerLoginInfo();
		try {
			if (base.getCode()==0) {
				callerLoginInfo = new Gson().fromJson(base.getData().toString(), CallerLoginInfo.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return callerLoginInfo;
	}

	/**
	 * Null fields are left out; with only succAdviceNum "3" the text is "CallerLoginInfo
	 * [succAdviceNum=3, ]".
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("CallerLoginInfo [");
		if (succAdviceNum != null) {
			builder.append("succAdviceNum=");
			builder.append(succAdviceNum);
			builder.append(", ");
		}
		if (succRecordNum != null) {
			builder.append("succRecordNum=");
			builder.append(succRecordNum);
		}
		builder.append("]");
		return builder.toString();
	}
	  
}
