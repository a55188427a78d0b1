/*
 * Passes page-finished events straight through to the X5 WebViewClient, as a base for overrides.
 */
package com.teldevex.android.framework.app.base;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class BaseWebViewClient extends WebViewClient {
    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
    }
}
