/*
 * Connects a web page in a WebView to native Android actions. Methods marked @JavascriptInterface
 * can be called from page script. They save or read values in TbcSharedPreferences, start other
 * screens, post EventBus messages, or start the camera or gallery. selectPicture stores token,
 * userId and a random file name in fields, then starts an activity with request code OPEN_CAMERA
 * or OPEN_SYSTEM_ALBUM; the host activity reads those values back through the getters when the
 * result arrives. Work that touches the WebView is moved onto the main thread, because bridge
 * methods are not called on it.
 */
package com.teldevex.android.framework.app.base;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.teldevex.android.framework.LoginActivity;
import com.teldevex.android.framework.MainApplication;
import com.teldevex.android.framework.app.core.constant.AppEnvConstants;
import com.teldevex.android.framework.app.util.AppPathUtil;
import com.teldevex.android.framework.app.util.ApplicationUtil;
import com.teldevex.android.framework.app.util.LogUtil;
import com.teldevex.android.framework.app.util.MessageEvent;
import com.teldevex.android.framework.app.x5.X5WebView;
import com.teldevex.android.framework.index.IndexActivity;
import com.teldevex.android.framework.index.domain.FilePhase;
import com.teldevex.android.framework.index.domain.FromWeb;
import com.teldevex.android.framework.index.domain.ShareBean;
import com.teldevex.android.framework.index.ui.MainWebViewActivity;
import com.teldevex.android.framework.index.ui.PayNewActivity;
import com.teldevex.android.framework.index.ui.PayWebViewActivity;
import com.teldevex.android.framework.index.ui.SecondWebViewActivity;
import com.teldevex.android.framework.index.ui.TitleWebViewActivity;
import com.teldevex.android.framework.index.util.SaveNetPhotoUtils;
import com.teldevex.android.framework.index.util.ScreenUtils;
import com.tbc.android.mc.comp.convenientbanner.utils.ScreenUtil;
import com.tbc.android.mc.comp.util.TbcSharedPreferences;
import com.tbc.android.mc.util.AppInfoUtil;
import com.tencent.smtt.sdk.WebStorage;

import java.io.File;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

public class BaseJsInterface {

    /**
     * Request code for the camera intent sent by openCamera; the host activity's onActivityResult
     * must check for this value.
     */
    public static final int OPEN_CAMERA = 200;
    /**
     * Request code for the gallery pick intent sent by openSystemAlbum.
     */
    public static final int OPEN_SYSTEM_ALBUM = 300;
    private static final int REQUEST_CODE_IMAGE_CAMERA = 1;
    private static final int MY_PERMISSIONS_REQUEST_CAMERA = 2;
    private static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 3;
    /**
     * Host activity, used for permission checks, starting screens and finishing; protected so
     * subclasses can reach it.
     */
    protected Activity mActivity;

    /**
     * Null when the one-argument constructor is used; loginOut and finish check for this before
     * touching it.
     */
    private X5WebView mWebView;
    /**
     * Tied to the main looper, so work posted from a bridge thread runs on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    //打开照相机 拍摄的显示照片路径地址
    private String mPhotoFilePath;
    /**
     * token and userId come from the JSON given to selectPicture; getLocalStorageToken can
     * overwrite token later. selectPicture creates a new fileName on each call.
     */
    private String token, userId, fileName;

    /**
     * Without a WebView, loginOut cannot clear page localStorage, and finish closes any screen
     * other than the login screen.
     */
    public BaseJsInterface(Activity act) {
        mActivity = act;
    }

    public BaseJsInterface(Activity act, X5WebView webView) {
        mActivity = act;
        mWebView = webView;
    }

    public String getmPhotoFilePath() {
        return mPhotoFilePath;
    }

    public void setmPhotoFilePath(String mPhotoFilePath) {
        this.mPhotoFilePath = mPhotoFilePath;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }


    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Stored under "auth_token"; toMyDetail and getDetailId append it to the URLs they build, and
     * loginOut removes it.
     */
    @JavascriptInterface
    public void loginSuccess(String authToken) {
        TbcSharedPreferences.save("auth_token", authToken);
    }

