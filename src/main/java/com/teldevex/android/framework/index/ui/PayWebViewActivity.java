package com.teldevex.android.framework.index.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.teldevex.android.framework.R;
import com.teldevex.android.framework.app.base.BaseJsInterface;
import com.teldevex.android.framework.app.base.BaseWebViewActivity;
import com.teldevex.android.framework.app.util.MessageEvent;
import com.teldevex.android.framework.app.util.PermissionUtil;
import com.teldevex.android.framework.app.util.StatusBarUtil;
import com.teldevex.android.framework.app.x5.X5WebView;
import com.teldevex.android.framework.index.domain.ShareBean;
import com.teldevex.android.framework.index.util.ScreenUtils;
import com.teldevex.android.framework.index.util.UmengShareUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.UMShareAPI;

import java.io.File;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class PayWebViewActivity extends BaseWebViewActivity implements View.OnClickListener {
    private View mTitleLayout;

    private File avatarFile;
    private X5WebView mWebView;
    private RxPermissions rxPermissions;

    @Override
    protected void initWebView(X5WebView x5WebView) {
        // The web view is kept so the client callbacks below can change its settings after the
        // page loads.
        mWebView = x5WebView;
        String url = getIntent().getStringExtra(WEB_URL);
        rxPermissions = new RxPermissions(this);
        Timber.v("initWebView::url: %s", url);
        // Page scripts call native code through the global object mobile_android.
        mWebView.addJavascriptInterface(new BaseJsInterface(this, mWebView), "mobile_android");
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
                // Each finished load resets the flag that decides whether Back finishes the
                // screen.
                interruptKeyBack = false;
                // Lifts any block on network images once the page is done, so its images appear.
                mWebView.getSettings().setBlockNetworkImage(false);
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
                    Toast.makeText(PayWebViewActivity.this, "应用未安装", Toast.LENGTH_SHORT).show();
                    return true;
                }
                // All other links get the default handling.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        mWebView.loadUrl(url);
    }

    private boolean interruptKeyBack = false;

    @Override
    public View initCustomTitleLayout() {
        // Inflated with no parent; the base class takes the returned view as the title bar.
        mTitleLayout = LayoutInflater.from(this).inflate(R.layout.app_webview_common_title, null);
        mTitleLayout.findViewById(R.id.title_left_button).setOnClickListener(this);
        TextView centerText = mTitleLayout.findViewById(R.id.title_center_button);
        // The center TextView is handed to setTitle, which fills in the header text.
        setTitle(centerText);
        mTitleLayout.setVisibility(View.VISIBLE);
        // Top padding equal to the status-bar height keeps the buttons below the translucent
        // status bar set in setStatusBar.
        mTitleLayout.setPadding(0,ScreenUtils.getStatusBarHeight(),0,0);
        return mTitleLayout;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The left title button closes the screen; it does not go back in the web history.
            case R.id.title_left_button:
                finish();
            default:
                break;
        }
    }

    /**
     * Only the URL is passed, so the header text comes from whatever setTitle supplies.
     */
    public static void start(Context context, String url) {
        Intent intent = new Intent(context, PayWebViewActivity.class);
        intent.putExtra(WEB_URL, url);
        context.startActivity(intent);
    }
    public final static String WEB_URL = "WEB_URL";

    @Override
    protected void setStatusBar() {
        // Makes the status bar translucent with no offset view, which is why the title layout adds
        // its own top padding.
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void goShare(MessageEvent event) {
        if ("GO_SHARE".equals(event.getType())) {
            final ShareBean shareBean = (ShareBean) event.getMessage();
            // Sharing waits for storage permission and runs only in the success callback.
            PermissionUtil.requestStorage(
                    new PermissionUtil.AbstractRequestPermission() {
                        @Override
                        public void onRequestPermissionSuccess(final int permissionCode) {
                            UmengShareUtil.share(PayWebViewActivity.this, shareBean);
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
        // UMShareAPI needs the activity result of the app it opened to report how the share ended.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Finishes only on the key-down of Back while interruptKeyBack is set; the event is
            // still passed to super afterwards.
            if (event.getAction() == KeyEvent.ACTION_DOWN && interruptKeyBack) {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
