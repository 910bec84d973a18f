package com.renvatia.lanvedor.sync;

/**
 * 
 * @ClassName: ResultCheckerSyncTaskBean
 * @Description:(支付结果校验实体类)
 */
public class ResultCheckerSyncTaskBean {

	private String userID;	// 用户ID
	private String payType;	// 支付方式
	private String result;	// 支付结果

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getPayType() {
		return payType;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

}
