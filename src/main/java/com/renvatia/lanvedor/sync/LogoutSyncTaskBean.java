package com.renvatia.lanvedor.sync;

/**
 * 
 * @ClassName: LogoutSyncTaskBean
 * @Description:(退出登录实体类)
 */
public class LogoutSyncTaskBean {

	private String userID;	// 用户ID

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

}
