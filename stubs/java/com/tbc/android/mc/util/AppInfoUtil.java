package com.tbc.android.mc.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Stand-in for the mobile-components library's app-info helper (not served by any registry).
 */
public class AppInfoUtil {

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
