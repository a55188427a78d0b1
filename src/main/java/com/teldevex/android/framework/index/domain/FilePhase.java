/*
 * File the web page asks to open: its URL and a title.
 */
package com.teldevex.android.framework.index.domain;

/**
 * 网页要打开的文件
 */
public class FilePhase {
    private String url;
    private String title;

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }
}
