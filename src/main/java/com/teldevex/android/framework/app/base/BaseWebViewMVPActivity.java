/*
 * MVP variant of the WebView activity: onCreate inserts the subclass's title view at the top of
 * the container, wires a progress-only chrome client and calls initWebView, and only afterwards
 * creates the presenter, so mPresenter is still null inside initWebView. There is no centre
 * loading animation, title tracking or back-key handling here. onDestroy detaches the window's
 * views, destroys the WebView and detaches the presenter.
 */
package com.teldevex.android.framework.app.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.teldevex.android.framework.R;
import com.teldevex.android.framework.app.x5.X5WebView;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * <P>承载定制X5 Webview的MVP BaseActivity。</P>
 */
public abstract class BaseWebViewMVPActivity<P extends BaseMVPPresenter> extends BaseAppCompatActivity implements BaseMVPView {
    protected P mPresenter;
    private X5WebView mX5WebView;
    private ProgressBar mProgressBar;

    private RelativeLayout tbcWebViewLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.base_tbc_webview);

        tbcWebViewLayout = findViewById(R.id.base_tbc_webview_ll);
        // Index 0 places the title view before the layout's other children.
        tbcWebViewLayout.addView(initTitleLayout(), 0);

        mX5WebView = findViewById(R.id.base_tbc_webview);
        mProgressBar = findViewById(R.id.base_tbc_webview_progressbar);
        // Installed before initWebView, so a subclass that sets its own chrome client loses the
        // progress bar updates and full-screen handling.
        mX5WebView.setWebChromeClient(new ProgressBarWebChromeClient());

        initWebView(mX5WebView);
        mPresenter = initPresenter();
    }

    protected abstract View initTitleLayout();

    protected abstract P initPresenter();

    protected abstract void initWebView(X5WebView mWebView);

    private class ProgressBarWebChromeClient extends WebChromeClient {
        View myVideoView;
        View myNormalView;
        IX5WebChromeClient.CustomViewCallback callback;

        //加载进度 onProgressChanged
        @Override
        public void onProgressChanged(WebView webView, int progress) {
            // E.g. progress 40 only moves the bar; progress 100 hides it.
            mProgressBar.setProgress(progress);
            if (progress == 100) {
                mProgressBar.setVisibility(View.GONE);
            }
            super.onProgressChanged(webView, progress);
        }

        //进入网页的全屏模式（例如视频），用全屏视图替换WebView
        @Override
        public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
            // Swaps the WebView out of its parent for the full-screen view, and keeps both views
            // and the callback for onHideCustomView.
            FrameLayout normalView = findViewById(R.id.base_tbc_webview);
            ViewGroup viewGroup = (ViewGroup) normalView.getParent();
            viewGroup.removeView(normalView);
            viewGroup.addView(view);
            myVideoView = view;
            myNormalView = normalView;
            callback = customViewCallback;
        }

        //退出全屏模式，恢复原来的WebView
        @Override
        public void onHideCustomView() {
            if (callback != null) {
                callback.onCustomViewHidden();
                callback = null;
            }
            // The saved WebView is appended back into the parent of the full-screen view.
            if (myVideoView != null) {
                ViewGroup viewGroup = (ViewGroup) myVideoView.getParent();
                viewGroup.removeView(myVideoView);
                viewGroup.addView(myNormalView);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the window's views first detaches the WebView before destroy; the presenter is
        // detached only after that.
        ViewGroup viewGroup = (ViewGroup) this.getWindow().getDecorView();
        viewGroup.removeAllViews();
        if (null != mX5WebView) mX5WebView.destroy();
        if (mPresenter != null) mPresenter.detachView();
        if (progressBar != null && progressBar.isShowing()) progressBar.dismiss();
    }
}
