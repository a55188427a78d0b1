/*
 * Data layer for the login screens. Each method builds a LoginService proxy through
 * ServiceGenerator and returns the request's Flowable without subscribing, so scheduling,
 * subscription and error handling are left to LoginPresenter. The two uploadUserImage overloads
 * differ only in whether an Authorization header is sent and in the payload type of the response.
 */
package com.teldevex.android.framework.login.model;

import com.teldevex.android.framework.app.base.BaseMVPModel;
import com.teldevex.android.framework.app.core.domain.AdInfo;
import com.teldevex.android.framework.app.core.domain.FileUploadResult;
import com.teldevex.android.framework.app.core.domain.ResponseModel;
import com.teldevex.android.framework.app.core.engine.engine.ServiceGenerator;
import com.teldevex.android.framework.login.api.LoginService;
import com.teldevex.android.framework.login.presenter.LoginPresenter;

import io.reactivex.Flowable;

import java.util.List;

import okhttp3.MultipartBody;

public class LoginModel extends BaseMVPModel {
    private LoginPresenter mLoginPresenter;

    public LoginModel(LoginPresenter mLoginPresenter) {
        this.mLoginPresenter = mLoginPresenter;
    }

    @Override
    protected void detachModel() {
        super.detachModel();
    }

    public Flowable<ResponseModel> uploadUserImage(MultipartBody multipartBody, String uploadURL) {
        return ServiceGenerator.createService(LoginService.class)
                .uploadFile(uploadURL, multipartBody);
    }

    /**
     * Sends the same multipart form, with authorization as the Authorization header. Note the
     * argument order: the URL comes last here but first in the service call.
     */
    public Flowable<ResponseModel<FileUploadResult>> uploadUserImage(MultipartBody multipartBody, String authorization, String uploadURL) {
        return ServiceGenerator.createService(LoginService.class)
                .uploadFile(uploadURL, authorization, multipartBody);
    }

    public Flowable<ResponseModel<List<AdInfo>>> appBanner() {
        return ServiceGenerator.createService(LoginService.class).appBanner();
    }
}
