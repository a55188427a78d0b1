/*
 * An RxJava ResourceSubscriber base where every error reaches the abstract onError(AppErrorInfo).
 * onComplete does nothing, so subclasses only have to handle values and errors.
 */
package com.teldevex.android.framework.app.base;

import com.teldevex.android.framework.app.core.domain.AppErrorInfo;

import io.reactivex.subscribers.ResourceSubscriber;

/**
 * 基础订阅者，业务处理
 */
public abstract class BaseSubscriber<T> extends ResourceSubscriber<T> {

    @Override
    protected void onStart() {
        // ResourceSubscriber.onStart requests an unbounded number of items, so an override must
        // still call super.
        super.onStart();
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable e) {
        // An AppErrorInfo is passed on as it is; any other Throwable, for example an IOException,
        // is wrapped with new AppErrorInfo(e).
        onError(e instanceof AppErrorInfo ? (AppErrorInfo) e : new AppErrorInfo(e));
    }


    /**
     * 错误回调
     */
    public abstract void onError(AppErrorInfo e);
}
