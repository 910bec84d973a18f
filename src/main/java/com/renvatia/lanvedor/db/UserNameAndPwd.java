/*
 * Plain holder pairing a user name with its password.
 */
package com.renvatia.lanvedor.db;

public class UserNameAndPwd {
	public String userName;
	public String userPwd;
}
