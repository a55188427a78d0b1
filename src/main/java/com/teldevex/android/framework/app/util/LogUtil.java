/*
 * Wraps android.util.Log for debug, warn and error output, with every path gated by the public
 * showLog flag so logging can be switched off at runtime. Overloads without a tag use the
 * application's package name. That name is read once when the class loads, so
 * MainApplication.getInstance() must already return the application at first use.
 */
package com.teldevex.android.framework.app.util;

import android.util.Log;

import com.teldevex.android.framework.MainApplication;

/**
 * 日志工具类
 * 用于打印日志信息
 */
public class LogUtil {

    /**
     * 默认的Tag
     */
    private static String commonTarget = MainApplication.getInstance()
            .getPackageName();

    /**
     * 显示Log
     */
    public static boolean showLog = true;

    public LogUtil() {
    }


    /**
     * Debug模式的Log
     */
    public static void debug(String tag, String msg) {
        if (showLog) {
            Log.d(tag, msg);
        }
    }

    /**
     * Debug模式的Log
     */
    public static void debug(String msg) {
        debug(commonTarget, msg);
    }


    /**
     * Warn模式的Log
     */
    public static void warn(String tag, String msg) {
        if (showLog) {
            Log.w(tag, msg);
        }
    }

    /**
     * Warn模式的Log
     */
    public static void warn(String msg) {
        warn(commonTarget, msg);
    }


    /**
     * Error模式的Log
     */
    public static void error(String tag, String msg, Throwable e) {
        if (showLog) {
            Log.e(tag, msg, e);
        }
    }


    /**
     * Error模式的Log
     */
    public static void error(String tag, Throwable e) {
        if (showLog) {
            String msg = "";
            error(tag, msg, e);
        }
    }


    /**
     * Error模式的Log
     */
    public static void error(Throwable e) {
        // There is no showLog check here because the three-argument overload it calls performs it.
        // An empty message is logged together with the stack trace.
        String msg = "";
        error(commonTarget, msg, e);
    }

}
