/*
 * Shows a short toast using the application context, so it works from any screen without an
 * activity reference.
 */
package com.teldevex.android.framework.app.util;

import android.widget.Toast;

import com.teldevex.android.framework.MainApplication;

/**
 * Toast工具
 */
public class ToastUtil {

    public static void show(String message) {
        Toast.makeText(MainApplication.getInstance(), message, Toast.LENGTH_SHORT).show();
    }
}
