package com.renvatia.lanvedor.sync;

/**
 * 
 * @ClassName: ShareTaskBean
 * @Description:(分享实体类)
 */
public class ShareTaskBean {

	private String userId;	// 用户ID

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}
