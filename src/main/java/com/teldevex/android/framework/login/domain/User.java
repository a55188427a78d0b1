/*
 * Holds a user id and a session id behind getters only; this class never assigns either field.
 */
package com.teldevex.android.framework.login.domain;

/**
 * 登录用户
 */
public class User {
    private String id;
    private String sessionId;

    public String getId() {
        return id;
    }

    public String getSessionId() {
        return sessionId;
    }
}
