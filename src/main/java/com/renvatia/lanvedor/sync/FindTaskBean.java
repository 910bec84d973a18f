/*
 * Carries the arguments FindSyncTask passes to ApiClient.find: who is searching, the text to
 * search for, and where the page starts.
 */
package com.renvatia.lanvedor.sync;

public class FindTaskBean {
	private String userID;
	private String searchStr;
	/**
	 * Zero unless set, so a fresh bean requests from index 0.
	 */
	private int startIndex;

	public int getStartIndex() {
		return startIndex;
	}

	public void setStartIndex(int startIndex) {
		this.startIndex = startIndex;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getSearchStr() {
		return searchStr;
	}

	public void setSearchStr(String searchStr) {
		this.searchStr = searchStr;
	}

	@Override
	public String toString() {
		return "FindTaskBean [userID=" + userID + ", searchStr=" + searchStr + ", startIndex=" + startIndex + "]";
	}

}
