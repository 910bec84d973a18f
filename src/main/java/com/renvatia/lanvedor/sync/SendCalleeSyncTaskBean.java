/*
 * Holds the user ID and vCalleeNbr that SendCalleeSyncTask passes to SendCall; toString includes
 * only the user ID.
 */
package com.renvatia.lanvedor.sync;

public class SendCalleeSyncTaskBean {

	private String vCalleeNbr;

	private String userID;

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getvCalleeNbr() {
		return vCalleeNbr;
	}

	public void setvCalleeNbr(String vCalleeNbr) {
		this.vCalleeNbr = vCalleeNbr;
	}

	@Override
	public String toString() {
		return "SignSyncTaskBean [userID=" + userID + "]";
	}

}
