/*
 * Hosts an X5 WebView in an activity built from the base_tbc_webview layout, with a title bar and
 * an optional bottom bar supplied by subclasses. onCreate fills the title and bottom slots,
 * configures the WebView and installs the inner chrome client, and only then calls the abstract
 * initWebView, so subclasses get a WebView whose chrome client is already set. The chrome client
 * drives the top progress bar and the centre loading animation, swaps the WebView for full-screen
 * content, and pushes page titles into whichever TextView setTitle stored. Back presses walk the
 * WebView history before finishing, and onDestroy detaches the window's views before destroying
 * the WebView.
 */
package com.teldevex.android.framework.app.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldevex.android.framework.R;
import com.teldevex.android.framework.app.x5.X5WebView;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * 承载自定义WebView的Activity基类
 */
public abstract class BaseWebViewActivity extends BaseAppCompatActivity {
    protected Handler mHandler;
    private AnimationDrawable loadingAnim;
    private View mMiddleLoadingLayout;
    private ImageView mMiddleLoadingView;
    private ProgressBar mProgressBar;
    private X5WebView mX5WebView;
    private LocalBroadcastReceiver localReceiver;
    /**
     * Receives page titles from the chrome client; it stays null when a custom title layout is
     * used, unless a subclass calls setTitle itself.
     */
    private TextView title;

