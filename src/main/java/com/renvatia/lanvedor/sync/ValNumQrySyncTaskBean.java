package com.renvatia.lanvedor.sync;

/**
 * 
 * @ClassName: ValNumQrySyncTaskBean
 * @Description:(获取验证码实体类)
 */
public class ValNumQrySyncTaskBean {

	private String validType;	// 0注册, 1找回密码

	public String getValidType() {
		return validType;
	}

	public void setValidType(String validType) {
		this.validType = validType;
	}

}
