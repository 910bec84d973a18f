package com.renvatia.lanvedor.sync;

/**
 * 
 * @ClassName: PayGzinitSyncTaskBean
 * @Description:(公证支付初始化实体类)
 */
public class PayGzinitSyncTaskBean {

	private String userID;	// 用户ID
	private String type;	// 证书种类
	private String fileIDs;	// 文件ID
	private String certPath;	// 文件的路径
	private String idcard;	// 身份证号
	private String realName;	// 真实姓名
	private String packId;	// 公证包ID
	private String packName;	// 公证包名称
	private String recipientName;	// 收件人
	private String recipientTel;	// 收件人电话
	private String recipientAddress;	// 收件地址
	private String invoiceTitle;	// 发票抬头
	private String payType;	// 支付方式
	private String notaryMoneyAll;	// 公证总金额
	private String num;	// 份数
	private String orderId;	// 订单号
	private String src;	// 来源

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getFileIDs() {
		return fileIDs;
	}

	public void setFileIDs(String fileIDs) {
		this.fileIDs = fileIDs;
	}

	public String getCertPath() {
		return certPath;
	}

	public void setCertPath(String certPath) {
		this.certPath = certPath;
	}

	public String getIdcard() {
		return idcard;
	}

	public void setIdcard(String idcard) {
		this.idcard = idcard;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getPackId() {
		return packId;
	}

	public void setPackId(String packId) {
		this.packId = packId;
	}

	public String getPackName() {
		return packName;
	}

	public void setPackName(String packName) {
		this.packName = packName;
	}

	public String getRecipientName() {
		return recipientName;
	}

	public void setRecipientName(String recipientName) {
		this.recipientName = recipientName;
	}

	public String getRecipientTel() {
		return recipientTel;
	}

	public void setRecipientTel(String recipientTel) {
		this.recipientTel = recipientTel;
	}

	public String getRecipientAddress() {
		return recipientAddress;
	}

	public void setRecipientAddress(String recipientAddress) {
		this.recipientAddress = recipientAddress;
	}

	public String getInvoiceTitle() {
		return invoiceTitle;
	}

	public void setInvoiceTitle(String invoiceTitle) {
		this.invoiceTitle = invoiceTitle;
	}

	public String getPayType() {
		return payType;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public String getNotaryMoneyAll() {
		return notaryMoneyAll;
	}

	public void setNotaryMoneyAll(String notaryMoneyAll) {
		this.notaryMoneyAll = notaryMoneyAll;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getSrc() {
		return src;
	}

	public void setSrc(String src) {
		this.src = src;
	}

}
