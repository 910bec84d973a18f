package com.renvatia.lanvedor.sync;

/**
 * 
 * @ClassName: SignSyncTaskBean
 * @Description:(签到实体类)
 */
public class SignSyncTaskBean {

	private String userID;	// 用户ID

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

}
