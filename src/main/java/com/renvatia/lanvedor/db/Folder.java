/*
 * Plain data holder for folder fields, with no behavior and no database access.
 */
package com.renvatia.lanvedor.db;

class Folder {
	public String type;
	public String haschild;
	public String folderName;
	public int folderID;
	public int parentFolderId;
	public String createTime;
	public String size;
	public int dataNum;
	public String userId;
	public String folderType;
}
