package com.renvatia.lanvedor.sync;

/**
 * 
 * @ClassName: LoginSyncTaskBean
 * @Description:(登录实体类)
 */
public class LoginSyncTaskBean {

	private String pwd;	// 密码(MD5)

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

}
