/*
 * Exception carrying the text shown to the user; showErrorMessage in the base classes toasts
 * getMessage.
 */
package com.teldevex.android.framework.app.core.domain;

/**
 * 应用错误信息：网络异常或服务端返回的失败
 */
public class AppErrorInfo extends Exception {

    public AppErrorInfo(String message) {
        super(message);
    }

    public AppErrorInfo(Throwable cause) {
        // Takes over the cause's message and chains the cause itself.
        super(cause.getMessage(), cause);
    }
}
