/*
 * A web-view fragment whose URL is set by newInstance and loaded only when the fragment first
 * becomes visible. Cookies for that URL are synced just before the load. Its WebViewClient loads
 * every link inside the same web view, and page scripts reach native code through mobile_android.
 * DETAIL_ID events open a notice detail page in SecondWebViewActivity.
 */
package com.teldevex.android.framework.index.ui;

import android.os.Bundle;
import android.util.Log;

import com.teldevex.android.framework.app.base.BaseJsInterface;
import com.teldevex.android.framework.app.base.BaseWebViewFragment;
import com.teldevex.android.framework.app.core.constant.AppEnvConstants;
import com.teldevex.android.framework.app.util.MessageEvent;
import com.teldevex.android.framework.app.x5.X5WebView;
import com.teldevex.android.framework.index.util.CookieUtil;
import com.tbc.android.mc.comp.util.TbcSharedPreferences;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WebFragment extends BaseWebViewFragment {

    private X5WebView mWebView;
    private String mUrl;

    /**
     * The URL travels in the fragment arguments, so it is restored when the fragment is rebuilt.
     */
    public static WebFragment newInstance(String url) {
        WebFragment appFragment = new WebFragment();
        Bundle bundle = new Bundle();
        bundle.putString(WEB_URL, url);
        appFragment.setArguments(bundle);
        return appFragment;
    }

    @Override
    protected void initWebView(X5WebView webView) {
        mWebView = webView;
        mUrl = getArguments().getString(WEB_URL);
        mWebView.addJavascriptInterface(new BaseJsInterface(getActivity(), mWebView), "mobile_android");
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                webView.loadUrl(url);
                return true;
            }
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }
            @Override
            public void onPageFinished(final WebView webView, String url) {
                super.onPageFinished(webView, url);
            }
        });
    }

    @Override
    protected void onFragmentFirstVisible() {
        // The null check covers the case where initWebView has not yet given this fragment its web
        // view.
        if (mWebView != null) {
            // Cookies are synced before loadUrl so the first request already carries them.
            CookieUtil.syncCookie(getContext(), mUrl, false);
            mWebView.loadUrl(mUrl);
            Log.e("WebFragment ",mUrl);
        }
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }
    public final static String WEB_URL = "WEB_URL";

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getDetailId(MessageEvent event){
        if ("DETAIL_ID".equals(event.getType())) {
            // For a message of 42, the URL is baseUrl +
            // "mobileMall/#/notice/detail_42?auth_token=" + the stored auth_token. It has no
            // view.officeapps.live.com host, so SecondWebViewActivity passes it to pdf.html.
            SecondWebViewActivity.start(getActivity(), AppEnvConstants.baseUrl +"mobileMall/#/notice/detail_"+event.getMessage().toString() + "?auth_token=" + TbcSharedPreferences.get("auth_token", ""));
        }
    }
}
