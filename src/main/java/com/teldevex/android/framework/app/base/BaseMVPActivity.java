/*
 * Ties a presenter to an activity's lifecycle: initPresenter creates it in onCreate, and onDestroy
 * detaches it and dismisses any inherited progressBar that is still showing.
 */
package com.teldevex.android.framework.app.base;

import android.os.Bundle;

/**
 * <p>描述：基于MVP架构的Activity基类</p>
 */
public abstract class BaseMVPActivity<P extends BaseMVPPresenter> extends BaseAppCompatActivity {
    protected P mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so mPresenter is still null during the superclass's setup; a
        // null result is allowed by onDestroy.
        mPresenter = initPresenter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        if (progressBar != null && progressBar.isShowing()) {
            progressBar.dismiss();
        }
    }

    /**
     * 实例化Presenter
     * 
     * @return 表示泛型的子类型的Presenter实例
     */
    protected abstract P initPresenter();

}
