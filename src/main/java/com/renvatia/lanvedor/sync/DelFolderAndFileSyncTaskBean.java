/*
 * Carries the user ID plus the file and folder ID strings that DelFolderAndFileSyncTask passes to
 * ApiClient.delFolderAndFile. Fields are stored as given, without checks, and stay null until set;
 * toString prints all three.
 */
package com.renvatia.lanvedor.sync;

/**
 * 
 * @ClassName: DelFolderAndFileSyncTaskBean
 * @Description:(删除文件与文件夹实体类)
 */
public class DelFolderAndFileSyncTaskBean {

    private String userID;          // 用户ID
    private String fileIDs;         // 文件ID
    private String folderIDs;       // 文件夹ID

    @Override
    public String toString() {
        return "DelFolderAndFileSyncTaskBean [userID=" + userID + ", fileIDs=" + fileIDs + ", folderIDs=" + folderIDs + "]";
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getFileIDs() {
        return fileIDs;
    }

    /**
     * Holds a single string, which the task forwards unchanged as the second API argument.
     */
    public void setFileIDs(String fileIDs) {
        this.fileIDs = fileIDs;
    }

    public String getFolderIDs() {
        return folderIDs;
    }

    public void setFolderIDs(String folderIDs) {
        this.folderIDs = folderIDs;
    }
}
