package com.tbc.android.mc.comp.convenientbanner.utils;

import android.content.Context;

/**
 * Stand-in for the mobile-components library's screen helper (not served by any registry).
 */
public class ScreenUtil {

    public static int px2dip(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
