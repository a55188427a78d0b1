/*
 * Retrofit API for the home screen, created through ServiceGenerator: daily headlines, newest
 * notices and credit subscription status. Each call sends the token in a jwt header and returns a
 * Flowable of ResponseModel.
 */
package com.teldevex.android.framework.index.api;

import com.teldevex.android.framework.app.core.domain.ResponseModel;
import com.teldevex.android.framework.index.domain.DailyHeadline;
import com.teldevex.android.framework.index.domain.MessageRecord;

import io.reactivex.Flowable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Header;

public interface IndexService {

    /**
     * 每日头条
     */
    @GET("api/veln-mall/headline/public/list")
    Flowable<ResponseModel<List<DailyHeadline>>> getHeadline(@Header("jwt") String jwt);

    /**
     * 最新消息
     */
    @GET("api/veln-mall/notice/public/newest")
    Flowable<ResponseModel<List<MessageRecord>>> getNewMessage(@Header("jwt") String jwt);

    /**
     * 信用订阅状态，success即是否已订阅
     */
    @GET("api/veln-mall/subscribe/status")
    Flowable<ResponseModel> getSubscribeStatus(@Header("jwt") String jwt);
}
