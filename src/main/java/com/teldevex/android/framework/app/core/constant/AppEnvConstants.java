package com.teldevex.android.framework.app.core.constant;

/**
 * 服务器地址。The host is a setting: the system property "mall.host" (host:port) points the app at
 * another server, such as the replacement mall server on this machine.
 */
public class AppEnvConstants {

    public static String host = System.getProperty("mall.host", "127.0.0.1:8080");

    /**
     * 以"/"结尾
     */
    public static String baseUrl = "http://" + host + "/";
}
