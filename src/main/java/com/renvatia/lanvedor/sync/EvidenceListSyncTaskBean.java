/*
 * Holds the inputs EvidenceListSyncTask passes to ApiClient.evidenceList: user and folder IDs, the
 * folder type, and the paging start index.
 */
package com.renvatia.lanvedor.sync;

public class EvidenceListSyncTaskBean {

	private String userID;
	private String folderID;
	private String folderType;
	/**
	 * Defaults to 0 when setStartIndex is never called.
	 */
	private int startIndex;

	public int getStartIndex() {
		return startIndex;
	}

	public void setStartIndex(int startIndex) {
		this.startIndex = startIndex;
	}

	public String getFolderType() {
		return folderType;
	}

	public void setFolderType(String folderType) {
		this.folderType = folderType;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getFolderID() {
		return folderID;
	}

	public void setFolderID(String folderID) {
		this.folderID = folderID;
	}

	@Override
	public String toString() {
		// Only userID and folderID appear in the text form.
		return "EvidenceListSyncTaskBean [userID=" + userID + ", folderID=" + folderID + "]";
	}

}
