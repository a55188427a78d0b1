package com.tbc.android.mc.util;

import android.content.Context;

/**
 * Stand-in for the mobile-components library's density helper (not served by any registry).
 */
public class DensityUtils {

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
