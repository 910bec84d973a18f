package com.renvatia.lanvedor.sync;

/**
 * 
 * @ClassName: ShareSucessyncTaskBean
 * @Description:(分享成功实体类)
 */
public class ShareSucessyncTaskBean {

	private String userID;	// 用户ID
	private String shareType;	// 分享方式
	private String action;	// 动作

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getShareType() {
		return shareType;
	}

	public void setShareType(String shareType) {
		this.shareType = shareType;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

}
