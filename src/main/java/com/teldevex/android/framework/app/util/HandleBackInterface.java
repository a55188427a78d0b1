package com.teldevex.android.framework.app.util;

/**
 * 需要处理返回事件的Fragment实现此接口
 */
public interface HandleBackInterface {

    /**
     * @return 处理了返回事件时为true
     */
    boolean onBackPressed();
}
