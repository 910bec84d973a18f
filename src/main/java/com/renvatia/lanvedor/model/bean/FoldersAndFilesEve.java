/*
 * Holds one folder or file entry from a server listing, plus flags the screen sets on it (checked,
 * editing, showing the delete icon). The static parse takes a JSON response text, pulls out its
 * "data" value and has Gson build a list of these beans from it. Gson matches JSON keys to field
 * names as written, so keys such as "folderID" and "fName" must be spelled exactly that way, and
 * renaming a field stops that key from being read. The accessors only read and write the fields;
 * nothing is derived or checked.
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

public class FoldersAndFilesEve implements Serializable {
	/**
	 * These public fields are filled directly by Gson in parse. Every value, including size and
	 * times, is kept as the raw string the server sent.
	 */
	public String folderID;
 public String fName;
	public String createTime;
 public String endTime;
	public String size;
	public String type;
	
	public String folderType;
	public String haschild;
	public String parentFolderId;
 public String getEndTime() {
	return endTime;
}
public void setEndTime(String endTime) {
	this.endTime = endTime;
}
public boolean isChecked() {
		return isChecked;
	}
	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
 
	/**
	 * This public flag is also reached through isChecked and setChecked, so both paths change the
	 * same value. Gson sets it only if the JSON has an "isChecked" key.
	 */
	public boolean isChecked;
	private ScanBean.FILETYPE fileType;
	/**
	 * Kept as a String, not a boolean, so callers compare it with whatever text the server sends.
	 */
	private String isAlreadySubmit; 
	/**
	 * 是否在编辑状态
	 */
	private boolean isEdit = false;
	
	/**
	 * 本地文件是否显示删除图标
	 */
	private boolean isShowDel = false;
	public String getFolderType() {
		return folderType;
	}
	public void setFolderType(String folderType) {
		this.folderType = folderType;
	}
	public String getParentFolderId() {
		return parentFolderId;
	}
	public void setParentFolderId(String parentFolderId) {
		this.parentFolderId = parentFolderId;
	}
	public String getHaschild() {
		return haschild;
	}
	public void setHaschild(String haschild) {
		this.haschild = haschild;
	}
	public String getIsAlreadySubmit() {
		return isAlreadySubmit;
	}
	public void setIsAlreadySubmit(String isAlreadySubmit) {
		this.isAlreadySubmit = isAlreadySubmit;
	}

	public ScanBean.FILETYPE getFileType() {
		return fileType;
	}
	public void setFileType(ScanBean.FILETYPE fileType) {
		this.fileType = fileType;
	}
	public boolean isEdit() {
		return isEdit;
	}
	public void setEdit(boolean isEdit) {
		this.isEdit = isEdit;
	}
	public boolean isShowDel() {
		return isShowDel;
	}
	public void setShowDel(boolean isShowDel) {
		this.isShowDel = isShowDel;
	}
	@Override
	public String toString() {
		return "FoldersAndFilesEve [folderID=" + folderID + ", fName=" + fName
				+ ", createTime=" + createTime +  ", endTime=" + endTime +", size=" + size
				+ ", type=" + type + ", folderType=" + folderType
				+ ", haschild=" + haschild + ", parentFolderId="
				+ parentFolderId +", fileType="+fileType+", isAlreadySubmit="+isAlreadySubmit+
				", isEdit="+isEdit+", isShowDel="+isShowDel+"]";
	}
	public String getFolderID() {
		return folderID;
	}
	public void setFolderID(String folderID) {
		this.folderID = folderID;
	}
	public String getfName() {
		return fName;
	}
	public void setfName(String fName) {
		this.fName = fName;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public String getSize() {
		return size;
	}
	public void setSize(String size) {
		this.size = size;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	/**
	 * Parses the response with org.json, copies "data" into a throwaway Base and hands its text to
	 * Gson. For example, {"data":[{"folderID":"7","fName":"a"}]} gives a one-item list with
	 * folderID "7".
	 */
	public static List<FoldersAndFilesEve> parse(String query) throws IOException,
			AppException, JSONException {
		List<FoldersAndFilesEve> FoldersAndFileses=null;
		try {
			Base base=new  Base();
			JSONObject jsonobj = new JSONObject(query);
			// When the response has no "data" key, parse returns null, not an empty list, so
			// callers must check for null.
			if (jsonobj.has("data")) {
				base.setData(jsonobj.get("data"));
				Gson gson=new Gson();
				// The TypeToken subclass keeps the List element type at runtime. Without it Gson
				// could not know to build FoldersAndFilesEve objects.
				FoldersAndFileses=gson.fromJson(base.getData().toString(), new TypeToken<List<FoldersAndFilesEve>>(){}.getType());

				}
		} catch (JsonSyntaxException e) {
			// Only Gson's JsonSyntaxException is wrapped here. A JSONException from the org.json
			// constructor above passes straight out to the caller.
			throw AppException.parserError(e);
		}
		return FoldersAndFileses;
	}
}
