/*
 * Lazily builds one Retrofit with the base URL, Gson conversion and RxJava2 call adapters, and
 * creates service interfaces from it. release drops that instance, so the next createService
 * rebuilds it with the AppEnvConstants.baseUrl current at that moment.
 */
package com.teldevex.android.framework.app.core.engine.engine;

import com.teldevex.android.framework.app.core.constant.AppEnvConstants;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 生成网络接口服务，Retrofit实例在release()之前一直复用
 */
public class ServiceGenerator {

    private static Retrofit retrofit;

    /**
     * Synchronized together with release, so a create and a release never interleave and two
     * instances are never built at once.
     */
    public static synchronized <S> S createService(Class<S> serviceClass) {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(AppEnvConstants.baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return retrofit.create(serviceClass);
    }

    /**
     * 丢弃缓存的实例，下次创建服务时重新构建
     */
    public static synchronized void release() {
        retrofit = null;
    }
}
