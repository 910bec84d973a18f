/*
 * Holds one row of the nginfo table. Its static strings are the column names that DBInfo and
 * NginfoDao build SQL from. NginfoDao fills an instance through the constructor and then calls
 * setLocal_path, because the constructor has no local_path parameter.
 */
package org.lanvedor.niggdownload.db;

import java.util.Arrays;

import org.lanvedor.niggdownload.utils.MD5;

public class Nginfo {
	/**
	 * These names are not final, so DBInfo takes their values when it is first initialized;
	 * reassigning one later does not change the already built SQL.
	 */
	public static String DONE = "done";
	public static String PATH = "path";
	public static String IID = "iid";
	public static String ID = "id";
	public static String LOCAL_PATH = "local_path";
	public static String INFO_STRING = "info_string";
	public static String INFO_BYTE = "info_byte";
	public static String STATE = "state";
	public static String FILE_LEN = "file_len";
	public static String NAME = "name";
	private long file_len;
	private int id;
	private String path, iid, info_string, name, local_path;
	private byte[] info_byte;
	private int state; // 任务状态
	/**
	 * Kept as a long, so a download past 2 GB keeps its place.
	 */
	private long done; // 本地已存在的文件大小, 初始为0
	
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}



	/**
	 * Returns the name it was given, so the call can be used inline.
	 */
	public String setName(String name) {
		this.name = name;
		return name;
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


	public int getState() {
		return state;
	}



	public void setState(int state) {
		this.state = state;
	}



	/**
	 * local_path is not set here and stays null until setLocal_path is called. file_len goes
	 * through its setter.
	 */
	public Nginfo(int id, String path, String iid, long done, String info_string, byte[] info_byte, int state, long file_len, String name){
		this.id = id;
		this.path = path;
		this.iid = iid;
		this.done = done;
		this.info_string = info_string;
		this.info_byte = info_byte;
		this.state = state;
		setFile_len(file_len);
		this.name = name;
	}
	/**
	 * @param path
	 * @return md5记录的对应数据的名称
	 */
	public String makeName(String path){
		return MD5.getMD5(path);
	}
	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getIid() {
		return iid;
	}

	public void setIid(String iid) {
		this.iid = iid;
	}

	public long getDone() {
		return done;
	}

	public void setDone(long done) {
		this.done = done;
	}
	
	public long getFile_len() {
		return file_len;
	}

	public void setFile_len(long file_len) {
		this.file_len = file_len;
	}

	@Override
	public String toString() {
		return "Nginfo [path=" + path + ", id=" + id + ", iid=" + iid
				+ ", done=" + done + ", info_string=" + info_string
				+ ", info_byte=" + Arrays.toString(info_byte) + ", state="
				+ state + ", file_len=" + file_len + "]";
	}

	public String getLocal_path() {
		return local_path;
	}

	public void setLocal_path(String local_path) {
		this.local_path = local_path;
	}
}
