package com.teldevex.android.framework.login.api;

import com.teldevex.android.framework.app.core.domain.AdInfo;
import com.teldevex.android.framework.app.core.domain.FileUploadResult;
import com.teldevex.android.framework.app.core.domain.ResponseModel;

import io.reactivex.Flowable;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface LoginService {


    /**
     * Multipart upload to a full URL given per call. The URL replaces the service's base URL, and
     * the form, whose file part is named "file", is the whole request body.
     */
    @POST
    Flowable<ResponseModel> uploadFile(@Url String url, @Body MultipartBody file);

    /**
     * Same upload, but sends the given value as the Authorization header and expects a typed
     * FileUploadResult payload.
     */
    @POST
    Flowable<ResponseModel<FileUploadResult>> uploadFile(@Url String url, @Header("Authorization") String sessionId, @Body MultipartBody file);

    /**
     * Relative path, resolved against the base URL of the Retrofit instance built by
     * ServiceGenerator.
     */
    @GET("api/veln-mall/banner/public/list/APP_BANNER")
    Flowable<ResponseModel<List<AdInfo>>> appBanner();
}
