/*
 * Loads the home screen's data through HomeModel and hands each result to the attached HomeView.
 * loadData starts three separate requests with the same session id from MainApplication. Each
 * request is composed with an RxJavaUtil scheduler transformer and consumed by a BaseSubscriber
 * that forwards results to one view callback. The headline and message requests use
 * applySchedulersWithBase and report failures through showErrorMessage. The subscription-status
 * request uses applySchedulersWithoutBase and ignores failures.
 */
package com.teldevex.android.framework.index.presenter;

import com.teldevex.android.framework.MainApplication;
import com.teldevex.android.framework.app.base.BaseMVPPresenter;
import com.teldevex.android.framework.app.base.BaseSubscriber;
import com.teldevex.android.framework.app.core.domain.AppErrorInfo;
import com.teldevex.android.framework.app.core.domain.ResponseModel;
import com.teldevex.android.framework.app.core.engine.util.RxJavaUtil;
import com.teldevex.android.framework.index.domain.DailyHeadline;
import com.teldevex.android.framework.index.domain.MessageRecord;
import com.teldevex.android.framework.index.model.HomeModel;
import com.teldevex.android.framework.index.view.HomeView;

import java.util.List;

/**
 * 主页 Presenter
 *
 */

public class HomePresenter extends BaseMVPPresenter<HomeView,HomeModel> {

    /**
     * The view is attached at construction, so mView is set before any request below can call back
     * into it.
     */
    public HomePresenter(HomeView homeView) {
        attachView(homeView);
    }

    @Override
    protected HomeModel initModel() {
        // The model gets a reference back to this presenter.
        return new HomeModel(this);
    }

    /**
     * 主页数据加载
     */
    public void loadData() {
        // The three requests are not chained, so their view callbacks can arrive in any order, and
        // one failing does not stop the others.
        getDailyHeadline(MainApplication.getSessionId());
        getNewMessage(MainApplication.getSessionId());
        getSubscribeStatus(MainApplication.getSessionId());
    }


    /**
     * 头条获取
     */
    public void getDailyHeadline(String sessionId) {
        mModel.getDailyHeadline(sessionId)
                .compose(RxJavaUtil.applySchedulersWithBase(mView))
                .subscribe(new BaseSubscriber<List<DailyHeadline>>() {
                    @Override
                    public void onError(AppErrorInfo appErrorInfo) {
                        mView.showErrorMessage(appErrorInfo);
                    }

                    @Override
                    public void onNext(List<DailyHeadline> headlines) {
                        mView.showHeadlineList(headlines);
                    }
                });
    }

    /**
     * 消息获取
     */
    public void getNewMessage(String sessionId) {
        mModel.getNewMessage(sessionId)
                .compose(RxJavaUtil.applySchedulersWithBase(mView))
                .subscribe(new BaseSubscriber<List<MessageRecord>>() {
                    @Override
                    public void onError(AppErrorInfo appErrorInfo) {
                        mView.showErrorMessage(appErrorInfo);
                    }

                    @Override
                    public void onNext(List<MessageRecord> messageRecords) {
                        mView.showNewMessage(messageRecords);
                    }
                });
    }

    /**
     * 信用订阅通道获取
     */
    public void getSubscribeStatus(String sessionId) {
        mModel.getSubscribeStatus(sessionId)
                .compose(RxJavaUtil.applySchedulersWithoutBase(mView))
                .subscribe(new BaseSubscriber<ResponseModel>() {
                    // A failure here leaves the view's subscription flag untouched, and no error
                    // is shown.
                    @Override
                    public void onError(AppErrorInfo appErrorInfo) {

                    }

                    @Override
                    public void onNext(ResponseModel responseModel) {
                        // The view gets only the response's success flag, not its other contents.
                        mView.isSubscribed(responseModel.getSuccess());
                    }
                });
    }
}