    private TextView mStandardTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.base_tbc_webview);
        RelativeLayout titleLayout = findViewById(R.id.base_tbc_webview_title_ll);
        RelativeLayout bottomLayout = findViewById(R.id.base_tbc_webview_bottom_ll);

        // A null custom title falls back to the standard title, which then receives the page titles.
        if (initCustomTitleLayout() == null) {
            titleLayout.addView(initStandardTitleLayout());
            setTitle(showPageTitle());
        } else {
            // The override is invoked a second time here and only this second result is attached,
            // so it must not rely on being called once.
            titleLayout.addView(initCustomTitleLayout());
        }

        // As with the title, initBottomLayout runs twice when it returns a view, and the second
        // instance is the one added.
        if (initBottomLayout() != null) bottomLayout.addView(initBottomLayout());

        mX5WebView = findViewById(R.id.base_tbc_webview);
        // DOM storage lets pages use localStorage and sessionStorage.
        mX5WebView.getSettings().setDomStorageEnabled(true);
        // Restarts the WebView JavaScript timers in case another screen paused them.
        mX5WebView.resumeTimers();
        mProgressBar = findViewById(R.id.base_tbc_webview_progressbar);
        mMiddleLoadingView = findViewById(R.id.base_tbc_webview_middle_loading_view);
        mMiddleLoadingView.setImageResource(R.drawable.middle_loading_anim_list);
        mMiddleLoadingLayout = findViewById(R.id.middle_loading_layout);
        // The cast relies on the middle_loading_anim_list resource being an animation-list
        // drawable.
        loadingAnim = (AnimationDrawable) mMiddleLoadingView.getDrawable();
        mProgressBar.setVisibility(View.VISIBLE);
        // Set before initWebView, so a subclass can replace this client there, but then the
        // progress bar, loading overlay and titles stop updating.
        mX5WebView.setWebChromeClient(new ProgressBarWebChromeClient());

        initWebView(mX5WebView);
        initBroadCast();
    }

    protected abstract void initWebView(X5WebView mWebView);

    protected View initBottomLayout() {
        return null;
    }

    /**
     * A non-null return replaces the standard title bar entirely, and no page titles are routed
     * anywhere unless setTitle is called.
     */
    public View initCustomTitleLayout() {
        return null;
    };

    /**
     * Must run before showPageTitle, because it is what assigns mStandardTextView; the close
     * button is wired through initFinishBtn.
     */
    public View initStandardTitleLayout() {
        View titleLayout = LayoutInflater.from(this).inflate(R.layout.app_webview_standard_title, null);
        //关闭按钮
        TextView closeBtn = titleLayout.findViewById(R.id.close_btn);
        initFinishBtn(closeBtn);
        mStandardTextView = titleLayout.findViewById(R.id.app_webview_title_tv);
        return titleLayout;
    }

    /**
     * Returns null until initStandardTitleLayout has run; an override can send page titles to a
     * different TextView.
     */
    protected TextView showPageTitle() {
        return mStandardTextView;
    }

    protected void setTitle(TextView tv) {
        this.title = tv;
    }


    private class ProgressBarWebChromeClient extends WebChromeClient {
        View myVideoView;
        View myNormalView;
        IX5WebChromeClient.CustomViewCallback callback;

        @Override
        public void onProgressChanged(WebView webView, int progress) {
            // Each update below 100 re-shows the overlay, so it appears on every page load; e.g.
            // progress 30 shows the overlay and the bar at 30, and progress 100 hides both.
            if (loadingAnim != null) {
                loadingAnim.start();
                mMiddleLoadingLayout.setVisibility(View.VISIBLE);
                if (progress == 100) {
                    mMiddleLoadingLayout.setVisibility(View.GONE);
                    loadingAnim.stop();
                }
            }
            mProgressBar.setProgress(progress);
            mProgressBar.setVisibility(progress == 100 ? View.GONE : View.VISIBLE);
            super.onProgressChanged(webView, progress);
        }


        @Override
        public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
            // The WebView is removed from its parent and the full-screen view is appended to that
            // same parent; the callback is kept so onHideCustomView can notify it.
            FrameLayout normalView = findViewById(R.id.base_tbc_webview);
            ViewGroup viewGroup = (ViewGroup) normalView.getParent();
            viewGroup.removeView(normalView);
            viewGroup.addView(view);
            myVideoView = view;
            myNormalView = normalView;
            callback = customViewCallback;
        }

        @Override
        public void onHideCustomView() {
            if (callback != null) {
                callback.onCustomViewHidden();
                callback = null;
            }
            // Puts the saved WebView back in the parent of the full-screen view, appended after
            // its current children.
            if (myVideoView != null) {
                ViewGroup viewGroup = (ViewGroup) myVideoView.getParent();
                viewGroup.removeView(myVideoView);
                viewGroup.addView(myNormalView);
                myVideoView = null;
            }
        }

        @Override
        public void onReceivedTitle(WebView webView, String pageTitle) {
            super.onReceivedTitle(webView, pageTitle);
            System.out.println("===ProgressBarWebChromeClient.onReceivedTitle===" + pageTitle);
            if (!("http://" + pageTitle).equals(webView.getUrl())) {
                if (title != null) {
                    title.setText(pageTitle);
                }
            }
            // The listener receives every title, including the ones filtered out above.
            if (mX5WebView.mPageTitleReceivedListener != null) {
                mX5WebView.mPageTitleReceivedListener.onPageTitleReceived(pageTitle);
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The window's views are removed first, so the WebView is already detached when destroy is
        // called.
        ViewGroup viewGroup = (ViewGroup) this.getWindow().getDecorView();
        viewGroup.removeAllViews();
        if (null != mX5WebView) mX5WebView.destroy();
        if (localReceiver != null) LocalBroadcastManager.getInstance(BaseWebViewActivity.this).unregisterReceiver(localReceiver);
    }

    private class LocalBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

        }
    }

    /**
     * Registered with an empty IntentFilter; onDestroy unregisters it through the same
     * LocalBroadcastManager.
     */
    private void initBroadCast() {
        localReceiver = new LocalBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        LocalBroadcastManager.getInstance(BaseWebViewActivity.this).registerReceiver(localReceiver, intentFilter);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back press is always consumed: it goes back one page while history exists, otherwise
        // it finishes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (mX5WebView.canGoBack()) {
                mX5WebView.goBack();
            } else {
                BaseWebViewActivity.this.finish();
            }
            return true;
        } else return super.onKeyDown(keyCode, event);
    }
}
