/*
 * Base dialog that drops the window title; the no-title feature is requested in the constructor,
 * before any content is set, which Android requires.
 */
package com.teldevex.android.framework.index.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;

/**
 * 无标题的对话框基类
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
}
