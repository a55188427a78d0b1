/*
 * Draws content under the status bar, tints the bar black at a chosen alpha, and pushes one view
 * down by the bar height so it stays uncovered.
 */
package com.teldevex.android.framework.app.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.teldevex.android.framework.index.util.ScreenUtils;

/**
 * 状态栏工具
 */
public class StatusBarUtil {

    /**
     * 内容延伸到状态栏下，状态栏为给定透明度(0-255)的黑色；needOffsetView下移状态栏的高度
     */
    public static void setTranslucentForImageView(Activity activity, int statusBarAlpha, View needOffsetView) {
        Window window = activity.getWindow();
        // The translucent flag is cleared and system-bar background drawing enabled, which
        // setStatusBarColor needs in order to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // Example: alpha 0 gives a fully transparent bar, 255 opaque black, and 112 about 44%
        // black.
        window.setStatusBarColor(Color.argb(statusBarAlpha, 0, 0, 0));
        if (needOffsetView != null) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) needOffsetView.getLayoutParams();
            // The margin is added rather than set, so each call pushes the view further down; the
            // params must be MarginLayoutParams or the cast throws.
            params.topMargin += ScreenUtils.getStatusBarHeight();
            needOffsetView.setLayoutParams(params);
        }
    }
}
