/*
 * Holds one row of the nginfo_downloaded table. Its static strings are the column names that
 * DBInfo uses to build that table's SQL. The instance fields, with plain getters and setters,
 * carry one row's values. No method in this class reads or writes the database. The constructor
 * takes every field in column order, except that path comes first.
 */
package org.lanvedor.niggdownload.db;

import java.util.Arrays;

public class NginfoDownloaded {
	/**
	 * These names are not final; DBInfo reads them once when it builds its SQL strings.
	 */
	public static String ID = "id";
	public static String IID = "iid";
	public static String PATH = "path";
	public static String LOCAL_PATH = "local_path";
	public static String INFO_STRING = "info_string";
	public static String INFO_BYTE = "info_byte";
	public static String FILE_LEN = "file_len";
	// 更新时间
	public static String UPDATED_AT = "updated_at";
	// 文件名称
	public static String NAME = "name";
	private String path;
	private int id;
	private String iid;
	private String local_path;
	private String info_string;
	private byte[] info_byte;

	private long file_len;
	/**
	 * Kept as text in the form produced by SQLite's datetime(), for example "YYYY-MM-DD HH:MM:SS"
	 * in local time when the column default filled it.
	 */
	private String updated_at; // 更新时间
	private String name;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getIid() {
		return iid;
	}

	public void setIid(String iid) {
		this.iid = iid;
	}

	public String getLocal_path() {
		return local_path;
	}

	public void setLocal_path(String local_path) {
		this.local_path = local_path;
	}

	public String getInfo_string() {
		return info_string;
	}

	public void setInfo_string(String info_string) {
		this.info_string = info_string;
	}

	public byte[] getInfo_byte() {
		return info_byte;
	}

	public void setInfo_byte(byte[] info_byte) {
		this.info_byte = info_byte;
	}

	public long getFile_len() {
		return file_len;
	}

	public void setFile_len(long file_len) {
		this.file_len = file_len;
	}

	public String getUpdated_at() {
		return updated_at;
	}

	public void setUpdated_at(String updated_at) {
		this.updated_at = updated_at;
	}
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Takes path before id, unlike the Nginfo constructor, which starts with id. Swapping the two
	 * strings path and iid would still compile, so the argument order must be checked by hand.
	 */
	public NginfoDownloaded(String path, int id, String iid, String local_path,
			String info_string, byte[] info_byte, long file_len, String updated_at, String name) {
		super();
		this.path = path;
		this.id = id;
		this.iid = iid;
		this.local_path = local_path;
		this.info_string = info_string;
		this.info_byte = info_byte;
		this.file_len = file_len;
		this.updated_at = updated_at;
		this.name = name;
	}

	@Override
	public String toString() {
		// Unlike Nginfo.toString, this includes local_path, updated_at and name, and it prints
		// info_byte element by element.
		return "NginfoDownloaded [path=" + path + ", id=" + id + ", iid=" + iid
				+ ", local_path=" + local_path + ", info_string=" + info_string
				+ ", info_byte=" + Arrays.toString(info_byte) + ", file_len="
				+ file_len + ", updated_at=" + updated_at + ", name=" + name + "]";
	}
	
}
