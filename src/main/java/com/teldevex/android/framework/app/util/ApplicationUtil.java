/*
 * Tracks open activities and offers two exits. exitApp finishes every tracked activity and kills
 * the process. logoutApp clears the stored login data and the session, then starts LoginActivity
 * in a fresh task.
 */
package com.teldevex.android.framework.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.teldevex.android.framework.LoginActivity;
import com.teldevex.android.framework.MainApplication;
import com.tbc.android.mc.comp.util.TbcSharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用退出、注销
 */
public class ApplicationUtil {

    /**
     * 打开着的页面，由BaseAppCompatActivity登记
     */
    public static final List<Activity> activities = new ArrayList<>();

    /**
     * 关闭应用的所有页面并结束进程
     */
    public static void exitApp(Context context) {
        // Loops over a copy so that removals from activities during the loop cannot disturb the
        // iteration.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * 清除登录信息，回到登录页
     */
    public static void logoutApp(Activity activity) {
        TbcSharedPreferences.remove("auth_token");
        TbcSharedPreferences.remove("CURRENT_USER");
        MainApplication.setSessionId(null);
        Intent intent = new Intent(activity, LoginActivity.class);
        // CLEAR_TASK together with NEW_TASK removes every activity in the task, so back from the
        // login page leaves the app.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}
