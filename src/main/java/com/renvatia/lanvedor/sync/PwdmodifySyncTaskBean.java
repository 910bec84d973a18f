package com.renvatia.lanvedor.sync;

/**
 * 
 * @ClassName: PwdmodifySyncTaskBean
 * @Description:(修改密码实体类)
 */
public class PwdmodifySyncTaskBean {

	private String userID;	// 用户ID
	private String oldpwd;	// 旧密码(MD5)
	private String password;	// 新密码(MD5)

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getOldpwd() {
		return oldpwd;
	}

	public void setOldpwd(String oldpwd) {
		this.oldpwd = oldpwd;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

}
