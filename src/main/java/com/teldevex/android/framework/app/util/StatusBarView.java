/*
 * A plain View subclass with only the inflation and code constructors, giving layouts a distinct
 * element to style as a status bar filler.
 */
package com.teldevex.android.framework.app.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 使用主题样式填充状态栏的占位容器
 */
public class StatusBarView extends View {

    public StatusBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StatusBarView(Context context) {
        super(context);
    }
}
