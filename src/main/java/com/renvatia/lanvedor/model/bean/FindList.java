package com.renvatia.lanvedor.model.bean;

import com.renvatia.lanvedor.exception.AppException;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * @ClassName: FindList
 * @Description: 搜索结果, data为 {"folder":[...], "files":[...]}.
 *
 */
public class FindList {

	private List<Folder> folder = new ArrayList<Folder>();	// 搜索到的文件夹
	private List<File> files = new ArrayList<File>();		// 搜索到的文件

	public List<Folder> getFolder() {
		return folder;
	}

	public List<File> getFiles() {
		return files;
	}

	/**
	 * 文件夹
	 */
	public static class Folder {
		private String folderid;
		private String foldername;
		private String createTime;

		public String getFolderid() {
			return folderid;
		}

		public String getFoldername() {
			return foldername;
		}

		public String getCreateTime() {
			return createTime;
		}
	}

	/**
	 * 文件
	 */
	public static class File {
		private String fileid;
		private String filename;
		private String createTime;
		private String size;

		public String getFileid() {
			return fileid;
		}

		public String getFilename() {
			return filename;
		}

		public String getCreateTime() {
			return createTime;
		}

		public String getSize() {
			return size;
		}
	}

	/**
	 * code为0时解析data; 其它返回码时返回空的结果.
	 */
	public static FindList parse(String jsonString) throws IOException, AppException, JSONException {
		FindList findList = new FindList();
		try {
			Base base = Base.baseParse(jsonString);
			if (base.getCode() == 0) {
				findList = new Gson().fromJson(base.getData().toString(), FindList.class);
			}
		} catch (JsonSyntaxException e) {
			throw AppException.parserError(e);
		}
		return findList;
	}
}
