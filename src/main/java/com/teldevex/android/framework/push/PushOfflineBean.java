/*
 * Three-level push message model, running from body to custom to redirectPath. Any level that was
 * never set reads as null, so callers check each getter in turn.
 */
package com.teldevex.android.framework.push;

/**
 * 推送消息，custom中带有要打开的页面路径
 */
public class PushOfflineBean {
    private Body body;

    public Body getBody() {
        return body;
    }

    public static class Body {
        private Custom custom;

        public Custom getCustom() {
            return custom;
        }
    }

    public static class Custom {
        private String redirectPath;

        public String getRedirectPath() {
            return redirectPath;
        }
    }
}
