/*
 * Shows a web page under its own header and leads back to LoginActivity when the user leaves.
 * onCreate binds the views and prepares a frame animation for loading. It registers the
 * mobile_android JS bridge and loads the WEB_URL extra, then installs a chrome client that shows
 * the animation while progress is below 100. A WebViewClient copies each finished page's title
 * into the header. Back first walks the web history; when there is none, both Back and the back
 * image start LoginActivity and finish this screen. GO_SHARE events request storage permission
 * before sharing through UmengShareUtil.
 */
package com.teldevex.android.framework.index.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldevex.android.framework.LoginActivity;
import com.teldevex.android.framework.R;
import com.teldevex.android.framework.app.base.BaseAppCompatActivity;
import com.teldevex.android.framework.app.base.BaseJsInterface;
import com.teldevex.android.framework.app.util.MessageEvent;
import com.teldevex.android.framework.app.util.PermissionUtil;
import com.teldevex.android.framework.app.util.StatusBarUtil;
import com.teldevex.android.framework.app.x5.X5WebView;
import com.teldevex.android.framework.index.domain.ShareBean;
import com.teldevex.android.framework.index.util.UmengShareUtil;
import com.tbc.android.mc.character.StringUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class TitleWebViewActivity extends BaseAppCompatActivity {
    /**
     * Package-private; assigned in onCreate and read by onKeyDown.
     */
    X5WebView mWebView;
    private TextView titleText;
    private ImageView backImg;
    private View mMiddleLoadingLayout;
    private ImageView mMiddleLoadingView;
    private AnimationDrawable loadingAnim;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_title_web_view);
        backImg = findViewById(R.id.title_web_back);
        titleText = findViewById(R.id.title_web_text);
        mWebView = findViewById(R.id.title_web);
        mMiddleLoadingLayout = findViewById(R.id.title_web_middle_loading_layout);
        mMiddleLoadingView = findViewById(R.id.title_web_middle_loading_view);
        mMiddleLoadingView.setImageResource(R.drawable.middle_loading_anim_list);
        // The cast works because middle_loading_anim_list is set as the image resource on the line
        // above.
        loadingAnim = (AnimationDrawable) mMiddleLoadingView.getDrawable();
        mWebView.addJavascriptInterface(new BaseJsInterface(this, mWebView), "mobile_android");
        mWebView.loadUrl(getIntent().getStringExtra(WEB_URL));
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back image always opens LoginActivity and closes this screen, without regard
                // to the web history.
                Intent intent = new Intent();
                intent.setClass(TitleWebViewActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        });
        String title = getIntent().getStringExtra(WEB_TITLE);
        // The extra title is only the first header; onPageFinished later replaces it with the
        // page's own title.
        if(StringUtils.isNotEmpty(title)) {
            titleText.setText(title);
        }
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int progress) {
                // Every progress callback below 100 starts the animation and shows the loading
                // layout. At 100 both are stopped and hidden, so the loader comes back for each
                // new load.
                if(loadingAnim != null){
                    loadingAnim.start();
                    mMiddleLoadingLayout.setVisibility(View.VISIBLE);
                    if(progress == 100){
                        mMiddleLoadingLayout.setVisibility(View.GONE);
                        loadingAnim.stop();
                    }
                }
                super.onProgressChanged(webView, progress);
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                Timber.v("onLoadResource::url %s", url);
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                Timber.v("onPageFinished::url: %s", url);
                super.onPageFinished(view, url);
                // Overwrites the header with the page title after each finished load, including
                // history steps.
                titleText.setText(view.getTitle());
            }
        });
    }


    public final static String WEB_URL = "WEB_URL";
    public final static String WEB_TITLE = "WEB_TITLE";


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void goShare(MessageEvent event) {
        if ("GO_SHARE".equals(event.getType())) {
            final ShareBean shareBean = (ShareBean) event.getMessage();
            // The share is sent only from the permission-success callback.
            PermissionUtil.requestStorage(
                    new PermissionUtil.AbstractRequestPermission() {
                        @Override
                        public void onRequestPermissionSuccess(final int permissionCode) {
                            UmengShareUtil.share(TitleWebViewActivity.this, shareBean);
                        }
                    },
                    new RxPermissions(this));
        }
    }
    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    /**
     * The title argument is stored under WEB_TITLE and is shown only until the first page
     * finishes.
     */
    public static void start(Context context, String url, String title) {
        Intent intent = new Intent(context, TitleWebViewActivity.class);
        intent.putExtra(WEB_URL, url);
        intent.putExtra(WEB_TITLE, title);
        context.startActivity(intent);
    }

    @Override
    protected void setStatusBar() {
        // Translucent status bar with no offset view.
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Both branches return true, so a Back key-down never reaches super; other keys and
        // key-ups still do.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Go back in the page history first, otherwise return to the login screen
            if(mWebView.canGoBack()) {
                // For example, after the user opens two links, the first two presses step back
                // through the pages, and the third opens LoginActivity.
                mWebView.goBack();
                return true;
            } else {
                Intent intent = new Intent();
                intent.setClass(TitleWebViewActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the default handling runs here; unlike the other web screens, nothing is forwarded
        // to UMShareAPI.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
