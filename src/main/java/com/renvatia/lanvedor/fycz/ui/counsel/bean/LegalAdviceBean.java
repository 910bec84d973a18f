/*
 * Plain holder for one legal advice record. It carries the ids of the advice, its creator, the
 * lawyer, the law type and the document, plus lawyer details, summary, cost, status codes,
 * creation time and unread count. Each of the 16 fields is a public String with a matching getter
 * and setter, so numbers and codes arrive as text and callers must parse them or compare them as
 * strings.
 */
package com.renvatia.lanvedor.fycz.ui.counsel.bean;

/** 法律建议表实体  
 * @ClassName LegalAdviceBean
 */
public class LegalAdviceBean {
	
	/**建议Id，可在建议详情里用于请求数据*/
	public String adviceId;
	/**法律建议花费*/
	public String adviceScore;
	/**法律建议状态*/
	public String adviceStatus;
	/**法律建议结束类型*/
	public String adviceFinishType;
	/**法律建议发起者id*/
	public String adviceUserId;
	/**法律建议创建时间*/
	public String createTime;
	/**法律建议请求的律师id*/
	public String lawyerUserId;
	/**律师的姓名*/
	public String lawyerName;
	/**律师的头像*/
	public String lawyerLogo;
	/**法律的类型Id*/
	public String  lawTypeId;
	/**法律的类型*/
	public String lawTypeName;
	/**法律请求的简述*/
	public String adviceSummary;
	/**法律请求的类型 1短信 2电话 3面谈*/
	public String adviceType;
	/**法律请求是否已评分 1未评 2已评 */
	public String scoreStatus;
	/**法律请求未读的消息数量 */
	public String noReadNo;
	/**法律文件id*/
	public String docid;



	/**
	 * Each accessor only reads or assigns the public field of the same name, with no validation or
	 * conversion.
	 */
	public String getAdviceId() {
		return adviceId;
	}
	public void setAdviceId(String adviceId) {
		this.adviceId = adviceId;
	}
	public String getAdviceUserId() {
		return adviceUserId;
	}
	public void setAdviceUserId(String adviceUserId) {
		this.adviceUserId = adviceUserId;
	}
	public String getLawyerUserId() {
		return lawyerUserId;
	}
	public void setLawyerUserId(String lawyerUserId) {
		this.lawyerUserId = lawyerUserId;
	}
	public String getLawyerName() {
		return lawyerName;
	}
	public void setLawyerName(String lawyerName) {
		this.lawyerName = lawyerName;
	}
	public String getLawyerLogo() {
		return lawyerLogo;
	}
	public void setLawyerLogo(String lawyerLogo) {
		this.lawyerLogo = lawyerLogo;
	}
	public String getLawTypeId() {
		return lawTypeId;
	}
	public void setLawTypeId(String lawTypeId) {
		this.lawTypeId = lawTypeId;
	}
	public String getLawTypeName() {
		return lawTypeName;
	}
	public void setLawTypeName(String lawTypeName) {
		this.lawTypeName = lawTypeName;
	}
	public String getAdviceScore() {
		return adviceScore;
	}
	public void setAdviceScore(String adviceScore) {
		this.adviceScore = adviceScore;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public String getAdviceFinishType() {
		return adviceFinishType;
	}
	public void setAdviceFinishType(String adviceFinishType) {
		this.adviceFinishType = adviceFinishType;
	}
	public String getAdviceStatus() {
		return adviceStatus;
	}
	public void setAdviceStatus(String adviceStatus) {
		this.adviceStatus = adviceStatus;
	}
	
	/**
	 * scoreStatus holds its codes 1 and 2 as text, so checks must compare with equals against "1"
	 * or "2".
	 */
	public String getScoreStatus() {
		return scoreStatus;
	}
	public void setScoreStatus(String scoreStatus) {
		this.scoreStatus = scoreStatus;
	}
	public String getAdviceSummary() {
		return adviceSummary;
	}
	public void setAdviceSummary(String adviceSummary) {
		this.adviceSummary = adviceSummary;
	}
	/**
	 * adviceType holds the codes 1, 2 or 3 as text, and any other value is stored unchanged.
	 */
	public String getAdviceType() {
		return adviceType;
	}
	public void setAdviceType(String adviceType) {
		this.adviceType = adviceType;
	}
	
	/**
	 * noReadNo is text, so turning it into a count needs parsing, and null or non-numeric values
	 * must be handled at that point.
	 */
	public String getNoReadNo() {
		return noReadNo;
	}
	public void setNoReadNo(String noReadNo) {
		this.noReadNo = noReadNo;
	}
	
	

	/**
	 * docid is spelled with a lower-case id, unlike the camel-case names of the other id fields.
	 */
	public String getDocid() {
		return docid;
	}
	public void setDocid(String docid) {
		this.docid = docid;
	}
	/**
	 * Prints all 16 fields, in an order that differs from their declaration order.
	 */
	@Override
	public String toString() {
		return "LegalAdviceBean [adviceId=" + adviceId + ", adviceUserId="
				+ adviceUserId + ", lawyerUserId=" + lawyerUserId
				+ ", lawyerName=" + lawyerName + ", lawyerLogo=" + lawyerLogo
				+ ", lawTypeId=" + lawTypeId + ", adviceType=" + adviceType
				+ ", lawTypeName=" + lawTypeName + ", adviceSummary="
				+ adviceSummary + ", scoreStatus=" + scoreStatus
				+ ", adviceStatus=" + adviceStatus + ", adviceFinishType="
				+ adviceFinishType + ", adviceScore=" + adviceScore
				+ ", createTime=" + createTime + ", noReadNo=" + noReadNo
				+ ", docid=" + docid + "]";
	}
	

}
