/*
 * Plain holder for one lawyer's user id, name and logo. All three are public strings with matching
 * getters and setters that read and write the same fields.
 */
package com.renvatia.lanvedor.fycz.ui.counsel.bean;

/** 律师信息实体类  择名律师返回的律师对象
 * @ClassName LawyerInfoBean
 */
public class LawyerInfoBean {
	
	/**律师用户Id*/
	public String lawyerUserId;
	/**律师姓名*/
	public String lawyerName;
	/**律师头像*/
	public String lawyerLogo;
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

	/**
	 * Prints all three fields in declaration order.
	 */
	@Override
	public String toString() {
		return "LawyerInfoBean [lawyerUserId=" + lawyerUserId + ", lawyerName="
				+ lawyerName + ", lawyerLogo=" + lawyerLogo + "]";
	}
	
}
