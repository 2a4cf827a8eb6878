/*
 * Joins the string-array resource with newline characters into one message under a fixed title,
 * with a single button that only closes the dialog.
 */
package com.evtara.hmcx.framain;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;

/**
 * 类描述:逐行显示字符串数组的说明框
 */
public class MainDialog {

    private Context context;

    public MainDialog(Context context) {
        this.context = context;
    }

    public void show(int arrayId) {
        new AlertDialog.Builder(context)
                .setTitle("说明")
                .setMessage(TextUtils.join("\n", context.getResources().getStringArray(arrayId)))
                .setPositiveButton("知道了", null)
                .show();
    }
}
