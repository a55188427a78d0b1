/*
 * Builds request streams for the home screen. Each method creates an IndexService through
 * ServiceGenerator and returns its Flowable for daily headlines, new messages or subscribe status,
 * passing the caller's jwt along. Nothing is subscribed here, so a request only runs once the
 * caller subscribes.
 */
package com.teldevex.android.framework.index.model;

import com.teldevex.android.framework.app.base.BaseMVPModel;
import com.teldevex.android.framework.app.core.domain.ResponseModel;
import com.teldevex.android.framework.app.core.engine.engine.ServiceGenerator;
import com.teldevex.android.framework.index.api.IndexService;
import com.teldevex.android.framework.index.domain.DailyHeadline;
import com.teldevex.android.framework.index.domain.MessageRecord;
import com.teldevex.android.framework.index.presenter.HomePresenter;

import io.reactivex.Flowable;

import java.util.List;

public class HomeModel extends BaseMVPModel {

    private HomePresenter mHomePresenter;

    public HomeModel(HomePresenter presenter) {
        this.mHomePresenter = presenter;
    }

    public Flowable<ResponseModel<List<DailyHeadline>>> getDailyHeadline(String jwt) {
        return ServiceGenerator.createService(IndexService.class).getHeadline(jwt);
    }

    public Flowable<ResponseModel<List<MessageRecord>>> getNewMessage(String jwt) {
        return ServiceGenerator.createService(IndexService.class).getNewMessage(jwt);
    }

    /**
     * Unlike the other two calls, this one returns a ResponseModel with no typed payload.
     */
    public Flowable<ResponseModel> getSubscribeStatus(String jwt) {
        return ServiceGenerator.createService(IndexService.class).getSubscribeStatus(jwt);
    }


    @Override
    protected void detachModel() {
        super.detachModel();

    }
}
