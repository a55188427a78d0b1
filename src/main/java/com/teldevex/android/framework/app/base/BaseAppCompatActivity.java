/*
 * Base activity that registers each instance in ApplicationUtil.activities from onCreate until
 * onDestroy. It binds ButterKnife views whenever a layout id is set. It registers with EventBus
 * only when a subclass returns true from isEventBusEnabled. setStatusBar runs right after binding
 * so subclasses can style the bar.
 */
package com.teldevex.android.framework.app.base;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.teldevex.android.framework.app.core.domain.AppErrorInfo;
import com.teldevex.android.framework.app.util.ApplicationUtil;
import com.teldevex.android.framework.app.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * <p>描述：Activity基类，绑定视图、按需注册EventBus</p>
 */
public abstract class BaseAppCompatActivity extends AppCompatActivity {

    protected ProgressDialog progressBar;
    private Unbinder mUnbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ApplicationUtil.activities.add(this);
        if (isEventBusEnabled()) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Views are bound here rather than in onCreate, so binding happens only through
        // setContentView(int); the other overloads do not bind.
        mUnbinder = ButterKnife.bind(this);
        setStatusBar();
    }

    /**
     * 设置状态栏，子类按需覆盖
     */
    protected void setStatusBar() {
    }

    /**
     * 是否注册EventBus
     */
    protected boolean isEventBusEnabled() {
        // Read in both onCreate and onDestroy, so the value must stay the same for the whole
        // activity life or register and unregister will not pair up.
        return false;
    }

    protected void initFinishBtn(TextView finishBtn) {
        finishBtn.setOnClickListener(v -> finish());
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void showErrorMessage(AppErrorInfo error) {
        ToastUtil.show(error.getMessage());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ApplicationUtil.activities.remove(this);
        if (isEventBusEnabled()) {
            EventBus.getDefault().unregister(this);
        }
        // mUnbinder stays null when setContentView(int) was never called.
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
    }
}
