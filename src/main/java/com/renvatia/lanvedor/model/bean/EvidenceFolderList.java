package com.renvatia.lanvedor.model.bean;

import com.renvatia.lanvedor.exception.AppException;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 取证文件夹列表
 *	folderID	文件夹ID	string
 * 	fName	文件夹名	string
 * 	haschild	是否有子文件夹标识	string
 */
public class EvidenceFolderList implements Serializable{

	private String folderID;
	private String fName;
	private String haschild;
	/**
	 * @return the folderID
	 */
	public String getFolderID() {
		return folderID;
	}
	/**
	 * @param folderID the folderID to set
	 */
	public void setFolderID(String folderID) {
		this.folderID = folderID;
	}
	/**
	 * @return the fName
	 */
	public String getfName() {
		return fName;
	}
	/**
	 * @param fName the fName to set
	 */
	public void setfName(String fName) {
		this.fName = fName;
	}
	/**
	 * @return the haschild
	 */
	public String getHaschild() {
		return haschild;
	}
	/**
	 * @param haschild the haschild to set
	 */
	public void setHaschild(String haschild) {
		this.haschild = haschild;
	}
	
	
	
	
	

	/**
	 * Returns null when the response has no "data" key; otherwise the list Gson builds from it.
	 */
	public static List<EvidenceFolderList> parse(String s) throws IOException,
	AppException, JSONException {
		List<EvidenceFolderList> evidenceFolderLists = null;
		Base base = new Base();
		try {
			// A body that is not a JSON object throws JSONException to the caller; only Gson
			// errors become AppException.
			JSONObject json = new JSONObject(s);
			if (json.has("data")) {
				base.setData(json.get("data"));
				evidenceFolderLists = new Gson().fromJson(base.getData()
						.toString(),
						new TypeToken<List<EvidenceFolderList>>() {
						}.getType());
			}
		} catch (JsonSyntaxException e) {
			throw AppException.parserError(e);
		}
		return evidenceFolderLists;
	}
	@Override
	public String toString() {
		return "EvidenceFolderList [folderID=" + folderID + ", fName=" + fName
				+ ", haschild=" + haschild + "]";
	}

	
}