    /**
     * Converts the status bar height from pixels to dp before returning it to the page.
     */
    @JavascriptInterface
    public int getNavigationBarHeight() {
        //获取状态栏高度
        return ScreenUtil.px2dip(mActivity, ScreenUtils.getStatusBarHeight());
    }

    @JavascriptInterface
    public void reLogin() {
        ApplicationUtil.logoutApp(mActivity);
    }


    /**
     * Delegates to finish. From the login screen this opens IndexActivity; on other screens it
     * goes back in web history or closes the activity.
     */
    @JavascriptInterface
    public void goToHomePage() {
        finish();
    }

    /**
     * Gson turns the JSON into a ShareBean, and the sharing itself is left to subscribers of the
     * "GO_SHARE" event.
     */
    @JavascriptInterface
    public void goShare(String data) {
        Log.e("goShare ", data);
        ShareBean bean = new Gson().fromJson(data, ShareBean.class);
        EventBus.getDefault().post(new MessageEvent("GO_SHARE", bean));
    }

    /**
     * For example, path "order" with token "abc" opens baseUrl +
     * "mobileMall/#/order?auth_token=abc"; the token is "" if none is saved.
     */
    @JavascriptInterface
    public void toMyDetail(String path) {
        Log.e("toMyDetail ", path);
        SecondWebViewActivity.start(mActivity, AppEnvConstants.baseUrl + "mobileMall/#/" + path + "?auth_token=" + TbcSharedPreferences.get("auth_token", ""));

    }

