/*
 * Turns view requests into LoginModel calls and reports the results back to LoginView. Each upload
 * builds a multipart form from a local path, naming the part "file" and taking its filename from
 * the last '/'-separated segment of the absolute path. A successful upload hands a string to
 * uploadSuccess. appBanner fetches the banner list and caches the first entry under AD_IMG_URL,
 * AD_CONTENT_URL and AD_CONTENT_TYPE, the keys AdActivity reads. It then passes the image URL, or
 * an empty string, to downloadAdImage. initModel supplies a LoginModel bound to this presenter.
 */
package com.teldevex.android.framework.login.presenter;

import com.teldevex.android.framework.app.base.BaseMVPPresenter;
import com.teldevex.android.framework.app.base.BaseSubscriber;
import com.teldevex.android.framework.app.core.domain.AdInfo;
import com.teldevex.android.framework.app.core.domain.AppErrorInfo;
import com.teldevex.android.framework.app.core.domain.FileUploadResult;
import com.teldevex.android.framework.app.core.domain.ResponseModel;
import com.teldevex.android.framework.app.core.engine.util.RxJavaUtil;
import com.teldevex.android.framework.app.util.ListUtil;
import com.teldevex.android.framework.login.model.LoginModel;
import com.teldevex.android.framework.login.view.LoginView;
import com.tbc.android.mc.character.StringUtils;
import com.tbc.android.mc.comp.util.TbcSharedPreferences;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class LoginPresenter extends BaseMVPPresenter<LoginView, LoginModel> {


    public LoginPresenter(LoginView view) {
        attachView(view);
    }

    @Override
    protected LoginModel initModel() {
        return new LoginModel(this);
    }


    public void uploadUserImage(String filePath, String uploadURL) {
        File file = new File(filePath);
        // Example: "/sdcard/pic/head.jpg" splits to ["", "sdcard", "pic", "head.jpg"], so the
        // form's filename is "head.jpg".
        String[] urlStr = file.getAbsolutePath().split("/");
        // OkHttp reads the file only when the body is written during the request, not at this
        // line.
        RequestBody fileBody =
                RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", urlStr[urlStr.length - 1], fileBody)
                .build();
        // The subscriber receives the whole ResponseModel and onNext ignores its contents, so
        // every emitted response is reported as the literal "true".
        mModel.uploadUserImage(requestBody, uploadURL).
                compose(RxJavaUtil.applySchedulersWithoutBase(mView)).
                subscribe(new BaseSubscriber<ResponseModel>() {
                    @Override
                    public void onNext(ResponseModel responseModel) {
                        mView.uploadSuccess("true");
                    }

                    @Override
                    public void onError(AppErrorInfo error) {
                        mView.showErrorMessage(error);
                    }
                });
    }

    public void uploadUserImage(String filePath, String authorization, String uploadURL) {
        File file = new File(filePath);
        String[] urlStr = file.getAbsolutePath().split("/");
        RequestBody fileBody =
                RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", urlStr[urlStr.length - 1], fileBody)
                .build();
        // With applySchedulersWithBase the stream carries the FileUploadResult payload (the
        // subscriber is typed for it), so onNext gets the unwrapped result.
        mModel.uploadUserImage(requestBody, authorization, uploadURL).
                compose(RxJavaUtil.applySchedulersWithBase(mView)).
                subscribe(new BaseSubscriber<FileUploadResult>() {
                    @Override
                    public void onNext(FileUploadResult fileUploadResult) {
                        // The view gets viewUrl and fileId joined by a comma. For example, viewUrl
                        // "v" and fileId "7" give "v,7".
                        mView.uploadSuccess(fileUploadResult.getViewUrl() + "," + fileUploadResult.getFileId());
                    }

                    @Override
                    public void onError(AppErrorInfo error) {
                        mView.showErrorMessage(error);
                    }
                });
    }

    //查询广告
    public void appBanner() {
        // After the transformer the stream carries the banner list, which flatMap turns into a
        // single image-URL string.
        mModel.appBanner().
                compose(RxJavaUtil.applySchedulersWithBase(mView))
                .flatMap(new Function<List<AdInfo>, Flowable<String>>() {

                    @Override
                    public Flowable<String> apply(List<AdInfo> adInfos) throws Exception {
                        // Only the first banner is used. It is cached only when the list is
                        // non-empty and that banner's image URL is non-empty.
                        if (ListUtil.isNotEmptyList(adInfos) && StringUtils.isNotEmpty(adInfos.get(0).getImgUrl())) {
                            TbcSharedPreferences.save("AD_IMG_URL", adInfos.get(0).getImgUrl());
                            //记录一下跳转的数据
                            TbcSharedPreferences.save("AD_CONTENT_URL", adInfos.get(0).getViewUrl());
                            TbcSharedPreferences.save("AD_CONTENT_TYPE", adInfos.get(0).getDisplayType());
                            return Flowable.just(adInfos.get(0).getImgUrl());
                        } else {
                            // All three keys are cleared together. AdActivity checks AD_IMG_URL,
                            // so with no banner it goes straight to login instead of showing a
                            // stale ad.
                            TbcSharedPreferences.remove("AD_IMG_URL");
                            TbcSharedPreferences.remove("AD_CONTENT_URL");
                            TbcSharedPreferences.remove("AD_CONTENT_TYPE");
                            // An empty string is still emitted, so downloadAdImage is called even
                            // when there is no banner.
                            return Flowable.just("");
                        }
                    }
                }).subscribe(new BaseSubscriber<String>() {

            @Override
            public void onError(AppErrorInfo error) {
                mView.showErrorMessage(error);
            }

            @Override
            public void onNext(String imgUrl) {
                mView.downloadAdImage(imgUrl);
            }
        });

    }


}
