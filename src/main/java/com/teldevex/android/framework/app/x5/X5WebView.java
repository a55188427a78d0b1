/*
 * X5 WebView that enables JavaScript and file access and lets scripts open windows automatically.
 * Both constructors apply these settings.
 */
package com.teldevex.android.framework.app.x5;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

/**
 * 腾讯X5内核WebView，开启JavaScript
 */
public class X5WebView extends WebView {

    public PageTitleReceivedListener mPageTitleReceivedListener;

    public X5WebView(Context context) {
        super(context);
        initWebViewSettings();
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebViewSettings();
    }

    /**
     * Called from both constructors so XML-inflated and code-created views get identical settings.
     */
    private void initWebViewSettings() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(true);
    }

    public interface PageTitleReceivedListener {
        void onPageTitleReceived(String title);
    }
}
