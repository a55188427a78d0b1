/*
 * Base fragment that inflates the layout from setLayoutId, binds ButterKnife views, runs
 * initViewAndData, and then tracks whether the user can see it. Visibility changes arrive from
 * onViewCreated, from setUserVisibleHint as a ViewPager sets it, and from onDestroyView. Each one
 * goes through visibleChanged. visibleChanged keeps the EventBus registration only while visible,
 * fires onFragmentFirstVisible once and reports every change to onFragmentVisibleChange.
 */
package com.teldevex.android.framework.app.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teldevex.android.framework.app.core.domain.AppErrorInfo;
import com.teldevex.android.framework.app.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * <p>描述：Fragment基类，绑定视图，并在对用户可见时通知子类（第一次可见可用于懒加载）</p>
 */
public abstract class BaseAppFragment extends Fragment {

    protected ProgressDialog progressBar;
    private Unbinder mUnbinder;
    /**
     * Non-null only between onViewCreated and onDestroyView; hints that arrive outside that window
     * are not reported.
     */
    private View mRootView;
    private boolean mFirstVisible = true;
    /**
     * Last reported visibility, so a repeated hint with the same value triggers nothing.
     */
    private boolean mVisible;

    protected abstract int setLayoutId();

    protected abstract void initViewAndData(View view);

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(setLayoutId(), container, false);
        mUnbinder = ButterKnife.bind(this, view);
        initViewAndData(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRootView = view;
        if (getUserVisibleHint()) {
            // A fragment already hinted visible before its view existed is reported here, once the
            // view is ready.
            visibleChanged(true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (mRootView != null && isVisibleToUser != mVisible) {
            visibleChanged(isVisibleToUser);
        }
    }

    private void visibleChanged(boolean visible) {
        mVisible = visible;
        // 只有对用户可见的页面接收事件
        if (isEventBusEnabled() && visible != EventBus.getDefault().isRegistered(this)) {
            if (visible) {
                EventBus.getDefault().register(this);
            } else {
                EventBus.getDefault().unregister(this);
            }
        }
        // mFirstVisible is kept per instance and not reset in onDestroyView, so a recreated view
        // does not fire it again.
        if (visible && mFirstVisible) {
            mFirstVisible = false;
            onFragmentFirstVisible();
        }
        onFragmentVisibleChange(visible);
    }

    /**
     * 第一次对用户可见
     */
    protected void onFragmentFirstVisible() {
    }

    /**
     * 对用户可见状态改变
     */
    protected void onFragmentVisibleChange(boolean isVisible) {
    }

    protected boolean isEventBusEnabled() {
        return false;
    }

    public void showErrorMessage(AppErrorInfo error) {
        ToastUtil.show(error.getMessage());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A visible fragment is reported hidden before its view goes, which also takes it off
        // EventBus.
        if (mVisible) {
            visibleChanged(false);
        }
        mRootView = null;
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
    }
}
