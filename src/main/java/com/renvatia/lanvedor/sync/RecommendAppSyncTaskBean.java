package com.renvatia.lanvedor.sync;

/**
 * 
 * @ClassName: RecommendAppSyncTaskBean
 * @Description:(应用推荐实体类)
 */
public class RecommendAppSyncTaskBean {

	private String userID;	// 用户ID
	private int src;	// 来源
	private String action;	// 空为列表, statistics为点击统计
	private String appId;	// 被点击的应用ID

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public int getSrc() {
		return src;
	}

	public void setSrc(int src) {
		this.src = src;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

}
