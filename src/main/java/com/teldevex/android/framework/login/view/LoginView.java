/*
 * MVP view contract with four callbacks: one for progress, one for an uploaded URL, one for a
 * logged-in User, and one for an ad image URL.
 */
package com.teldevex.android.framework.login.view;

import com.teldevex.android.framework.app.base.BaseMVPView;
import com.teldevex.android.framework.login.domain.User;

public interface LoginView extends BaseMVPView {

    void showProgress();

    void uploadSuccess(String url);

    void loginSuccess(User user);

    void downloadAdImage(String url);
}
