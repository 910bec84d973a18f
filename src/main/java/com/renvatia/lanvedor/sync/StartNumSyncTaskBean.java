/*
 * Holds the mobile number, device id and qudao strings as a plain payload for StartNumSyncTask,
 * with getters, setters and a toString that prints all three.
 */
package com.renvatia.lanvedor.sync;

public class StartNumSyncTaskBean {

	private String mobileNO;
    private String deviceId;
    private String qudao;
	public String getMobileNO() {
		return mobileNO;
	}
	public void setMobileNO(String mobileNO) {
		this.mobileNO = mobileNO;
	}
	public String getDeviceId() {
		return deviceId;
	}
	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}
	public String getQudao() {
		return qudao;
	}
	public void setQudao(String qudao) {
		this.qudao = qudao;
	}
	@Override
	public String toString() {
		// Fields that were never set print as null.
		return "StartNumSyncTaskBean [deviceId=" + deviceId + ", mobileNO="
				+ mobileNO + ", qudao=" + qudao + "]";
	}
    
    
}
