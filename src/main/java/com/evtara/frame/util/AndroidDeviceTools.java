/*
 * Reads two device identifiers through the Context given at construction: the line-1 phone number
 * from TelephonyManager, which becomes an empty string when it is null or the permission check
 * throws, and the Settings.Secure ANDROID_ID string.
 */
package com.evtara.frame.util;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class AndroidDeviceTools {

    private Context context;

    public AndroidDeviceTools(Context context) {
        this.context = context;
    }

    // 本机号码，没有权限时为空
    public String getPhoneNum() {
        try {
            String phoneNum = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
            return phoneNum == null ? "" : phoneNum;
        } catch (SecurityException e) {
            return "";
        }
    }

    public String getDeviceNum() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
