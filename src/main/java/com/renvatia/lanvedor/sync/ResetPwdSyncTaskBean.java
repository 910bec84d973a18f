/*
 * Holds the single validNo that ResetPwdSyncTask sends to resetPwd; toString shows it in brackets.
 */
package com.renvatia.lanvedor.sync;

public class ResetPwdSyncTaskBean {
	
	private String validNo;

	public String getValidNo() {
		return validNo;
	}

	public void setValidNo(String validNo) {
		this.validNo = validNo;
	}

	@Override
	public String toString() {
		return "ResetPwdSyncTaskBean [validNo=" + validNo + "]";
	}

}
