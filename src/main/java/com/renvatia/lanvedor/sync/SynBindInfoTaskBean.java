package com.renvatia.lanvedor.sync;

/**
 * 
 * @ClassName: SynBindInfoTaskBean
 * @Description:(推送绑定信息实体类)
 */
public class SynBindInfoTaskBean {

	private String userId;	// 推送userId
	private String channelId;	// 推送channelId
	private String deviceType;	// 设备类型, 3为android

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

}
