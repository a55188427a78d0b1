/*
 * Splash page that shows a cached advertisement before login, using the values
 * LoginPresenter.appBanner stored in shared preferences. If no image URL is stored, it goes
 * straight to LoginActivity. Otherwise it shows ad.jpg from the image disk cache directory if that
 * file exists, or else loads the stored URL. When a link is stored, tapping the image opens it in
 * TitleWebViewActivity. After three seconds it opens LoginActivity unless the click flag was set,
 * either by tapping the ad or by the skip button. Back exits the app.
 */
package com.teldevex.android.framework.login.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.teldevex.android.framework.LoginActivity;
import com.teldevex.android.framework.MainApplication;
import com.teldevex.android.framework.R;
import com.teldevex.android.framework.app.base.BaseAppCompatActivity;
import com.teldevex.android.framework.app.util.AppPathUtil;
import com.teldevex.android.framework.app.util.ApplicationUtil;
import com.teldevex.android.framework.index.ui.TitleWebViewActivity;
import com.tbc.android.mc.character.StringUtils;
import com.tbc.android.mc.comp.util.TbcSharedPreferences;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class AdActivity extends BaseAppCompatActivity {


    /**
     * Set from the intent extra in initData, then overwritten in initComponents by the stored
     * preference value.
     */
    private String imgURL;            //广告的图片地址
    /**
     * Used both as the intent-extra key and as the preference key that holds the image URL.
     */
    public static String AD_IMG_URL = "AD_IMG_URL";    //广告的图片地址 启动AdActivity Key
    public static final String AD_IMG_NAME = "ad.jpg";      //广告的图片名称
    private String navigateType;        //跳转类型
    private String navigateValue;       //跳转内容

    private boolean mHasShowAnnouncement;//是否展示过公告

    /**
     * Set by an ad tap or by skip. The three-second timer checks it so it does not also open
     * LoginActivity after one of those has already navigated.
     */
    boolean click = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uc_ad_activity);
        initData();
        initComponents();
        MainApplication.initUmengPush(this);
    }

    private void initData() {
        // initComponents runs after this and replaces imgURL with the preference value.
        imgURL = getIntent().getStringExtra(AD_IMG_URL);
        mHasShowAnnouncement = true;
    }

    private void initComponents() {

        // The locally saved copy of the ad, which is preferred over loading from the network.
        File imgFile = new File(AppPathUtil.getImageDiskCacheDir(MainApplication.getInstance()).getPath(), AD_IMG_NAME);
        ImageView imageView = findViewById(R.id.uc_ad_img);

        // The preference decides whether an ad is shown. An empty value, which is also the
        // default, means no banner, so the user goes to login.
        imgURL = TbcSharedPreferences.get("AD_IMG_URL", "");
        if (TextUtils.isEmpty(imgURL)) {
            Intent intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            startActivity(intent);
            finish();
            // Returning here stops the image load, the click handler and the timer from being set
            // up on an activity that is finishing.
            return;
        }
        if (imgFile.exists()) {
            // Memory and disk caching are bypassed, so a newer ad.jpg saved at the same path is
            // decoded fresh and not taken from an earlier cached image.
            Glide.with(this).load(imgFile).
                    skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).
                    into(imageView);
        } else {
            Glide.with(this).load(imgURL).into(imageView);
        }

        String navigateValue = TbcSharedPreferences.get("AD_CONTENT_URL", "");

        //如果广告页面中的url（广告跳转路径）存在，并且不为空。
        if (StringUtils.isNotBlank(navigateValue)) {
            imageView.setClickable(true);   //开启广告点击
            imageView.setOnClickListener(v -> {
                click = true;           //点击跳转
                // The link is read again at click time instead of reusing navigateValue.
                String url = TbcSharedPreferences.get("AD_CONTENT_URL", "");
                Intent intent = new Intent(this, TitleWebViewActivity.class);
                intent.putExtra(TitleWebViewActivity.WEB_URL, url);
                startActivity(intent);
                finish();
            });
        } else {//如果广告点击位置不存在，或者为空，则不能执行点击跳转到广告页面。
            imageView.setClickable(false);
        }
        //三秒后自动跳转
        Observable.timer(3, TimeUnit.SECONDS, AndroidSchedulers.mainThread())

                .map(new Function<Long, Object>() {
                    @Override
                    public Object apply(Long timer) throws Exception {
                        //如果没有点击广告“广告跳转”，则过三秒之后直接跳转登录页面。
                        if (!click) {
                            Intent intent = new Intent();
                            intent.setClass(AdActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                        return Observable.just("");
                    }
                }).subscribe();  //启动定时器

        TextView tvSkip = findViewById(R.id.uc_ad_skip_btn);
        tvSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click = true;   //点击跳过广告
                Intent intent = new Intent();
                intent.setClass(AdActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    protected void setStatusBar() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back exits the whole app rather than returning to WelcomeActivity, which has already
        // finished.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            ApplicationUtil.exitApp(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
