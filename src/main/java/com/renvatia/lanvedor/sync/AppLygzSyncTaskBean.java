package com.renvatia.lanvedor.sync;

/**
 * 
 * @ClassName: AppLygzSyncTaskBean
 * @Description:(申请公证实体类)
 */
public class AppLygzSyncTaskBean {

	private String userID;	// 用户ID
	private String fileIDs;	// 文件ID,逗号分隔
	private String packId;	// 公证包ID
	private String packName;	// 公证包名称
	private String realName;	// 真实姓名
	private String idcard;	// 身份证号
	private String certPath;	// 证件图片路径

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getFileIDs() {
		return fileIDs;
	}

	public void setFileIDs(String fileIDs) {
		this.fileIDs = fileIDs;
	}

	public String getPackId() {
		return packId;
	}

	public void setPackId(String packId) {
		this.packId = packId;
	}

	public String getPackName() {
		return packName;
	}

	public void setPackName(String packName) {
		this.packName = packName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public void setIdcard(String idcard) {
		this.idcard = idcard;
	}

	public void setCertPath(String certPath) {
		this.certPath = certPath;
	}

	@Override
	public String toString() {
		return "AppLygzSyncTaskBean [userID=" + userID + ", fileIDs=" + fileIDs + ", packId=" + packId + ", packName=" + packName + ", realName=" + realName + ", idcard=" + idcard + ", certPath=" + certPath + "]";
	}

}
