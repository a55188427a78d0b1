/*
 * Covers behaviour shared by the web-view screens, driven through Robolectric's ShadowWebView. It
 * checks which URL each screen loads, how the title bar follows the page title, the loading
 * indicators, full-screen video, URL overrides, and the back and close controls. The tests unwrap
 * X5WebView with getView to reach the android.webkit.WebView and call the WebViewClient and
 * WebChromeClient the screen installed, as the page itself would. openOn passes the URL under the
 * literal "WEB_URL" key, while PayNewActivity takes NEW_WEB_URL.
 */
package com.teldevex.android.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.teldevex.android.framework.app.x5.X5WebView;
import com.teldevex.android.framework.index.ui.MainWebViewActivity;
import com.teldevex.android.framework.index.ui.PayNewActivity;
import com.teldevex.android.framework.index.ui.PayWebViewActivity;
import com.teldevex.android.framework.index.ui.SecondWebViewActivity;
import com.teldevex.android.framework.index.ui.TitleWebViewActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

public class WebScreensTest extends AppTestBase {

    /**
     * This relies on each opened screen reading its URL from an extra named "WEB_URL".
     */
    private <T extends Activity> T openOn(Class<T> type, String url) {
        return open(type, new Intent().putExtra("WEB_URL", url));
    }

    private static ShadowWebView pageOf(Activity screen, int id) {
        return page((X5WebView) screen.findViewById(id));
    }

    /** Asks the screen's WebViewClient, as the page's navigation would. */
    private static boolean navigate(Activity screen, int id, String url) {
        ShadowWebView page = pageOf(screen, id);
        android.webkit.WebView view = (android.webkit.WebView) ((X5WebView) screen.findViewById(id)).getView();
        // true means the screen handled the URL itself, for example by starting an app; false lets
        // the web view load it.
        return page.getWebViewClient().shouldOverrideUrlLoading(view, url);
    }

