/*
 * Two FlowableTransformers for network calls. Both subscribe on the io scheduler and deliver on
 * the Android main thread, and the first also unwraps ResponseModel.
 */
package com.teldevex.android.framework.app.core.engine.util;

import com.teldevex.android.framework.app.base.BaseMVPView;
import com.teldevex.android.framework.app.core.domain.AppErrorInfo;
import com.teldevex.android.framework.app.core.domain.ResponseModel;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 线程切换：io线程请求，主线程回调
 */
public class RxJavaUtil {

    /**
     * 切换线程并取出ResponseModel中的数据，失败的返回转为AppErrorInfo
     */
    public static <T> FlowableTransformer<ResponseModel<T>, T> applySchedulersWithBase(BaseMVPView view) {
        // Example: success true with data X emits X, while a false or null success emits an
        // AppErrorInfo with the server message into onError. The flatMap runs on the main thread
        // because it comes after observeOn.
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(response -> Boolean.TRUE.equals(response.getSuccess())
                        ? Flowable.just(response.getData())
                        : Flowable.<T>error(new AppErrorInfo(response.getMessage())));
    }

    /**
     * 只切换线程
     */
    public static <T> FlowableTransformer<T, T> applySchedulersWithoutBase(BaseMVPView view) {
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
