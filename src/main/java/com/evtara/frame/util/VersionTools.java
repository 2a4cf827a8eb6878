/*
 * Compares a server version string with BuildConfig.VERSION_NAME, and shows an update dialog that
 * sends the user to the app-market page for this package.
 */
package com.evtara.frame.util;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.evtara.hmcx.BuildConfig;

/**
 * 类描述:版本检查与更新提示
 */
public class VersionTools {

    /**
     * 逐段比较版本号，如 2.1.10 比 2.1.3 新
     */
    public static boolean haveNewVersion(String version) {
        String[] server = version.trim().split("\\.");
        String[] local = BuildConfig.VERSION_NAME.split("\\.");
        // Segments are compared as integers from the left, and a missing segment counts as 0, so
        // 2.1 equals 2.1.0 and the result is false; a segment that is not an integer throws
        // NumberFormatException.
        for (int i = 0; i < Math.max(server.length, local.length); i++) {
            int s = i < server.length ? Integer.parseInt(server[i]) : 0;
            int l = i < local.length ? Integer.parseInt(local[i]) : 0;
            if (s != l) {
                return s > l;
            }
        }
        return false;
    }

    /**
     * 提示去应用市场更新，force 时不能取消
     */
    public static void onUpdate(Context context, boolean force) {
        new AlertDialog.Builder(context)
                .setTitle("版本更新")
                .setMessage("发现新版本，请更新后使用")
                .setCancelable(!force)
                .setPositiveButton("更新", (dialog, which) -> {
                    // When no activity handles the market: scheme, the exception is only printed
                    // and nothing opens.
                    try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + context.getPackageName())));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }).show();
    }
}
