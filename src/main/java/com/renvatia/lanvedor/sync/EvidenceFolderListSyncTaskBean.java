package com.renvatia.lanvedor.sync;

/**
 * 
 * @ClassName: EvidenceFolderListSyncTaskBean
 * @Description:(证据文件夹列表实体类)
 */
public class EvidenceFolderListSyncTaskBean {

	private String userID;	// 用户ID
	private String folderID;	// 文件夹ID

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getFolderID() {
		return folderID;
	}

	public void setFolderID(String folderID) {
		this.folderID = folderID;
	}

}
