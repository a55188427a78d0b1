/*
 * Fragment for the native "me" screen that pairs the fragment_me_main_native layout with a
 * MeMainPresenter. Its view setup and visibility hooks have empty bodies, so it loads no data of
 * its own.
 */
package com.teldevex.android.framework.index.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.teldevex.android.framework.R;
import com.teldevex.android.framework.app.base.BaseMVPFragment;
import com.teldevex.android.framework.index.presenter.MeMainPresenter;
import com.teldevex.android.framework.index.view.MeMainView;

public class MeMainNativeFragment extends BaseMVPFragment<MeMainPresenter> implements MeMainView {

    public MeMainNativeFragment() {
    }

    /**
     * Creates the fragment with no arguments.
     */
    public static MeMainNativeFragment newInstance() {
        MeMainNativeFragment fragment = new MeMainNativeFragment();
        return fragment;
    }

    @Override
    protected boolean isEventBusEnabled() {
        // This fragment does not take part in the event bus.
        return false;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_me_main_native;
    }

    @Override
    protected MeMainPresenter initPresenter() {
        // The presenter receives this fragment as its view.
        return new MeMainPresenter(this);
    }

    @Override
    protected void initViewAndData(View contentView) {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void onFragmentFirstVisible() {

    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {

    }
}
