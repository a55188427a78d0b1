package com.teldevex.android.framework.index.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.teldevex.android.framework.R;
import com.teldevex.android.framework.app.base.BaseAppCompatActivity;
import com.teldevex.android.framework.app.base.BaseJsInterface;
import com.teldevex.android.framework.app.util.MessageEvent;
import com.teldevex.android.framework.app.util.PermissionUtil;
import com.teldevex.android.framework.app.x5.X5WebView;
import com.teldevex.android.framework.index.domain.ShareBean;
import com.teldevex.android.framework.index.util.UmengShareUtil;
import com.tbc.android.mc.character.StringUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.UMShareAPI;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class PayNewActivity extends BaseAppCompatActivity {
    /**
     * View fields are package-private and are filled only in onCreate, so they are null before
     * setContentView has run.
     */
    X5WebView payNewWeb;
    ImageView backImg;
    RelativeLayout titleLayout;
    ProgressBar progressBar;
    TextView titleText;
    /**
     * Intent extra key for the page URL. It holds the same string, "WEB_URL", as the WEB_URL keys
     * in the other web screens.
     */
    public final static String NEW_WEB_URL = "WEB_URL";
    public final static String NEW_WEB_TITLE = "NEW_WEB_TITLE";

    private RxPermissions rxPermissions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_new);
        Log.e("LoginAcitvity ","---------------------------3");
        // Both extras are read once, here; start() is what fills them, and nothing reloads the
        // page if the intent changes later.
        String url = getIntent().getStringExtra(NEW_WEB_URL);
        String title = getIntent().getStringExtra(NEW_WEB_TITLE);
        rxPermissions = new RxPermissions(this);
        Timber.v("initWebView::url: %s", url);
        payNewWeb = findViewById(R.id.pay_new_web);
        progressBar = findViewById(R.id.pay_new_progressbar);
        titleLayout = findViewById(R.id.title_layout);
        titleText = findViewById(R.id.pay_new_web_title);
        backImg = findViewById(R.id.new_pay_web_back_img);
        // The back image closes the screen at once, without stepping back through the page
        // history.
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // When StringUtils.isNotEmpty rejects the title, the whole title layout is hidden instead
        // of showing an empty header.
        if(StringUtils.isNotEmpty(title)) {
            titleText.setText(title);
        } else {
            titleLayout.setVisibility(View.GONE);
        }
        payNewWeb.getSettings().setDomStorageEnabled(true);
        // The app cache lives under the application's cache directory. The path is set before
        // caching is enabled so the cache has a place to write.
        final String cacheDirPath = getApplicationContext().getCacheDir()
                .getAbsolutePath();
        payNewWeb.getSettings().setAppCachePath(cacheDirPath);
        payNewWeb.getSettings().setAppCacheEnabled(true);
        payNewWeb.setWebChromeClient(new ProgressBarWebChromeClient());
        // Page scripts reach the native bridge as the global object mobile_android; the bridge
        // gets both this activity and the web view.
        payNewWeb.addJavascriptInterface(new BaseJsInterface(PayNewActivity.this, payNewWeb), "mobile_android");
        payNewWeb.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                Timber.v("onLoadResource::url %s", url);
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                Timber.v("onPageFinished::url: %s", url);
                super.onPageFinished(view, url);
                // Each finished page load resets the back-key flag that onKeyDown reads.
                interruptKeyBack = false;
                // Once a page has finished, any block on network images is lifted so its images
                // load.
                payNewWeb.getSettings().setBlockNetworkImage(false);
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    if ((url.startsWith("weixin://") || url.startsWith("alipays://"))) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }
                } catch (Exception e) {
                    Toast.makeText(PayNewActivity.this, "应用未安装", Toast.LENGTH_SHORT).show();
                    return true;
                }
                // Every other scheme, http and https included, falls back to the default handling.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        // The clients are installed first, so the first load already reports progress and routes
        // payment schemes.
        payNewWeb.loadUrl(url);
    }

    private boolean interruptKeyBack = false;

    /**
     * Pass a null or empty title to open the page without a title bar.
     */
    public static void start(Context context, String title, String url) {
        Intent intent = new Intent(context, PayNewActivity.class);
        intent.putExtra(NEW_WEB_URL, url);
        intent.putExtra(NEW_WEB_TITLE, title);
        context.startActivity(intent);
    }

    /**
     * Called on the main thread for every posted MessageEvent. Only GO_SHARE is handled, and its
     * message must be a ShareBean because it is cast directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void goShare(MessageEvent event) {
        if ("GO_SHARE".equals(event.getType())) {
            final ShareBean shareBean = (ShareBean) event.getMessage();
            // The share runs only inside the permission-success callback. A new RxPermissions is
            // built here instead of reusing the field.
            PermissionUtil.requestStorage(
                    new PermissionUtil.AbstractRequestPermission() {
                        @Override
                        public void onRequestPermissionSuccess(final int permissionCode) {
                            UmengShareUtil.share(PayNewActivity.this, shareBean);
                        }
                    },
                    new RxPermissions(this));
        }
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share SDK finishes its callbacks only when it sees the result of the app it opened,
        // so every result is forwarded.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Maps page progress, 0 to 100, onto the progress bar. At 100 the bar is set to GONE, and
     * nothing here makes it visible again.
     */
    private class ProgressBarWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView webView, int progress) {
            // The null guard also skips the super call when the bar is missing.
            if (progressBar != null) {
                progressBar.setProgress(progress);
                if (progress == 100) {
                    progressBar.setVisibility(View.GONE);
                }
                super.onProgressChanged(webView, progress);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen only on a key-down while interruptKeyBack is set. In every case
        // the key still goes on to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN && interruptKeyBack) {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
