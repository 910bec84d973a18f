/*
 * Describes a top-level folder as the server returns it: a numeric id, a name, an item count, a
 * type and a has-child marker, plus screen-side checked and delete-icon flags. The static parse
 * takes the JSON response text, copies its "data" value into a Base and decodes that text with
 * Gson into a list. Parse prints both the raw response and the decoded list to standard output.
 */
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

public class FoldersAndFilesRoot implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Held as an int, unlike the String id in FoldersAndFilesEve. If Gson can't read the JSON
	 * value as a number, it throws JsonSyntaxException, which parse turns into a parser error.
	 */
	private int folderID;
	private String folderName;
	private int dataNum;
	private String type;
	private String haschild;
	private boolean isChecked=false;
	
	
	public String getHaschild() {
		return haschild;
	}
	public void setHaschild(String haschild) {
		this.haschild = haschild;
	}
	
	/**
	 * 本地文件是否显示删除图标
	 */
	private boolean isShowDel = false;
	public boolean isShowDel() {
		return isShowDel;
	}
	public void setShowDel(boolean isShowDel) {
		this.isShowDel = isShowDel;
	}
	public boolean isChecked() {
		return isChecked;
	}
	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
	public int getFolderID() {
		return folderID;
	}
	public void setFolderID(int folderID) {
		this.folderID = folderID;
	}
	public String getFolderName() {
		return folderName;
	}
	public void setFolderName(String folderName) {
		this.folderName = folderName;
	}
	public int getDataNum() {
		return dataNum;
	}
	public void setDataNum(int dataNum) {
		this.dataNum = dataNum;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	/**
	 * Unlike FoldersAndFilesEve.parse, the Gson step here runs whether or not a "data" key was
	 * found. It decodes whatever base.getData() then holds.
	 */
	public static List<FoldersAndFilesRoot> parse(String query,String queryUrl) throws IOException,
	AppException, JSONException {

		try {
			Base base=new  Base();
			// Writes the entire response body to stdout on every call.
			System.out.println("============================json kaishi json "+query);
			JSONObject jsonobj = new JSONObject(query);
			if (jsonobj.has("data")) {
				base.setData(jsonobj.get("data"));

				}
		 
			Gson gson=new Gson();
			List<FoldersAndFilesRoot> FoldersAndFileses=gson.fromJson(base.getData().toString(), new TypeToken<List<FoldersAndFilesRoot>>(){}.getType());
			System.out.println("============================json kaishi json 111"+FoldersAndFileses);
			return FoldersAndFileses;
		} catch (JsonSyntaxException e) {
			// JsonSyntaxException from Gson becomes AppException.parserError. A JSONException from
			// building the JSONObject is not caught and reaches the caller.
			throw AppException.parserError(e);
		}
	}
	@Override
	public String toString() {
		return "FoldersAndFilesRoot [folderID=" + folderID + ", folderName="
				+ folderName + ", dataNum=" + dataNum +", type="+ type +", isChecked=" + isChecked + "]";
	}
	
	
	
	
}
