/*
 * Plain record for a file kept on the device: its path, owner, call details, digest, size, upload
 * ids and upload progress. Every field is public and there are no accessors, so callers read and
 * write them directly.
 */
package com.renvatia.lanvedor.model.bean;

public class LocalFileBean {

	public String filepath; // 文件路径

	/**
	 * A String flag, not a boolean, so it is compared as text.
	 */
	public String isUpload; // 是否上传

	public String userId; // 用户id

	public String time; // 创建时间

	public String endTime; // 通话的结束时间

	public String type; // 通话类型

	public String address; // 通话地址/或电话号码

	public String recordTime; // 通话时长

	public String hashValue; // 文件摘要

	public String size; // 文件大小

	public String uploadId; // 文件id

	/**
	 * 文件所属文件夹id
	 */
	public String targetFolderId;
	
	/**
	 * Both position and upLoadState are ints that start at 0 until a caller sets them.
	 */
	public int position;
	
	/**
	 * 上传状态
	 */
	public int upLoadState;

	/**
	 * The type field holds one of these codes as text, so a match must use equals, for example
	 * TYPE_OUTGOING_CALL.equals(bean.type) for "2".
	 */
	public static final String TYPE_COMING_CALL = "1";// 呼入电话
	public static final String TYPE_OUTGOING_CALL = "2";// 呼出电话
	public static final String TYPE_LOCAL_RECORDER = "3";// 本地录音(本地录制)
	public static final String TYPE_PHOTO = "4";// 图片
	public static final String TYPE_VEDIO = "5";// 视频
	public static final String TYPE_VOICE = "6";// 语音(外部录音导入的录音文件)
	public static final String TYPE_OTHER = "0";// 未知

	/**
	 * 该文件是否在上传
	 */
	public boolean isUploading = false;

	@Override
	public String toString() {
		return "LocalFileBean [filepath=" + filepath + ", isUpload="
				+ isUpload + ", userId=" + userId + ", time=" + time
				+ ", endTime=" + endTime + ", type=" + type + ", address="
				+ address + ", recordTime=" + recordTime + ", hashValue="
				+ hashValue + ", size=" + size + ", uploadId=" + uploadId
				+ ", targetFolderId=" +targetFolderId+ ", position=" + position + ", upLoadState=" + upLoadState + ", isUploading=" + isUploading + "]";
	}

}
