/*
 * Account data that Gson fills from the login reply's result; only userName is read.
 */
package com.evtara.hmcx.login;

public class LoginModel {

    private String userName;

    public String getUserName() {
        return userName;
    }
}
