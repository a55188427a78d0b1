/*
 * Holds a reference to its presenter and makes no requests of its own. Detaching only defers to
 * the base model.
 */
package com.teldevex.android.framework.index.model;

import com.teldevex.android.framework.app.base.BaseMVPModel;
import com.teldevex.android.framework.index.presenter.MeMainPresenter;

public class MeMainModel extends BaseMVPModel {

    private MeMainPresenter mMeMainPresenter;

    public MeMainModel(MeMainPresenter presenter) {
        this.mMeMainPresenter = presenter;
    }



    @Override
    protected void detachModel() {
        super.detachModel();

    }
}
