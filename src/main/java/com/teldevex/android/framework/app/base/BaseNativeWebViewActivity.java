/*
 * Builds a web screen: onCreate inflates a base layout and adds either the standard title bar or a
 * subclass's custom one, plus an optional bottom bar. It then connects the Html5WebView to a
 * chrome client that drives a progress indicator and hands the view to the subclass's initWebView.
 * The chrome client also shows HTML5 full-screen video by putting the supplied view in the web
 * view's place and forcing landscape full screen; hideCustomView undoes this. The back key leaves
 * video first, then goes back in web history, then closes the screen.
 */
package com.teldevex.android.framework.app.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldevex.android.framework.R;

/**
 * 基础TBCWebView窗体，在onCreate()中必须调用 super.onCreate(savedInstanceState);才能正确加载myWebView属性
 *
 */
public abstract class BaseNativeWebViewActivity extends BaseAppCompatActivity {

    /**
     * Title text of the standard bar; it stays null when a custom title layout is used, because
     * the standard layout is never inflated then.
     */
    private TextView mStandardTextView;
    private ProgressBar mProgressBar;
    private Html5WebView mX5WebView;
    // html5监听事件
    private LocalBroadcastReceiver localReceiver;
    /**
     * The TextView that onReceivedTitle writes page titles into; onCreate sets it only in the
     * standard-title case.
     */
    private TextView title;
    //是否显示加载动画,true动画，false进度
    private boolean isMiddleProgress = false;
    private ImageView mMiddleLoadingView;
    private AnimationDrawable loadingAnim;

    // -- 视频播放所需参数 ---
    View myVideoView, myNormalView;
    /**
     * Callback from the WebView; hideCustomView calls it once and then clears it.
     */
    WebChromeClient.CustomViewCallback callback;
    private FrameLayout fullscreenContainer;
    protected static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    private View customView;
    private WebChromeClient.CustomViewCallback customViewCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置基础布局
        super.setContentView(R.layout.base_native_webview);

        //自定义titleview
        RelativeLayout titleRl = (RelativeLayout) findViewById(R.id.base_tbc_webview_title_ll);
        RelativeLayout bottomRl = (RelativeLayout) findViewById(R.id.base_tbc_webview_bottom_ll);
        // When it returns non-null it is called a second time, and that second result is added, so
        // the view it returns must not already have a parent.
        if (initCustomTitleLayout() == null) {
            titleRl.addView(initStandardTitleLayout());
            setTitle(showPageTitle());
        } else {
            titleRl.addView(initCustomTitleLayout());
        }

        // 自定义bottomView
        if (initBottomLayout() != null) {
            bottomRl.addView(initBottomLayout());
        }

        mX5WebView = (Html5WebView) findViewById(R.id.base_tbc_webview);
        mProgressBar = findViewById(R.id.base_tbc_webview_progressbar);
        mMiddleLoadingView = (ImageView) findViewById(R.id.base_tbc_webview_middle_loading_view);
        mMiddleLoadingView.setImageResource(R.drawable.middle_loading_anim_list);
        // The drawable resource must be an animation list, or this cast fails.
        loadingAnim = (AnimationDrawable) mMiddleLoadingView.getDrawable();

        if (isMiddleProgress) {
            mProgressBar.setVisibility(View.GONE);
            mMiddleLoadingView.setVisibility(View.VISIBLE);
        } else {
            mProgressBar.setVisibility(View.VISIBLE);
            mMiddleLoadingView.setVisibility(View.GONE);
        }

        // Set before initWebView, so a subclass can replace it there.
        mX5WebView.setWebChromeClient(new ProgressBarWebChromeClient());

        //初始化webView XML 和 JavaScript设置、添加JavaScriptInterface等
        initWebView(mX5WebView);

