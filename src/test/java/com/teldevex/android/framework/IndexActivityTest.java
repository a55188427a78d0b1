/*
 * Tests of the tabbed main screen, opened with a stored auth token. Tab pages load lazily, with
 * the token in their URL. Back steps through the shown tab's history before asking to exit. The
 * progress bar follows page progress, and removing a tab fragment leaves the screen intact.
 * Opening the screen also starts the session service, and a notice event opens a detail page. Each
 * test calls openIndex first, which sets the index field that tabPage and back rely on.
 */
package com.teldevex.android.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.teldevex.android.framework.app.base.BaseJsInterface;
import com.teldevex.android.framework.app.service.MaintainSessionService;
import com.teldevex.android.framework.app.util.MessageEvent;
import com.teldevex.android.framework.app.x5.X5WebView;
import com.teldevex.android.framework.index.IndexActivity;
import com.teldevex.android.framework.index.ui.SecondWebViewActivity;
import com.tbc.android.mc.comp.util.TbcSharedPreferences;
import com.tencent.smtt.sdk.CookieManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

public class IndexActivityTest extends AppTestBase {

    private IndexActivity index;

    /**
     * The token is saved before opening, because the loaded URLs carry it as auth_token=tok.
     */
    private IndexActivity openIndex() {
        TbcSharedPreferences.save("auth_token", "tok");
        index = open(IndexActivity.class, new Intent());
        return index;
    }

    private X5WebView tabPage(int position) {
        // Finds a tab by the tag FragmentPagerAdapter gives its fragments, android:switcher:<pager
        // id>:<position>, so that fragment must already exist. The web view is then looked up in
        // the fragment's view.
        return index.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_index_container + ":" + position)
                .getView().findViewById(R.id.base_tbc_webview);
    }

    private void back() {
        // Sends both the key event and onBackPressed, so the check holds whichever one the screen
        // handles, then drains the looper so a dialog can show.
        index.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        index.onBackPressed();
        idle();
    }

    @Test
    public void eachTabLoadsItsPageTheFirstTimeItIsShown() {
        openIndex();
        TabLayout tabs = index.findViewById(R.id.tl_index_tabs_tab);
        ViewPager pager = index.findViewById(R.id.vp_index_container);
        String[] names = {"首页", "公告", "备忘", "我的"};
        // Route for each tab position; tabs 0 and 1 load the same route.
        String[] routes = {"index/category", "index/category", "index/purchased", "index/my"};
        assertEquals(4, tabs.getTabCount());
        String base = server.url("/") + "mobileMall#/";
        assertEquals(base + routes[0] + "?auth_token=tok", page(tabPage(0)).getLastLoadedUrl());
        for (int i = 1; i < 4; i++) {
            // The other three tabs have loaded nothing yet, because a page loads only when its tab
            // is first shown.
            assertNull(page(tabPage(i)).getLastLoadedUrl());
        }
        for (int i = 0; i < 4; i++) {
            assertEquals(names[i], ((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.index_tab_custom_view_text)).getText());
            // A cookie is set before every selection. For each tab after the first, selecting it
            // must leave the cookie cleared.
            CookieManager.getInstance().setCookie("http://cookie.test/", "session=old");
            tabs.getTabAt(i).select();
            idle();
            assertEquals(i, pager.getCurrentItem());
            assertEquals(base + routes[i] + "?auth_token=tok", page(tabPage(i)).getLastLoadedUrl());
            if (i > 0) {
                assertNull(CookieManager.getInstance().getCookie("http://cookie.test/"));
            }
            // Exactly one custom tab view, the selected one, is marked selected.
            for (int j = 0; j < 4; j++) {
                assertEquals(i == j, tabs.getTabAt(j).getCustomView().isSelected());
            }
        }
        long now = SystemClock.uptimeMillis();
        // A move event is refused, and the pager stays on tab 3, so pages change only through the
        // tab bar.
        assertFalse(pager.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 10, 0)));
        assertEquals(3, pager.getCurrentItem());
    }

    @Test
    public void backGoesBackInTheShownTabThenAsksToExit() {
        openIndex();
        ShadowWebView first = page(tabPage(0));
        // With history, back calls goBack once and shows no dialog.
        first.setCanGoBack(true);
        back();
        assertEquals(1, first.getGoBackInvocations());
        assertNull(ShadowDialog.getLatestDialog());
        first.setCanGoBack(false);
        // Without history, back shows a dialog and leaves the screen running.
        back();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(index.isFinishing());
    }

    @Test
    public void aTabShowsItsLoadProgressAndItsVideoFullScreen() {
        openIndex();
        android.webkit.WebView view = (android.webkit.WebView) tabPage(0).getView();
        ProgressBar progress = ((View) tabPage(0).getParent()).findViewById(R.id.base_tbc_webview_progressbar);
        // Progress is fed through the WebChromeClient that the tab registered on its underlying
        // web view.
        shadowOf(view).getWebChromeClient().onProgressChanged(view, 30);
        assertEquals(30, progress.getProgress());
        assertEquals(View.VISIBLE, progress.getVisibility());
        shadowOf(view).getWebChromeClient().onProgressChanged(view, 100);
        // At 100 the bar is hidden.
        assertEquals(View.GONE, progress.getVisibility());
        WebScreensTest.fullScreenVideoGivesThePageBack(tabPage(0));
    }

    @Test
    public void removingATabLeavesTheScreenWhole() {
        openIndex();
        Fragment tab = index.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_index_container + ":0");
        // commitNow removes the first tab's fragment synchronously; the tab bar and the second
        // tab's page must both remain.
        index.getSupportFragmentManager().beginTransaction().remove(tab).commitNow();
        assertNotNull(index.findViewById(R.id.tl_index_tabs_tab));
        assertNotNull(tabPage(1));
    }

    @Test
    public void theSessionServiceIsStarted() {
        openIndex();
        // Opening the screen queues MaintainSessionService as the next started service.
        assertEquals(MaintainSessionService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void aNoticeEventOpensItsDetailAndTheBridgeWorksInATab() {
        openIndex();
        // A DETAIL_ID event with id 42 starts exactly one SecondWebViewActivity. Its URL is the
        // server base plus mobileMall/#/notice/detail_42?auth_token=tok.
        EventBus.getDefault().post(new MessageEvent("DETAIL_ID", "42"));
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(SecondWebViewActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(server.url("/") + "mobileMall/#/notice/detail_42?auth_token=tok", detail.getStringExtra(SecondWebViewActivity.WEB_URL));
        assertNull(shadowOf(app).getNextStartedActivity());

        // Through the first tab's bridge, goToHomePage goes back when the page has history, and
        // otherwise finishes the whole screen.
        BaseJsInterface bridge = bridge(tabPage(0));
        page(tabPage(0)).setCanGoBack(true);
        bridge.goToHomePage();
        assertEquals(1, page(tabPage(0)).getGoBackInvocations());
        page(tabPage(0)).setCanGoBack(false);
        bridge.goToHomePage();
        assertTrue(index.isFinishing());
    }
}
