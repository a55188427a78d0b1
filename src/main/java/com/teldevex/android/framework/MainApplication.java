/*
 * Application object that holds process-wide static state. That state is this instance, which
 * ToastUtil uses as its context, and the session id that login sets and logout clears. onCreate
 * initialises the shared preferences. getUserInfo reads the stored user, and initUmengPush
 * registers for push and saves the device token.
 */
package com.teldevex.android.framework;

import android.app.Application;
import android.content.Context;

import com.teldevex.android.framework.app.util.LoginLocalDataSource;
import com.teldevex.android.framework.login.domain.User;
import com.tbc.android.mc.comp.util.TbcSharedPreferences;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

import timber.log.Timber;

public class MainApplication extends Application {

    private static MainApplication instance;
    /**
     * Held only in memory: null until LoginActivity.loginSuccess sets it, and null again after
     * ApplicationUtil.logoutApp.
     */
    private static String sessionId;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Initialised here, before any activity starts, so preference reads and writes elsewhere
        // already have a context.
        TbcSharedPreferences.init(this);
    }

    public static MainApplication getInstance() {
        return instance;
    }

    public static String getSessionId() {
        return sessionId;
    }

    public static void setSessionId(String sessionId) {
        MainApplication.sessionId = sessionId;
    }

    /**
     * 当前登录用户，未登录时为null
     */
    public static User getUserInfo() {
        return LoginLocalDataSource.getUserInfoSp();
    }

    /**
     * 注册友盟推送，成功后保存device_token供网页读取
     */
    public static void initUmengPush(Context context) {
        UMConfigure.init(context, UMConfigure.DEVICE_TYPE_PHONE, context.getString(R.string.umeng_message_secret));
        PushAgent.getInstance(context).register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                TbcSharedPreferences.save("device_token", deviceToken);
            }

            @Override
            public void onFailure(String code, String message) {
                Timber.w("push register failed: %s %s", code, message);
            }
        });
    }
}
