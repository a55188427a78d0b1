/*
 * Reads the status bar height in pixels from the system's status_bar_height dimension resource;
 * getIdentifier returns 0 when no such resource exists, and the method then returns 0.
 */
package com.teldevex.android.framework.index.util;

import android.content.res.Resources;

/**
 * 屏幕相关
 */
public class ScreenUtils {

    /**
     * 状态栏高度(px)，取不到时为0
     */
    public static int getStatusBarHeight() {
        Resources resources = Resources.getSystem();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
