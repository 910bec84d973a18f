/*
 * Plain field holder for a user name, password, _id and two boolean flags.
 */
package com.renvatia.lanvedor.model.bean;

public class UserNameAndPwd {

    public boolean isRemeberPwd;
    public boolean isAutomatic;
    public String userName;
    public String userPwd;
    public String _id;

}
