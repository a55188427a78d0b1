/*
 * Headline item from IndexService.getHeadline, holding just its name.
 */
package com.teldevex.android.framework.index.domain;

/**
 * 每日头条
 */
public class DailyHeadline {
    private String name;

    public String getName() {
        return name;
    }
}
