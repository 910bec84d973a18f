/*
 * Carries the password and validNo that RegInfoSyncTask passes to the ApiClient's regInfo call.
 * toString prints both fields.
 */
package com.renvatia.lanvedor.sync;

public class RegInfoSyncTaskBean {

	private String validNo;
	private String password;

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getValidNo() {
		return validNo;
	}

	public void setValidNo(String validNo) {
		this.validNo = validNo;
	}

	@Override
	public String toString() {
		return "RegInfoSyncTaskBean [ password=" + password + ", validNo=" + validNo + "]";
	}

}
