/*
 * Carries the user id and system message id that SysMsgUpdateSyncTask sends to
 * ApiClient.sysMsgUpdate, with getters, setters and a toString showing both.
 */
package com.renvatia.lanvedor.sync;

public class SysMsgUpdateSyncTaskBean {

	private String userID;
	
	private String sysmsgId;

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getSysmsgId() {
		return sysmsgId;
	}

	public void setSysmsgId(String sysmsgId) {
		this.sysmsgId = sysmsgId;
	}

	@Override
	public String toString() {
		return "SysMsgUpdateSyncTaskBean [userID=" + userID + ", sysmsgId="
				+ sysmsgId + "]";
	}
	
	
}
