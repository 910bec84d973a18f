/*
 * Holds the four strings a createfolder call needs: user, folder name, parent folder and root
 * folder. CreatefolderSyncTask reads them through the getters. Setters store values as given, with
 * no checks, so unset fields stay null, and toString prints them as "null".
 */
package com.renvatia.lanvedor.sync;

/**
 * 
 * @ClassName: CreatefolderSyncTaskBean
 * @Description:(创建文件夹实体类)
 */
public class CreatefolderSyncTaskBean {
    	
    private String userID;             // 用户ID
    private String folderName;         // 文件夹
    /**
     *  parentFolderId 父文件夹id
     */
    private String parentFolderId;
    private String rootFolderID;	//根文件夹ID
    

	/**
	 * The root folder ID is sent as the last argument of ApiClient.createfolder.
	 */
	public String getRootFolderID() {
		return rootFolderID;
	}

	public void setRootFolderID(String rootFolderID) {
		this.rootFolderID = rootFolderID;
	}

	public String getFolderName() {
        return folderName;
    }


    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }


    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    /**
     * The parent folder ID is passed as the second argument of ApiClient.createfolder, ahead of
     * the folder name.
     */
    public String getParentFolderId() {
        return parentFolderId;
    }

    public void setParentFolderId(String parentFolderId) {
        this.parentFolderId = parentFolderId;
    }

    @Override
    public String toString() {
        return "CreatefolderSyncTaskBean [userID=" + userID + ", folderName="
                + folderName + ", parentFolderId=" + parentFolderId+", rootFolderID=" + rootFolderID+"]";
    }
    

}
