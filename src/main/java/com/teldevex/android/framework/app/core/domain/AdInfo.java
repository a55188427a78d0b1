/*
 * Splash ad data with read-only getters: the image URL, the URL it leads to, and a display type
 * kept as a string.
 */
package com.teldevex.android.framework.app.core.domain;

/**
 * 广告（启动页banner）
 */
public class AdInfo {
    private String imgUrl;
    private String viewUrl;
    private String displayType;

    public String getImgUrl() {
        return imgUrl;
    }

    public String getViewUrl() {
        return viewUrl;
    }

    public String getDisplayType() {
        return displayType;
    }
}
