/*
 * Presenter for the "me" screen that attaches its view and creates a MeMainModel, but starts no
 * requests of its own.
 */
package com.teldevex.android.framework.index.presenter;

import com.teldevex.android.framework.app.base.BaseMVPPresenter;
import com.teldevex.android.framework.index.model.MeMainModel;
import com.teldevex.android.framework.index.view.MeMainView;

public class MeMainPresenter extends BaseMVPPresenter<MeMainView, MeMainModel> {

    public MeMainPresenter(MeMainView mView) {
        attachView(mView);
    }

    @Override
    protected MeMainModel initModel() {
        // The model is given this presenter as its owner.
        return new MeMainModel(this);
    }
}
