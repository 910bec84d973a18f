/*
 * Small record of a local recording: its path, upload flag, user id and creation time as public
 * strings, on top of whatever Base carries.
 */
package com.renvatia.lanvedor.model.bean;

public class LocalRecoderBean extends Base {
	
	public String filepath;           //文件路径
	
	public String isUpload;           //是否上传
	
	public String userId;             //用户id
	
	public String time;               //创建时间

	@Override
	public String toString() {
		return "LocalRecoderBean [filepath=" + filepath + ", isUpload="
				+ isUpload + ", userId=" + userId + ", time=" + time + "]";
	}

}
