/*
 * Hosts the mall's web pages (login, registration and others) in an X5 web view and links them to
 * native features. The start method passes a title and a URL as intent extras, and initTitleLayout
 * and initWebView read them back. The page reaches the app through a BaseJsInterface. A camera or
 * album pick comes back through onActivityResult, the presenter uploads it, and uploadSuccess
 * pushes the resulting URL into the page. On creation the presenter refreshes the splash ad, which
 * ends in downloadAdImage, and the last known location fills the static city and province fields.
 */
package com.teldevex.android.framework;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.teldevex.android.framework.app.base.BaseJsInterface;
import com.teldevex.android.framework.app.base.BaseWebViewMVPActivity;
import com.teldevex.android.framework.app.core.constant.AppEnvConstants;
import com.teldevex.android.framework.app.core.engine.engine.ServiceGenerator;
import com.teldevex.android.framework.app.util.AppPathUtil;
import com.teldevex.android.framework.app.util.LogUtil;
import com.teldevex.android.framework.app.x5.X5WebView;
import com.teldevex.android.framework.index.IndexActivity;
import com.teldevex.android.framework.index.util.SaveNetPhotoUtils;
import com.teldevex.android.framework.login.domain.User;
import com.teldevex.android.framework.login.presenter.LoginPresenter;
import com.teldevex.android.framework.login.ui.AdActivity;
import com.teldevex.android.framework.login.view.LoginView;
import com.tbc.android.mc.character.StringUtils;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

/**
 * 承载商城H5页面（登录、注册等）的页面
 */
public class LoginActivity extends BaseWebViewMVPActivity<LoginPresenter> implements LoginView {

    public static final String WEB_TITLE = "WEB_TITLE";
    public static final String WEB_URL = "WEB_URL";
    /**
     * Appended to AppEnvConstants.baseUrl, which already ends in a slash, to form the upload
     * endpoint handed to the presenter.
     */
    public static final String UPLOAD_PATH = "api/veln-mall/file/upload";

    /**
     * 设备最近位置所在的城市和省份，网页通过getCityName/getProvinceName读取
     */
    public static String locationCity;
    public static String locationProvince;

    /**
     * Kept so presenter callbacks such as uploadSuccess can run JavaScript in the page that
     * initWebView loaded.
     */
    private X5WebView mWebView;
    /**
     * Read again in onActivityResult for the camera photo path, the album copy's file name and the
     * upload token.
     */
    private BaseJsInterface mJsInterface;

    /**
     * 网页选择图片的参数，type为"1"时拍照，否则从相册选择
     */
    public static class UerPic {
        private String token;
        private String userId;
        private String type;

        public String getToken() {
            return token;
        }

        public String getUserId() {
            return userId;
        }

        public String getType() {
            return type;
        }
    }

    /**
     * Either extra may be null or empty; initTitleLayout then hides the title bar and initWebView
     * loads the mall home page.
     */
    public static void start(Context context, String title, String url) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra(WEB_TITLE, title);
        intent.putExtra(WEB_URL, url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //更新启动页广告
        mPresenter.appBanner();
        // Returns quietly when neither location permission is granted, so the city and province
        // keep their previous values.
        initLocation();
    }