        // 初始化广播接收事件
        initBroadCast();
    }

    /**
     * Tells the WebView the custom view is gone, puts the saved web view back in the video's
     * parent, then resets to portrait and clears FLAG_FULLSCREEN.
     */
    private void hideCustomView() {
        if (callback != null) {
            callback.onCustomViewHidden();
            callback = null;
        }

        if (null != myVideoView) {
            ViewGroup parent = (ViewGroup) myVideoView.getParent();
            parent.removeView(myVideoView);
            parent.addView(myNormalView);
            myVideoView = null;
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attrs);
    }

    /**
     * Inflated with no parent; the close button is wired through the inherited initFinishBtn.
     */
    public View initStandardTitleLayout() {
        View standardTitle = LayoutInflater.from(this).inflate(R.layout.app_webview_standard_title, null);
        TextView close = (TextView) standardTitle.findViewById(R.id.close_btn);
        initFinishBtn(close);
        mStandardTextView = (TextView) standardTitle.findViewById(R.id.app_webview_title_tv);
        return standardTitle;
    }


    /**
     * Subclasses can override this to choose another TextView to receive page titles.
     */
    protected TextView showPageTitle() {
        return mStandardTextView;
    }

    protected void setTitle(TextView title) {
        this.title = title;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((ViewGroup) this.getWindow().getDecorView()).removeAllViews();
        // 销毁webview
        if (mX5WebView != null) {
            mX5WebView.destroy();
        }

        // 注销广播接收器
        if (localReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(localReceiver);
        }
    }

    private class LocalBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

        }
    }

    private void initBroadCast() {
        localReceiver = new LocalBroadcastReceiver();
        IntentFilter localFilter = new IntentFilter();
        // Paired with the unregister call in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(localReceiver, localFilter);
    }

    /**
     * 物理返回键事件处理等
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 接管按键事件
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Back order: leave full-screen video, then go back in web history, then finish; the
            // key event is always consumed.
            if (myVideoView != null) {
                hideCustomView();
            } else if (mX5WebView.canGoBack()) {
                mX5WebView.goBack(); // 返回上一级网页
            } else {
                BaseNativeWebViewActivity.this.finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 自定義BottomBar
     *
     * @return 可作為自定義webView bottom布局，返回null默认不显示view
     */
    protected View initBottomLayout() {
        return null;
    }

    /**
     * 自定義webView Title
     *
     * @return 可作為自定義webView Title 布局
     */
    public View initCustomTitleLayout() {
        return null;
    }

    /**
     * 初始化其他webView设置
     */
    protected abstract void initWebView(Html5WebView html5WebView);

    private class ProgressBarWebChromeClient extends android.webkit.WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // A progress of 100 hides the indicator, and any other value shows it again, so a new
            // page load brings it back.
            if (!isMiddleProgress) {
                // 更新显示进度条
                mProgressBar.setProgress(newProgress);
                // 判断加载是否完成
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);
                } else {
                    mProgressBar.setVisibility(View.VISIBLE);
                }
            } else {
                if (loadingAnim != null) {
                    mMiddleLoadingView.setVisibility(View.VISIBLE);
                    loadingAnim.start();
                    if (newProgress == 100) {
                        loadingAnim.stop();
                        mMiddleLoadingView.setVisibility(View.GONE);
                    }
                }
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback cb) {
            // Finds the web view by id, removes it from its parent and adds the video view in its
            // place, keeping both references so hideCustomView can swap them back.
            View normalView = findViewById(R.id.base_tbc_webview);
            ViewGroup viewGroup = (ViewGroup) normalView.getParent();
            viewGroup.removeView(normalView);
            viewGroup.addView(view);
            myVideoView = view;
            myNormalView = normalView;
            callback = cb;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);
        }

        @Override
        public void onHideCustomView() {
            hideCustomView();
        }

        @Override
        public void onReceivedTitle(WebView view, String tilte) {
            super.onReceivedTitle(view, tilte);
            System.out.println("===ProgressBarWebChromeClient.onReceivedTitle===" + tilte);
            if (!("http://" + tilte).equals(view.getUrl()))
                if (title != null)
                    title.setText(tilte);
        }

    }

}