    /**
     * The JSON must include a non-null type, because equals is called on it: "1" means camera, and
     * any other value means gallery. When a permission is missing, the only step taken is the
     * request, so the picture flow starts only on a later call once the permission is granted.
     */
    @JavascriptInterface
    public void selectPicture(String data) {
        LoginActivity.UerPic uerPic = new Gson().fromJson(data, LoginActivity.UerPic.class);
        token = uerPic.getToken();
        userId = uerPic.getUserId();
        String type = uerPic.getType();
        // 32 hex characters from a UUID plus ".jpg", so each photo gets its own file name.
        fileName = UUID.randomUUID().toString().replace("-", "") + ".jpg";
        if (type.equals("1")) {
            if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.CAMERA}, MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
            } else {
                // The path is stored before the camera starts, so the result handler can find the
                // saved photo through getmPhotoFilePath.
                File file = new File(AppPathUtil.getImageDiskCacheDir(MainApplication.getInstance()), fileName);
                mPhotoFilePath = file.getPath();
                openCamera(mActivity, mPhotoFilePath);
            }

        } else {
            // 检查是否授权
            if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
            } else {
                openSystemAlbum(mActivity);
            }
        }
    }

    /**
     * The camera writes its full-size image to a content Uri built by FileProvider with authority
     * packageName + ".fileProvider". That authority must match the provider declared for the app,
     * or getUriForFile throws, and the error is caught and logged here.
     */
    public void openCamera(Activity act, String photoFilePath) {
        try {
            Intent cammeraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // 把文件地址转换成Uri格式
            File afile = new File(photoFilePath);
            Uri uri = FileProvider.getUriForFile(act, act.getApplicationContext().getPackageName() + ".fileProvider", afile);
            // 设置系统相机拍摄照片完成后图片文件的存放地址
            cammeraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            // 回调获取原生路径
            act.startActivityForResult(cammeraIntent, OPEN_CAMERA);
        } catch (Exception e) {
            LogUtil.error("打开系统照相机异常", e);
        }
    }

    /**
     * ACTION_PICK on external images; the result comes back under OPEN_SYSTEM_ALBUM. A failure to
     * start, for example when no app can handle the intent, is only logged.
     */
    public void openSystemAlbum(Activity act) {
        try {
            Intent localIntent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            act.startActivityForResult(localIntent, OPEN_SYSTEM_ALBUM);
        } catch (Exception e) {
            LogUtil.error("打开系统相册失败", e);
        }
    }

    /**
     * For example, id "42" opens baseUrl + "mobileMall/#/notice/detail_42?auth_token=" followed by
     * the saved token.
     */
    @JavascriptInterface
    public void getDetailId(String id) {
        Log.e("getDetailId--- ", id);
        SecondWebViewActivity.start(mActivity, AppEnvConstants.baseUrl + "mobileMall/#/notice/detail_" + id + "?auth_token=" + TbcSharedPreferences.get("auth_token", ""));
    }

    /**
     * Removes the saved token and all X5 web storage. The localStorage clear goes through loadUrl,
     * so it is posted to the main thread.
     */
    @JavascriptInterface
    public void loginOut() {

        TbcSharedPreferences.remove("auth_token");
        WebStorage.getInstance().deleteAllData();
        mHandler.post(() -> {
            if (mWebView != null) mWebView.loadUrl("javascript:localStorage.clear()");
        });
    }

    /**
     * Returns "" when no device token has been saved.
     */
    @JavascriptInterface
    public String getDeviceToken() {
        return TbcSharedPreferences.get("device_token", "");
    }

    /**
     * Returns whatever value is currently held in LoginActivity's static field.
     */
    @JavascriptInterface
    public String getCityName() {
        return LoginActivity.locationCity;
    }

    @JavascriptInterface
    public String getProvinceName() {
        return LoginActivity.locationProvince;
    }


    @JavascriptInterface
    public String getAppVersion() {
        return AppInfoUtil.getVersionName(mActivity);
    }

    /**
     * Closes the host first, then posts "REFRESH_MY_PAGE" with an empty payload for subscribers.
     */
    @JavascriptInterface
    public void backToMyDetail() {
        mActivity.finish();
        EventBus.getDefault().post(new MessageEvent("REFRESH_MY_PAGE", ""));
    }

    /**
     * The raw string is passed through without parsing.
     */
    @JavascriptInterface
    public void openPay(String data) {
        PayWebViewActivity.start(mActivity, data);
    }

    /**
     * Parses title and url from the JSON; PayNewActivity.start takes the title first.
     */
    @JavascriptInterface
    public void openWebView(String data) {
        FromWeb fromWeb = new Gson().fromJson(data, FromWeb.class);
        PayNewActivity.start(mActivity, fromWeb.getTitle(), fromWeb.getUrl());
    }

    /**
     * Here the url comes before the title, the reverse of the argument order in openWebView.
     */
    @JavascriptInterface
    public void getFileUrl(String data) {
        FilePhase filePhase = new Gson().fromJson(data, FilePhase.class);
        TitleWebViewActivity.start(mActivity, filePhase.getUrl(), filePhase.getTitle());
    }

    @JavascriptInterface
    public void openExternalUrl(String url) {
        MainWebViewActivity.start(mActivity, url);
    }

    /**
     * Replaces any token that selectPicture stored.
     */
    @JavascriptInterface
    public void getLocalStorageToken(String token) {
        this.token = token;
        LogUtil.debug("token: " + token);
    }

    /**
     * Like selectPicture, it only asks for permission when it is missing, and saves the image only
     * on a later call once access is granted.
     */
    @JavascriptInterface
    public void downloadImg(String url) {
        // 检查是否授权
        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
        } else {
            SaveNetPhotoUtils.savePhoto(mActivity, url);
        }
    }

    /**
     * Does nothing with no host. canGoBack and goBack run inside runOnUiThread because the WebView
     * must be used on the UI thread.
     */
    private void finish() {
        if (mActivity == null) {
            return;
        }
        if (mActivity instanceof LoginActivity) {
            //在登录页，直接进入首页
            mActivity.startActivity(new Intent(mActivity, IndexActivity.class));
            mActivity.finish();
        } else {
            //网页能后退则后退，否则关闭当前页面
            mActivity.runOnUiThread(() -> {
                if (mWebView != null && mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    mActivity.finish();
                }
            });
        }
    }
}
