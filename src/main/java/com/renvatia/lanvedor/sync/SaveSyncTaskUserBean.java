/*
 * Public fields with the user data that SaveSyncTask hands whole to saveUser.
 */
package com.renvatia.lanvedor.sync;

public class SaveSyncTaskUserBean {
	
	 public String userID;
     public String realName;
     public String idcard;
}
