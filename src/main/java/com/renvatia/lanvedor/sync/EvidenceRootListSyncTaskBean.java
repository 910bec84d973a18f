package com.renvatia.lanvedor.sync;

/**
 * 
 * @ClassName: EvidenceRootListSyncTaskBean
 * @Description:(证据根文件夹列表实体类)
 */
public class EvidenceRootListSyncTaskBean {

	private String userID;	// 用户ID

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

}
