/*
 * Carries the same four public fields as LocalRecoderBean on top of Base. Its toString prints the
 * label "LocalRecoderBean".
 */
package com.renvatia.lanvedor.model.bean;

public class LocalRecoderBean1 extends Base {
	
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
