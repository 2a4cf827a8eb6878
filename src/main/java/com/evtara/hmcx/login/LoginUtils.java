/*
 * Stores and reads the login user name and password in a private SharedPreferences file named
 * login, with an empty string as the default. Each call reaches the file through
 * BaseActivity.getActivity, so an activity must have been recorded; apply writes in the
 * background.
 */
package com.evtara.hmcx.login;

import android.content.Context;
import android.content.SharedPreferences;

import com.evtara.hmcx.base.BaseActivity;

public class LoginUtils {

    private static SharedPreferences preferences() {
        return BaseActivity.getActivity().getSharedPreferences("login", Context.MODE_PRIVATE);
    }

    public static String getUserName() {
        return preferences().getString("userName", "");
    }

    public static String getPassword() {
        return preferences().getString("password", "");
    }

    public static void saveUserName(String userName) {
        preferences().edit().putString("userName", userName).apply();
    }

    public static void savePassword(String password) {
        preferences().edit().putString("password", password).apply();
    }
}
