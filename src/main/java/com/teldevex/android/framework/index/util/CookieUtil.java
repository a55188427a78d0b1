/*
 * Clears all cookies held by the SDK CookieManager and then reports whether any cookie is still
 * stored for the given URL. On devices below API 21 it also creates and syncs the
 * CookieSyncManager singleton.
 */
package com.teldevex.android.framework.index.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.teldevex.android.framework.MainApplication;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;

public class CookieUtil {

    /**
     * 清除webview中的cookie
     *
     * @param context
     * @param url
     * @param isLogin
     * @return 返回url对应的cookie是否非空
     */
    public static boolean syncCookie(Context context, String url, boolean isLogin) {
        // Only below API 21 is the CookieSyncManager singleton created here, before any
        // CookieManager call.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(context);  //Create a singleton CookieSyncManager within a context
        }
        CookieManager cookieManager = CookieManager.getInstance();// 获取cookie管理类
        // Every cookie is dropped first, so the lookup below reads the store after clearing;
        // isLogin is not read anywhere.
        cookieManager.removeAllCookie();

        MainApplication.getUserInfo();

        String cookie = cookieManager.getCookie(url);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(context).sync();
        }

        // True only when getCookie returned a non-null, non-empty string for url.
        return !TextUtils.isEmpty(cookie);
    }


}
