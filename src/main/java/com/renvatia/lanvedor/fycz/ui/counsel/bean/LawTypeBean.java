/*
 * Plain holder for one law type, with id, code, name and logo strings. The fields are public and
 * also have matching getters and setters, so both routes read and write the same values.
 */
package com.renvatia.lanvedor.fycz.ui.counsel.bean;

/** 法律咨询的请求类型
 * @ClassName LawTypeBean
 */
public class LawTypeBean {
	public String lawTypeId;
	public String lawTypeCode;
	public String lawTypeName;
	public String lawTypeLogo;
	public String getLawTypeId() {
		return lawTypeId;
	}
	public void setLawTypeId(String lawTypeId) {
		this.lawTypeId = lawTypeId;
	}
	public String getLawTypeCode() {
		return lawTypeCode;
	}
	public void setLawTypeCode(String lawTypeCode) {
		this.lawTypeCode = lawTypeCode;
	}
	public String getLawTypeName() {
		return lawTypeName;
	}
	public void setLawTypeName(String lawTypeName) {
		this.lawTypeName = lawTypeName;
	}
	public String getLawTypeLogo() {
		return lawTypeLogo;
	}
	public void setLawTypeLogo(String lawTypeLogo) {
		this.lawTypeLogo = lawTypeLogo;
	}
	/**
	 * Prints all four fields in declaration order.
	 */
	@Override
	public String toString() {
		return "LawTypeBean [lawTypeId=" + lawTypeId + ", lawTypeCode="
				+ lawTypeCode + ", lawTypeName=" + lawTypeName
				+ ", lawTypeLogo=" + lawTypeLogo + "]";
	}
	
}
