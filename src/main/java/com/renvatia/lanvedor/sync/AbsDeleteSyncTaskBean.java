/*
 * Carries the user ID plus the file and folder ID strings that AbsDeleteSyncTask passes unchanged
 * to ApiClient.absDelete. Nothing is validated, so unset fields stay null, and toString prints all
 * three.
 */
package com.renvatia.lanvedor.sync;

/**
 * 
 * @ClassName: AbsDeleteSyncTaskBean
 * @Description:(绝对删除同步任务实体类)
 */

public class AbsDeleteSyncTaskBean {

    private String userID;          // 用户ID
    private String fileIDs;         // 文件ID
    private String folderIDs;       // 文件夹ID

    @Override
    public String toString() {
        return "AbsDeleteSyncTaskBean [userID=" + userID + ", fileIDs=" + fileIDs + ", folderIDs=" + folderIDs + "]";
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
     * Stored as one string, which AbsDeleteSyncTask forwards as the second argument of absDelete.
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
