/*
 * Presenter lifecycle contract: attachView links a view and detachView unlinks it.
 */
package com.teldevex.android.framework.app.base;

/**
 * <p>描述：Presenter接口</p>
 */
public interface IBasePresenter<V> {

    void attachView(V view);

    void detachView();
}
