/*
 * Holds one row of a file list on screen: its title and text, path, file type, list position,
 * size, time, and several upload and edit flags. It also keeps the local upload id, the target
 * folder id and a source id. It is a plain holder: the getters and setters only store values, and
 * nothing parses JSON here.
 */
package com.renvatia.lanvedor.model.bean;

public class PinnedHeader {
	private String title;
	private String text;
	private String filePath;
	/**
	 * 文件类型
	 */
	private ScanBean.FILETYPE type;
	/**
	 * 记录文件的position
	 */
	private int position;
	/**
	 * Size is a long byte count here, while the beans parsed from JSON keep size as a String.
	 */
	private long size;
	private String time;
	/**
	 * The uploading flag starts false. The separate uploadStatus below starts true, so a new row
	 * reads as not uploading but with a good upload status.
	 */
	private boolean uploading;
	/**
	 * 是否在编辑状态
	 */
	private boolean isEdit = false;
	
	/**
	 * 本地文件是否显示删除图标
	 */
	private boolean isShowDel = false;
	
	/**
	 * 上传状态
	 */
	private boolean uploadStatus = true;
	
	/**
	 * 本地文件的uploadId
	 */
	private String uploadId;
	/**
	 * 文件所属文件夹id
	 */
	private String targetFolderId;
	/**
	 * 源文件id
	 */
	
	private String  srcid;
	/**
	 * The target folder id and source id exist only in this class, not in PinnedHeader1. Code that
	 * switches between the two classes loses these values.
	 */
	public String getTargetFolderId() {
		return targetFolderId;
	}

	public void setTargetFolderId(String targetFolderId) {
		this.targetFolderId = targetFolderId;
	}

	public String getSrcid() {
		return srcid;
	}

	public void setSrcid(String srcid) {
		this.srcid = srcid;
	}

	public String getUploadId() {
		return uploadId;
	}

	public void setUploadId(String uploadId) {
		this.uploadId = uploadId;
	}

	public boolean isUploadStatus() {
		return uploadStatus;
	}

	public void setUploadStatus(boolean uploadStatus) {
		this.uploadStatus = uploadStatus;
	}

	public boolean isEdit() {
		return isEdit;
	}

	public void setEdit(boolean isEdit) {
		this.isEdit = isEdit;
	}

	public boolean isShowDel() {
		return isShowDel;
	}

	public void setShowDel(boolean isShowDel) {
		this.isShowDel = isShowDel;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public boolean isUploading() {
		return uploading;
	}

	public void setUploading(boolean uploading) {
		this.uploading = uploading;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public ScanBean.FILETYPE getType() {
		return type;
	}

	public void setType(ScanBean.FILETYPE type) {
		this.type = type;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	/**
	 * Lists every field, including uploadId, targetFolderId and srcid, which makes it usable for
	 * logging a whole row.
	 */
	@Override
	public String toString() {
		return "PinnedHeader [title=" + title + ", text=" + text
				+ ", filePath=" + filePath + ", type=" + type + ", position="
				+ position + ", size=" + size + ", time=" + time
				+ ", uploading=" + uploading + ", isEdit=" + isEdit
				+ ", isShowDel=" + isShowDel + ", uploadStatus=" + uploadStatus
				 + ", uploadId=" + uploadId 
				 +", targetFolderId=" + targetFolderId +",srcid=" + srcid + "]";
	}

}
