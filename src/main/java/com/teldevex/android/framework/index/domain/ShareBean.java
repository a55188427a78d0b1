/*
 * Share request from the web page, with getters only: link, title, description and a share type
 * kept as a string.
 */
package com.teldevex.android.framework.index.domain;

/**
 * 网页发起的分享
 */
public class ShareBean {
    private String shareUrl;
    private String title;
    private String describe;
    private String shareType;

    public String getShareUrl() {
        return shareUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getDescribe() {
        return describe;
    }

    public String getShareType() {
        return shareType;
    }
}