    /**
     * A handler is registered only for ACTION_VIEW on this exact link, so other links still
     * resolve to nothing.
     */
    private void installAppFor(String link) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "app.other";
        info.activityInfo.name = "app.other.Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(link)), info);
    }

    @Test
    public void secondScreenLoadsOfficeLinksAsTheyAreAndOthersThroughPdfHtml() {
        String office = "https://view.officeapps.live.com/op/view.aspx?src=http://f.test/a.docx";
        assertEquals(office, pageOf(openOn(SecondWebViewActivity.class, office), R.id.base_tbc_webview).getLastLoadedUrl());
        assertEquals("file:///android_asset/pdf.html?http://f.test/a.pdf",
                pageOf(openOn(SecondWebViewActivity.class, "http://f.test/a.pdf"), R.id.base_tbc_webview).getLastLoadedUrl());
    }

    @Test
    public void webViewScreensShowTheirTitleBarWithThePagesTitleAndClose() {
        Activity[] screens = {openOn(MainWebViewActivity.class, "http://a.test/"), openOn(PayWebViewActivity.class, "http://b.test/"),
                openOn(SecondWebViewActivity.class, "http://c.test/c.pdf")};
        // These arrays run parallel to screens. MainWebViewActivity has its own title and close
        // ids, and the other two share title_center_button and title_left_button.
        int[] titles = {R.id.app_webview_title_tv, R.id.title_center_button, R.id.title_center_button};
        int[] closes = {R.id.close_btn, R.id.title_left_button, R.id.title_left_button};
        for (int i = 0; i < screens.length; i++) {
            Activity screen = screens[i];
            TextView title = screen.findViewById(titles[i]);
            android.webkit.WebView view = (android.webkit.WebView) ((X5WebView) screen.findViewById(R.id.base_tbc_webview)).getView();
            // The title comes from the chrome client's onReceivedTitle, not from loading a page.
            shadowOf(view).getWebChromeClient().onReceivedTitle(view, "订单详情");
            assertTrue(title.isShown());
            assertEquals("订单详情", title.getText().toString());
            screen.findViewById(closes[i]).performClick();
            assertTrue(screen.isFinishing());
        }
    }

    @Test
    public void loadingShowsUntilThePageIsDone() {
        Activity screen = openOn(MainWebViewActivity.class, "http://a.test/");
        android.webkit.WebView view = (android.webkit.WebView) ((X5WebView) screen.findViewById(R.id.base_tbc_webview)).getView();
        ProgressBar progress = screen.findViewById(R.id.base_tbc_webview_progressbar);
        // Below 100 the middle loading layout shows and the bar holds the value. At 100 both are
        // hidden, and a later 10 shows the bar again.
        shadowOf(view).getWebChromeClient().onProgressChanged(view, 40);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.middle_loading_layout).getVisibility());
        assertEquals(40, progress.getProgress());
        shadowOf(view).getWebChromeClient().onProgressChanged(view, 100);
        assertEquals(View.GONE, screen.findViewById(R.id.middle_loading_layout).getVisibility());
        assertEquals(View.GONE, progress.getVisibility());
        shadowOf(view).getWebChromeClient().onProgressChanged(view, 10);
        assertEquals(View.VISIBLE, progress.getVisibility());

        // PayNewActivity has its own web view and bar ids, and its bar hides at 100 too.
        PayNewActivity pay = open(PayNewActivity.class, new Intent().putExtra(PayNewActivity.NEW_WEB_URL, "http://p.test/"));
        view = (android.webkit.WebView) ((X5WebView) pay.findViewById(R.id.pay_new_web)).getView();
        shadowOf(view).getWebChromeClient().onProgressChanged(view, 100);
        assertEquals(View.GONE, pay.findViewById(R.id.pay_new_progressbar).getVisibility());
    }

    /** A full-screen video takes the page's place until the page hides it, once or more. */
    static void fullScreenVideoGivesThePageBack(X5WebView page) {
        // While the video shows it takes the page's place in the parent, and the page is detached.
        // Hiding twice checks that a second hide keeps the page attached.
        android.webkit.WebView view = (android.webkit.WebView) page.getView();
        ViewGroup parent = (ViewGroup) page.getParent();
        View video = new FrameLayout(page.getContext());
        // The custom-view callback is an empty lambda because nothing here checks it.
        shadowOf(view).getWebChromeClient().onShowCustomView(video, () -> { });
        assertSame(parent, video.getParent());
        assertNull(page.getParent());
        shadowOf(view).getWebChromeClient().onHideCustomView();
        shadowOf(view).getWebChromeClient().onHideCustomView();
        assertSame(parent, page.getParent());
        assertNull(video.getParent());
    }

    @Test
    public void fullScreenVideoEndsBackOnThePage() {
        fullScreenVideoGivesThePageBack(openOn(MainWebViewActivity.class, "http://a.test/").findViewById(R.id.base_tbc_webview));
    }

    @Test
    public void externalUrlsLoadInThePageOrOpenTheirAppOrToastWithoutOne() {
        MainWebViewActivity screen = openOn(MainWebViewActivity.class, "http://a.test/");
        // An https link returns false, so the web view loads it and the screen stays open.
        assertFalse(navigate(screen, R.id.base_tbc_webview, "https://b.test/next"));
        assertFalse(screen.isFinishing());

        // A custom scheme with no handler toasts 应用未安装 and finishes the screen without starting
        // anything.
        navigate(screen, R.id.base_tbc_webview, "tbopen://item/1");
        idle();
        assertEquals("应用未安装", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());

        // Once a handler exists, the link is started as a view intent carrying that exact URI, and
        // the screen still finishes.
        installAppFor("taobao://item/1");
        screen = openOn(MainWebViewActivity.class, "http://a.test/");
        navigate(screen, R.id.base_tbc_webview, "taobao://item/1");
        idle();
        assertEquals(Uri.parse("taobao://item/1"), shadowOf(app).getNextStartedActivity().getData());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void payScreensOpenWeixinAndAlipayLinksInTheirApps() {
        PayWebViewActivity pay = openOn(PayWebViewActivity.class, "http://pay.test/");
        assertTrue(navigate(pay, R.id.base_tbc_webview, "weixin://wap/pay?prepayid=1"));
        assertEquals(Uri.parse("weixin://wap/pay?prepayid=1"), shadowOf(app).getNextStartedActivity().getData());
        PayNewActivity payNew = open(PayNewActivity.class, new Intent().putExtra(PayNewActivity.NEW_WEB_URL, "http://p.test/"));
        assertTrue(navigate(payNew, R.id.pay_new_web, "alipays://platformapi/startapp?x=1"));
        assertEquals(Uri.parse("alipays://platformapi/startapp?x=1"), shadowOf(app).getNextStartedActivity().getData());
    }

    @Test
    public void payNewShowsItsTitleOrHidesTheBarAndTheBackImageCloses() {
        // A NEW_WEB_TITLE fills the title, and the back image finishes the screen. Without a
        // title, title_layout is GONE.
        PayNewActivity titled = open(PayNewActivity.class, new Intent().putExtra(PayNewActivity.NEW_WEB_URL, "http://p.test/")
                .putExtra(PayNewActivity.NEW_WEB_TITLE, "发票"));
        assertEquals("发票", ((TextView) titled.findViewById(R.id.pay_new_web_title)).getText().toString());
        assertEquals("http://p.test/", pageOf(titled, R.id.pay_new_web).getLastLoadedUrl());
        titled.findViewById(R.id.new_pay_web_back_img).performClick();
        assertTrue(titled.isFinishing());

        PayNewActivity untitled = open(PayNewActivity.class, new Intent().putExtra(PayNewActivity.NEW_WEB_URL, "http://p.test/"));
        assertEquals(View.GONE, untitled.findViewById(R.id.title_layout).getVisibility());
    }

    @Test
    public void titleScreenShowsTheGivenThenThePagesTitleAndBackGoesToLogin() {
        // The given WEB_TITLE shows first. After onPageFinished and idle, the text becomes the web
        // view's own getTitle, which is not 合同.
        TitleWebViewActivity screen = open(TitleWebViewActivity.class, new Intent().putExtra(TitleWebViewActivity.WEB_URL, "http://f.test/a")
                .putExtra(TitleWebViewActivity.WEB_TITLE, "合同"));
        TextView title = screen.findViewById(R.id.title_web_text);
        assertEquals("合同", title.getText().toString());
        ShadowWebView page = pageOf(screen, R.id.title_web);
        // A history entry is pushed so the page has a current item when the finish callback runs.
        page.pushEntryToHistory("http://f.test/a");
        page.getWebViewClient().onPageFinished((android.webkit.WebView) ((X5WebView) screen.findViewById(R.id.title_web)).getView(), "http://f.test/a");
        idle();
        assertEquals(((X5WebView) screen.findViewById(R.id.title_web)).getTitle(), title.getText().toString());
        assertFalse("合同".equals(title.getText().toString()));

        // Back on this screen starts LoginActivity and finishes the screen.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
