package com.renvatia.lanvedor.sync;

/**
 * 
 * @ClassName: SysMsgQrySyncTaskBean
 * @Description:(系统消息查询实体类)
 */
public class SysMsgQrySyncTaskBean {

	private String userID;	// 用户ID
	private String sysMsgId;	// 消息ID
	private String action;	// del为删除

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getSysMsgId() {
		return sysMsgId;
	}

	public void setSysMsgId(String sysMsgId) {
		this.sysMsgId = sysMsgId;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

}
