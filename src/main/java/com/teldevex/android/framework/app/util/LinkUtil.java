/*
 * Builds web links for the app. A relative path is filled with URL-encoded arguments through
 * String.format and prefixed with AppEnvConstants.baseUrl. The common variant then appends the
 * session id and a mobileType=android query parameter, while the AngularJS variant returns the
 * formatted link unchanged.
 */
package com.teldevex.android.framework.app.util;

import com.teldevex.android.framework.MainApplication;
import com.teldevex.android.framework.app.core.constant.AppEnvConstants;

import java.net.URLEncoder;

/**
 * 链接处理工具类
 */
public class LinkUtil {
    public static String formatAngularJSLink(String linkUrl) {
        return linkUrl;
    }

    public static String indexAngularJLink(String url, Object... params) {
        if (params != null) {
            for (int i = 0; i < params.length; i++) {
                // Encodes in place, so the caller's array holds the encoded values afterwards.
                // Every argument must be a String or the cast throws ClassCastException.
                params[i] = URLEncoder.encode((String) params[i]);
            }
        }

        return formatAngularJSLink(AppEnvConstants.baseUrl + String.format(url, params));
    }

    public static String indexCommonLink(String url, Object... params) {
        if (params != null) {
            for (int i = 0; i < params.length; i++) {
                params[i] = URLEncoder.encode((String) params[i]);
            }
        }

        return formatCommonLink(AppEnvConstants.baseUrl + String.format(url, params));

    }

    // 普通链接的参数
    public static String formatCommonLink(String linkUrl) {
        StringBuilder linkUrlBuilder = new StringBuilder();
        linkUrlBuilder.append("sessionId=").append(MainApplication.getSessionId());
        linkUrlBuilder.append("&mobileType=").append("android");
        // An existing query gets an & separator unless it already ends with one, e.g. a?x=1
        // becomes a?x=1&sessionId=...&mobileType=android. A link without a query gets ? instead.
        if (linkUrl.contains("?")) {
            linkUrl = linkUrl.endsWith("&") ? linkUrl : linkUrl + "&";
            linkUrlBuilder.insert(0, linkUrl);
        } else {
            linkUrlBuilder.insert(0, linkUrl + "?");
        }
        return linkUrlBuilder.toString();
    }
}
