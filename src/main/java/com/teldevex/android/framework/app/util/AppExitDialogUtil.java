/*
 * Shows a confirm dialog. The positive button finishes every registered activity and kills the
 * process through ApplicationUtil.exitApp; the negative button only dismisses.
 */
package com.teldevex.android.framework.app.util;

import android.app.Activity;
import android.support.v7.app.AlertDialog;

/**
 * 退出应用确认框
 */
public class AppExitDialogUtil {

    public static void showExitDialog(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage("确定要退出应用吗？")
                .setPositiveButton("退出", (dialog, which) -> ApplicationUtil.exitApp(activity))
                .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
                .show();
    }
}
