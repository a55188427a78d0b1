/*
 * Fragment counterpart of the WebView activity: initViewAndData builds the title and bottom slots,
 * configures the X5 WebView and installs the inner chrome client, and then calls the abstract
 * initWebView. Unlike the activity, the standard title bar is inflated hidden and has no close
 * button, and the centre loading animation shows only until the first page reaches 100% progress.
 * Back handling goes through HandleBackInterface, with onBackPressed walking the WebView history.
 * onDestroy clears the WebView's parent before destroying the WebView.
 */
package com.teldevex.android.framework.app.base;

import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldevex.android.framework.R;
import com.teldevex.android.framework.app.util.HandleBackInterface;
import com.teldevex.android.framework.app.x5.X5WebView;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * 承载自定义WebView的基类Fragment
 */
public abstract class BaseWebViewFragment extends BaseAppFragment implements HandleBackInterface {

    private AnimationDrawable loadingAnim;
    private View mMiddleLoadingLayout;
    private ImageView mMiddleLoadingView;
    private ProgressBar mProgressBar;
    private X5WebView mX5WebView;
    private TextView title;

    private TextView mStandardTextView;

    //只在第一个页面加载时显示加载动画
    private boolean loadFirstPageOnly = true;

    @Override
    protected int setLayoutId() {
        return R.layout.base_tbc_webview;
    }

    @Override
    protected void initViewAndData(View view) {
        RelativeLayout titleLayout = view.findViewById(R.id.base_tbc_webview_title_ll);
        RelativeLayout bottomLayout = view.findViewById(R.id.base_tbc_webview_bottom_ll);

        // A null custom title falls back to the hidden standard title, whose text view is still
        // registered to receive page titles.
        if (initCustomTitleLayout() == null) {
            titleLayout.addView(initStandardTitleLayout());
            setTitle(showPageTitle());
        } else {
            // The override runs twice and only the second result is attached; the bottom layout
            // below works the same way.
            titleLayout.addView(initCustomTitleLayout());
        }

        if (initBottomLayout() != null) bottomLayout.addView(initBottomLayout());

        mX5WebView = view.findViewById(R.id.base_tbc_webview);
        // Enables localStorage and sessionStorage, then restarts JavaScript timers in case another
        // screen paused them.
        mX5WebView.getSettings().setDomStorageEnabled(true);
        mX5WebView.resumeTimers();
        mProgressBar = view.findViewById(R.id.base_tbc_webview_progressbar);
        mMiddleLoadingView = view.findViewById(R.id.base_tbc_webview_middle_loading_view);
        mMiddleLoadingView.setImageResource(R.drawable.middle_loading_anim_list);
        mMiddleLoadingLayout = view.findViewById(R.id.middle_loading_layout);
        loadingAnim = (AnimationDrawable) mMiddleLoadingView.getDrawable();
        mProgressBar.setVisibility(View.VISIBLE);
        // Installed before initWebView, so a subclass that replaces this client loses the
        // progress, overlay and title handling.
        mX5WebView.setWebChromeClient(new ProgressBarWebChromeClient());

        initWebView(mX5WebView);
    }

    /**
     * 初始化Webview
     * @param mX5WebView
     */
    protected abstract void initWebView(X5WebView mX5WebView);

    protected View initBottomLayout() {
        return null;
    }

    public View initCustomTitleLayout() { return null; };

    public View initStandardTitleLayout() {
        // Needs the fragment to be attached, which holds because initViewAndData calls it.
        View titleLayout = LayoutInflater.from(getContext()).inflate(R.layout.app_webview_standard_title, null);
        mStandardTextView = titleLayout.findViewById(R.id.app_webview_title_tv);
        //隐藏
        titleLayout.setVisibility(View.GONE);
        return titleLayout;
    }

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
            // E.g. first page at 40: overlay and bar show; at 100 both hide and the flag clears,
            // so later loads update only the top bar.
            if (loadingAnim != null && loadFirstPageOnly) {
                mMiddleLoadingLayout.setVisibility(View.VISIBLE);
                loadingAnim.start();
                if (progress == 100) {
                    loadingAnim.stop();
                    mMiddleLoadingLayout.setVisibility(View.GONE);
                    loadFirstPageOnly = false;
                }
            }
            mProgressBar.setProgress(progress);
            mProgressBar.setVisibility(progress == 100 ? View.GONE : View.VISIBLE);
            super.onProgressChanged(webView, progress);
        }


        @Override
        public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
            // Finds the WebView through getView(), so this needs the fragment's view to exist; the
            // full-screen view is appended to the WebView's former parent.
            FrameLayout normalView = getView().findViewById(R.id.base_tbc_webview);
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
            if (mX5WebView.mPageTitleReceivedListener != null) {
                mX5WebView.mPageTitleReceivedListener.onPageTitleReceived(pageTitle);
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears this fragment's own views, not the host activity's window, before the WebView is
        // destroyed.
        ViewGroup viewGroup = null == mX5WebView ? null : (ViewGroup) mX5WebView.getParent();
        if (null != viewGroup) viewGroup.removeAllViews();
        if (null != mX5WebView) mX5WebView.destroy();
    }

    @Override
    public boolean onBackPressed() {
        // Returns true only when the WebView exists and went back one page; otherwise it returns
        // false and does nothing.
        if (mX5WebView != null && mX5WebView.canGoBack()) {
            mX5WebView.goBack();
            return true;
        }
        return false;
    }

    /**
     * Nothing is done when the fragment first becomes visible or when its visibility changes.
     */
    @Override
    protected void onFragmentFirstVisible() {

    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {

    }
}
