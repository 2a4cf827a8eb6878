/*
 * Holds the portal addresses and app-wide mutable state: the area bean from the splash load, the
 * logged-in LoginModel, and the year sent with queries.
 */
package com.evtara.hmcx.base;

import com.evtara.hmcx.login.LoginModel;
import com.evtara.hmcx.splash.model.SplashBean;

public class Constant {

    // 门户地址，运行和测试时用系统属性 portal.url 指向本机的替身
    public static final String BASE_URL = System.getProperty("portal.url", "http://portal.example/");

    public static final String REGISTER_URL = BASE_URL + "register";

    public static SplashBean bean;

    public static LoginModel sLoginModel;

    public static String sYear;
}
