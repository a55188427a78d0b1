/*
 * Immutable EventBus payload pairing a type string with an untyped message that receivers must
 * cast.
 */
package com.teldevex.android.framework.app.util;

/**
 * EventBus消息
 */
public class MessageEvent {
    private final String type;
    private final Object message;

    public MessageEvent(String type, Object message) {
        this.type = type;
        this.message = message;
    }

    public String getType() {
        return type;
    }

    public Object getMessage() {
        return message;
    }
}
