/*
 * Wrapper shared by server responses. RxJavaUtil treats only Boolean.TRUE as success, so a null
 * flag counts as failure.
 */
package com.teldevex.android.framework.app.core.domain;

/**
 * 服务端统一返回结构
 */
public class ResponseModel<T> {
    private Boolean success;
    private String message;
    private T data;

    public Boolean getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
