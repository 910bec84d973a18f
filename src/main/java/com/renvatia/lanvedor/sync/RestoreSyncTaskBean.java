/*
 * Carries the user ID, file IDs and folder IDs that RestoreSyncTask passes unchanged to the
 * ApiClient's restore call; each is held as one String.
 */
package com.renvatia.lanvedor.sync;

public class RestoreSyncTaskBean {

	private String userID;
	private String fileIDs;
	private String folderIDs;

	public String getUserID() {
		return userID;
	}

	/**
	 * Setters do no checking, so null values pass straight through to restore.
	 */
	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getFileIDs() {
		return fileIDs;
	}

	public void setFileIDs(String fileIDs) {
		this.fileIDs = fileIDs;
	}

	public String getFolderIDs() {
		return folderIDs;
	}

	public void setFolderIDs(String folderIDs) {
		this.folderIDs = folderIDs;
	}

	@Override
	public String toString() {
		return "AbsDeleteSyncTaskBean [userID=" + userID + ", fileIDs="
				+ fileIDs + ", folderIDs=" + folderIDs + "]";
	}
}
