package com.renvatia.lanvedor.sync;

/**
 * 
 * @ClassName: FeeQuerySyncTaskBean
 * @Description:(资费查询实体类)
 */
public class FeeQuerySyncTaskBean {

	private String userID;	// 用户ID

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

}
