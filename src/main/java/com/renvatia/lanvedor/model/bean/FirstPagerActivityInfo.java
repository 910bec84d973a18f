/*
 * Holds an image URL and a link URL read from the data part of a Base reply that has already been
 * parsed.
 */
package com.renvatia.lanvedor.model.bean;

import com.renvatia.lanvedor.exception.AppException;
import com.google.gson.Gson;

import java.io.IOException;

import org.json.JSONException;

public class FirstPagerActivityInfo{
    private String photoUrl;
    private String url;
	/**
	 * @return the photoUrl
	 */
	public String getPhotoUrl() {
		return photoUrl;
	}
	/**
	 * @param photoUrl the photoUrl to set
	 */
	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}
	/**
	 * @return the url
	 */
	public String getUrl() {
		return url;
	}
	/**
	 * @param url the url to set
	 */
	public void setUrl(String url) {
		this.url = url;
	}
	
	
	
	/**
	 * With code 0, Gson maps the JSON of data onto a new object. Otherwise, or if parsing throws,
	 * for example on a null data, the exception is printed and the object built first is returned
	 * with both URLs null.
	 */
	public static  FirstPagerActivityInfo parseBase(Base base) throws IOException,  AppException, JSONException{
		FirstPagerActivityInfo firstPagerActivityInfo=new FirstPagerActivityInfo();
		try {
			if (base.getCode()==0) {
				firstPagerActivityInfo = new Gson().fromJson(base.getData().toString(), FirstPagerActivityInfo.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return firstPagerActivityInfo;
	}

	
	
	/**
	 * Each URL is written only when it is non-null; with only url "x" set, the text is
	 * "FirstPagerActivityInfo [url=x]".
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("FirstPagerActivityInfo [");
		if (photoUrl != null) {
			builder.append("photoUrl=");
			builder.append(photoUrl);
			builder.append(", ");
		}
		if (url != null) {
			builder.append("url=");
			builder.append(url);
		}
		builder.append("]");
		return builder.toString();
	}
	
	
	
	
	
	
}
