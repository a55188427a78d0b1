/*
 * Full-screen launch page that only decides the first step. If LoginLocalDataSource's new-user
 * flag is set, it shows ReminderDialog; when the dialog closes it clears the flag and opens
 * AdActivity. Otherwise it opens AdActivity at once. In both cases it then finishes. It implements
 * LoginView through a LoginPresenter but makes no presenter call itself. Of its callbacks,
 * loginSuccess stores the session id, releases ServiceGenerator and opens IndexActivity, while
 * showErrorMessage falls back to LoginActivity.
 */
package com.teldevex.android.framework.login.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.teldevex.android.framework.LoginActivity;
import com.teldevex.android.framework.MainApplication;
import com.teldevex.android.framework.R;
import com.teldevex.android.framework.app.base.BaseMVPActivity;
import com.teldevex.android.framework.app.core.domain.AppErrorInfo;
import com.teldevex.android.framework.app.core.engine.engine.ServiceGenerator;
import com.teldevex.android.framework.app.util.AppExitDialogUtil;
import com.teldevex.android.framework.app.util.LoginLocalDataSource;
import com.teldevex.android.framework.index.IndexActivity;
import com.teldevex.android.framework.index.util.ReminderDialog;
import com.teldevex.android.framework.login.domain.User;
import com.teldevex.android.framework.login.presenter.LoginPresenter;
import com.teldevex.android.framework.login.view.LoginView;

/**
 * 应用加载页
 */

public class WelcomeActivity extends BaseMVPActivity<LoginPresenter> implements LoginView {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag is set before the layout is inflated so the splash shows without a
        // status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.welcome_activity);
        navigateToNextPage();
    }

    /**
     * 页面导航
     */
    private void navigateToNextPage() {
        boolean flag = LoginLocalDataSource.getNewUserSp();
        if (flag) {

            ReminderDialog reminderDialog = new ReminderDialog(this);
            reminderDialog.setListener(new ReminderDialog.OnTipListener() {
                @Override
                public void onTipClose() {
                    // The flag is cleared only when the dialog is closed. If the app exits while
                    // it is showing, the dialog appears again on the next launch.
                    LoginLocalDataSource.updateNewUserSp(false);
                    startActivity(AdActivity.class);
                    finish();
                }
            }).show();

        } else {
            startActivity(AdActivity.class);
            finish();
        }
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void uploadSuccess(String url) {

    }

    @Override
    protected LoginPresenter initPresenter() {
        return new LoginPresenter(this);
    }


    /**
     * 登录成功
     */
    @Override
    public void loginSuccess(User user) {
        //存储sessionID
        MainApplication.setSessionId(user.getSessionId());
        // The session id is stored first, so ServiceGenerator is released only after the new id is
        // in place.
        ServiceGenerator.release();
        Intent intent = new Intent(this, IndexActivity.class);
        startActivity(intent);
        finish();
    }


    @Override
    public void showErrorMessage(AppErrorInfo error) {
        super.showErrorMessage(error);
        // After the error is shown, the login screen is opened as the fallback and this page
        // finishes.
        startActivity(LoginActivity.class);
        finish();

    }

    @Override
    public void downloadAdImage(String url) {

    }

    @Override
    protected boolean isEventBusEnabled() {
        // This page opts out of event-bus registration.
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back shows an exit-confirmation dialog. Returning true consumes the key so the default
        // back handling does not close the page.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            //执行应用退出
            AppExitDialogUtil.showExitDialog(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
