/*
 * New page requested by the web page: the title and the URL to open.
 */
package com.teldevex.android.framework.index.domain;

/**
 * 网页要打开的新页面
 */
public class FromWeb {
    private String title;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
