/*
 * Holds a server reply that carries a status flag and tip text, built on the shared Base envelope.
 * parse copies code, codeInfo and data from Base.baseParse into a new object, and only when code
 * is 0 swaps it for one that Gson builds from the data payload.
 */
package com.renvatia.lanvedor.model.bean;

import com.renvatia.lanvedor.exception.AppException;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.io.Serializable;

import org.json.JSONException;

@SuppressWarnings("serial")
public class AppLygzResult extends Base implements Serializable{
	
	private String tipText;
	
	
	
	/**
	 * @return the tipText
	 */
	public String getTipText() {
		return tipText;
	}



	/**
	 * @param tipText the tipText to set
	 */
	public void setTipText(String tipText) {
		this.tipText = tipText;
	}



	/**
	 * @return the status
	 */
	public boolean isStatus() {
		return status;
	}



	/**
	 * @param isStatus the status to set
	 */
	public void setStatus(boolean isStatus) {
		this.status = isStatus;
	}



	private boolean status;
	

	/**
	 * On code 0 the Gson-built object is returned and code and codeInfo are not copied onto it
	 * again; on any other code the result holds only the envelope fields. Gson syntax errors come
	 * out as AppException.parserError.
	 */
	public static AppLygzResult parse(String s) throws IOException,
			AppException, JSONException {
		AppLygzResult appLygzResult = new AppLygzResult();
		try {
			Base base = Base.baseParse(s);			
			appLygzResult.setCode(base.getCode());
			appLygzResult.setCodeInfo(base.getCodeInfo());
			appLygzResult.setData(base.getData());
			if(appLygzResult.getCode() == 0){
	            appLygzResult = new Gson().fromJson(appLygzResult.getData().toString(), AppLygzResult.class);
			}
		} catch (JsonSyntaxException e) {
			throw AppException.parserError(e);
		}
		return appLygzResult;
	}
	
	
	@Override
	public String toString() {
		return "AppLygzResult [status=" + status + "]";
	}



}