    @Override
    protected View initTitleLayout() {
        View titleLayout = LayoutInflater.from(this).inflate(R.layout.app_webview_standard_title, null);
        initFinishBtn(titleLayout.findViewById(R.id.close_btn));
        String title = getIntent().getStringExtra(WEB_TITLE);
        ((TextView) titleLayout.findViewById(R.id.app_webview_title_tv)).setText(title);
        // Example: start(ctx, "", url) hides the bar; only a non-empty title makes it visible.
        titleLayout.setVisibility(StringUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        return titleLayout;
    }

    @Override
    protected LoginPresenter initPresenter() {
        return new LoginPresenter(this);
    }

    @Override
    protected void initWebView(X5WebView webView) {
        mWebView = webView;
        mJsInterface = new BaseJsInterface(this, webView);
        // The page reaches this object as window.mobile_android, so the page's scripts must use
        // exactly this name.
        webView.addJavascriptInterface(mJsInterface, "mobile_android");
        // A plain WebViewClient keeps link navigation inside this web view instead of handing it
        // to an outside browser.
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra(WEB_URL);
        webView.loadUrl(StringUtils.isEmpty(url) ? AppEnvConstants.baseUrl + "mobileMall/#/" : url);
    }

    /**
     * 拍照或相册选图的结果，上传后交给网页
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are dropped, so nothing is uploaded and the page gets no
        // callback.
        if (resultCode != RESULT_OK) {
            return;
        }
        String path = null;
        if (requestCode == BaseJsInterface.OPEN_CAMERA) {
            // For the camera, the path comes from the JS interface rather than from data, which
            // may be null here.
            path = mJsInterface.getmPhotoFilePath();
        } else if (requestCode == BaseJsInterface.OPEN_SYSTEM_ALBUM && data != null && data.getData() != null) {
            // Album results are content URIs, so the image is copied into the app cache to get a
            // file path the upload can read.
            path = copyToImageCache(data.getData());
        }
        // path stays null for any other request code or after a failed copy, and then no upload
        // starts.
        if (path != null) {
            mPresenter.uploadUserImage(path, mJsInterface.getToken(), AppEnvConstants.baseUrl + UPLOAD_PATH);
        }
    }

    /**
     * Writes the picked image into the image cache dir under the interface's file name, replacing
     * any file with that name. Returns the new path, or null after an IO error.
     */
    private String copyToImageCache(Uri uri) {
        File file = new File(AppPathUtil.getImageDiskCacheDir(this), mJsInterface.getFileName());
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // read returns -1 at end of stream, which ends the loop; each chunk of up to 8192
            // bytes is written as it is read.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return file.getPath();
        } catch (IOException e) {
            LogUtil.error("读取相册图片失败", e);
            return null;
        }
    }

    /**
     * Takes the newest of the enabled providers' last known fixes and reverse-geocodes it into the
     * static city and province. It never requests a fresh location.
     */
    private void initLocation() {
        // Either coarse or fine permission is enough; with neither, the method returns before
        // touching LocationManager.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        Location location = null;
        for (String provider : locationManager.getProviders(true)) {
            Location last = locationManager.getLastKnownLocation(provider);
            // Example: a network fix at time 2000 replaces a gps fix at time 1000; null fixes are
            // skipped.
            if (last != null && (location == null || last.getTime() > location.getTime())) {
                location = last;
            }
        }
        if (location == null) {
            return;
        }
        try {
            // Only one address is requested; getLocality or getAdminArea may return null, and that
            // null still overwrites the earlier value.
            List<Address> addresses = new Geocoder(this).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                locationCity = addresses.get(0).getLocality();
                locationProvince = addresses.get(0).getAdminArea();
            }
        } catch (IOException e) {
            // A geocoder IOException is only logged, and the previous city and province stay in
            // place.
            LogUtil.error("获取位置失败", e);
        }
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void uploadSuccess(String url) {
        // Calls the page's global uploadSuccess function with the uploaded file URL as a
        // single-quoted string argument.
        mWebView.loadUrl("javascript:uploadSuccess('" + url + "')");
    }

    @Override
    public void loginSuccess(User user) {
        MainApplication.setSessionId(user.getSessionId());
        // Drops the cached Retrofit instance, so services created after login come from a freshly
        // built one.
        ServiceGenerator.release();
        startActivity(IndexActivity.class);
        // Finishing takes the login page off the back stack, so pressing back in IndexActivity
        // does not return here.
        finish();
    }

    /**
     * 删除旧的ad.jpg，有广告时再下载新的启动页广告图片
     */
    @Override
    public void downloadAdImage(String url) {
        // The old image is deleted before the url check, so an empty url leaves no stale ad on
        // disk.
        final File adFile = new File(AppPathUtil.getImageDiskCacheDir(this), AdActivity.AD_IMG_NAME);
        adFile.delete();
        if (StringUtils.isEmpty(url)) {
            return;
        }
        // The download runs on an io thread; success needs no further action and failures are only
        // logged.
        Completable.fromAction(() -> SaveNetPhotoUtils.download(url, adFile))
                .subscribeOn(Schedulers.io())
                .subscribe(() -> { }, e -> LogUtil.error("下载广告图片失败", e));
    }
}
