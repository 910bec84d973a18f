package com.renvatia.lanvedor.sync;

/**
 * 
 * @ClassName: ContactCusCtrSyncTaskBean
 * @Description:(联系客服/咨询实体类)
 */
public class ContactCusCtrSyncTaskBean {

	private String userID;	// 用户ID
	private String feedbackMsg;	// 反馈内容
	private String action;	// 类型, law为法律咨询

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getFeedbackMsg() {
		return feedbackMsg;
	}

	public void setFeedbackMsg(String feedbackMsg) {
		this.feedbackMsg = feedbackMsg;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

}
