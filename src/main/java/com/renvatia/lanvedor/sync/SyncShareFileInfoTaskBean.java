package com.renvatia.lanvedor.sync;

/**
 * 
 * @ClassName: SyncShareFileInfoTaskBean
 * @Description:(分享文件信息实体类)
 */
public class SyncShareFileInfoTaskBean {

	private String userId;	// 用户ID
	private String shareType;	// 分享方式
	private String profileId;	// 文件ID

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getShareType() {
		return shareType;
	}

	public void setShareType(String shareType) {
		this.shareType = shareType;
	}

	public String getProfileId() {
		return profileId;
	}

	public void setProfileId(String profileId) {
		this.profileId = profileId;
	}

}
