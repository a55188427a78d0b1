/*
 * Fragment counterpart of BaseMVPActivity: initPresenter creates the presenter in onCreate, and
 * onDestroy detaches it and dismisses a showing progressBar. The fragment also takes part in back
 * handling through HandleBackInterface.
 */
package com.teldevex.android.framework.app.base;

import android.os.Bundle;

import com.teldevex.android.framework.app.util.FragmentHandleBackUtil;
import com.teldevex.android.framework.app.util.HandleBackInterface;

/**
 * <p>描述：基于MVP架构的Fragment基类，能够响应通过getActivity().onBackPressed()向Fragment传递的返回事件</p>
 */
public abstract class BaseMVPFragment<P extends BaseMVPPresenter> extends BaseAppFragment
    implements HandleBackInterface {
    protected P mPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created after super.onCreate; onDestroy allows initPresenter to return null.
        mPresenter = initPresenter();
    }

    @Override
    public void onDestroy() {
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
     * @return 表示泛型的Presenter实例
     */
    protected abstract P initPresenter();

    @Override
    public boolean onBackPressed() {
        // Passes this fragment to FragmentHandleBackUtil.handleBackPress and returns its result
        // unchanged.
        return FragmentHandleBackUtil.handleBackPress(this);
    }

}
