package com.renvatia.lanvedor.sync;

/**
 * 
 * @ClassName: PayInitSyncTaskBean
 * @Description:(充值支付初始化实体类)
 */
public class PayInitSyncTaskBean {

	private String userID;	// 用户ID
	private String payType;	// 支付方式
	private String price;	// 支付总金额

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

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

}
