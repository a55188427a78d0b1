/*
 * Contract that every MVP view keeps: it must be able to show an AppErrorInfo to the user.
 */
package com.teldevex.android.framework.app.base;

import com.teldevex.android.framework.app.core.domain.AppErrorInfo;

/**
 * <p>描述：BaseMVP View接口</p>
 */
public interface BaseMVPView {

    void showErrorMessage(AppErrorInfo error);
}
