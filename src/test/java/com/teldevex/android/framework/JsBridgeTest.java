/*
 * Tests the JavaScript bridge's methods on a MainWebViewActivity opened at a fixed page: token and
 * session calls, detail URLs built on the server base, screens opened from plain or JSON
 * arguments, a refresh event on closing, back-or-close navigation, image download behind a storage
 * permission, and picture-selection permissions. openPage sets the screen field that page() relies
 * on. next consumes one started intent and fails unless it has the given class.
 */
package com.teldevex.android.framework;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import com.teldevex.android.framework.app.base.BaseJsInterface;
import com.teldevex.android.framework.app.util.MessageEvent;
import com.teldevex.android.framework.app.x5.X5WebView;
import com.teldevex.android.framework.index.ui.MainWebViewActivity;
import com.teldevex.android.framework.index.ui.PayNewActivity;
import com.teldevex.android.framework.index.ui.PayWebViewActivity;
import com.teldevex.android.framework.index.ui.SecondWebViewActivity;
import com.teldevex.android.framework.index.ui.TitleWebViewActivity;
import com.tbc.android.mc.comp.util.TbcSharedPreferences;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

/** Each bridge method called as a page calls it, on MainWebViewActivity. */
public class JsBridgeTest extends AppTestBase {

    private MainWebViewActivity screen;

    private BaseJsInterface openPage() {
        screen = open(MainWebViewActivity.class, new Intent().putExtra(MainWebViewActivity.WEB_URL, "http://mall.test/"));
        return bridge(screen.findViewById(R.id.base_tbc_webview));
    }

    private ShadowWebView page() {
        return page((X5WebView) screen.findViewById(R.id.base_tbc_webview));
    }

    private Intent next(Class<?> type) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void sessionCallsKeepAndClearTheLogin() throws Exception {
        BaseJsInterface bridge = openPage();
        // loginSuccess stores its argument under auth_token in preferences.
        bridge.loginSuccess("tok-1");
        assertEquals("tok-1", TbcSharedPreferences.get("auth_token", ""));
        // getLocalStorageToken keeps the page's token, and getToken returns it.
        bridge.getLocalStorageToken("page-token");
        assertEquals("page-token", bridge.getToken());
        TbcSharedPreferences.save("device_token", "device-9");
        assertEquals("device-9", bridge.getDeviceToken());
        assertEquals("1.0", bridge.getAppVersion());
        assertTrue(bridge.getNavigationBarHeight() > 0);

        // JavaScript interface calls arrive on a background thread, so loginOut is run from one.
        // The token clears at once, but the page's localStorage clear is posted to the main
        // thread.
        Thread javaBridgeThread = new Thread(bridge::loginOut);
        javaBridgeThread.start();
        javaBridgeThread.join();
        assertEquals("", TbcSharedPreferences.get("auth_token", ""));
        // Before idle, the page still shows its opening URL; the posted clear script loads only
        // when the main looper runs.
        assertEquals("http://mall.test/", page().getLastLoadedUrl());
        idle();
        assertEquals("javascript:localStorage.clear()", page().getLastLoadedUrl());

        bridge.loginSuccess("tok-2");
        // reLogin clears the token, starts LoginActivity and finishes this screen.
        bridge.reLogin();
        assertEquals("", TbcSharedPreferences.get("auth_token", ""));
        next(LoginActivity.class);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void detailPagesOpenWithTheToken() {
        BaseJsInterface bridge = openPage();
        // The token is saved after the page opened, and the URLs still carry it, so it is read at
        // call time. With tok, order/list becomes <base>mobileMall/#/order/list?auth_token=tok.
        TbcSharedPreferences.save("auth_token", "tok");
        bridge.toMyDetail("order/list");
        assertEquals(server.url("/") + "mobileMall/#/order/list?auth_token=tok", next(SecondWebViewActivity.class).getStringExtra(SecondWebViewActivity.WEB_URL));
        bridge.getDetailId("42");
        assertEquals(server.url("/") + "mobileMall/#/notice/detail_42?auth_token=tok", next(SecondWebViewActivity.class).getStringExtra(SecondWebViewActivity.WEB_URL));
    }

    @Test
    public void otherScreensOpenOnTheirData() {
        BaseJsInterface bridge = openPage();
        // openPay passes its URL to PayWebViewActivity unchanged.
        bridge.openPay("http://pay.test/order");
        assertEquals("http://pay.test/order", next(PayWebViewActivity.class).getStringExtra(PayWebViewActivity.WEB_URL));
        // openWebView and getFileUrl each take JSON with title and url and copy both into the
        // started screen's extras.
        bridge.openWebView("{\"title\":\"发票\",\"url\":\"http://mall.test/invoice\"}");
        Intent payNew = next(PayNewActivity.class);
        assertEquals("发票", payNew.getStringExtra(PayNewActivity.NEW_WEB_TITLE));
        assertEquals("http://mall.test/invoice", payNew.getStringExtra(PayNewActivity.NEW_WEB_URL));
        bridge.getFileUrl("{\"url\":\"http://files.test/a.pdf\",\"title\":\"合同\"}");
        Intent file = next(TitleWebViewActivity.class);
        assertEquals("合同", file.getStringExtra(TitleWebViewActivity.WEB_TITLE));
        assertEquals("http://files.test/a.pdf", file.getStringExtra(TitleWebViewActivity.WEB_URL));
        // An external URL opens another MainWebViewActivity on that URL.
        bridge.openExternalUrl("http://elsewhere.test/");
        assertEquals("http://elsewhere.test/", next(MainWebViewActivity.class).getStringExtra(MainWebViewActivity.WEB_URL));
    }

    /**
     * Collects the type of every MessageEvent posted while this listener is registered.
     */
    public static class RefreshListener {
        final List<String> types = new ArrayList<>();

        @Subscribe
        public void onEvent(MessageEvent event) {
            types.add(event.getType());
        }
    }

    @Test
    public void backToMyDetailClosesAndAsksForARefresh() {
        BaseJsInterface bridge = openPage();
        RefreshListener listener = new RefreshListener();
        // Unregistering in finally leaves no subscriber behind for later tests, even if the call
        // throws. @Subscribe uses the posting thread by default, so the event is recorded before
        // backToMyDetail returns.
        EventBus.getDefault().register(listener);
        try {
            bridge.backToMyDetail();
        } finally {
            EventBus.getDefault().unregister(listener);
        }
        assertTrue(screen.isFinishing());
        assertEquals("REFRESH_MY_PAGE", listener.types.get(0));
    }

    @Test
    public void goToHomePageGoesBackInThePageOrCloses() {
        BaseJsInterface bridge = openPage();
        // With history, goToHomePage goes back once and keeps the screen; without history, it
        // finishes the screen.
        page().setCanGoBack(true);
        bridge.goToHomePage();
        assertEquals(1, page().getGoBackInvocations());
        assertFalse(screen.isFinishing());
        page().setCanGoBack(false);
        bridge.goToHomePage();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void downloadImgSavesThePictureOrAsksForStorage() throws Exception {
        BaseJsInterface bridge = openPage();
        // Without read storage permission, the bridge requests it and sends nothing to the server.
        bridge.downloadImg(server.url("/p.png").toString());
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                shadowOf(screen).getLastRequestedPermission().requestedPermissions);
        assertEquals(0, server.getRequestCount());

        // After the grant, the one enqueued body, bytes 9, 8 and 7, is downloaded. The io work
        // runs synchronously under the base class's trampoline, and idle runs the main-thread
        // follow-up.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        byte[] picture = {9, 8, 7};
        server.enqueue(new MockResponse().setBody(new Buffer().write(picture)));
        bridge.downloadImg(server.url("/p.png").toString());
        idle();
        // Exactly one file appears in the public Pictures directory, holding the same bytes that
        // were served.
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        assertNotNull(saved);
        assertEquals(1, saved.length);
        assertArrayEquals(picture, Files.readAllBytes(saved[0].toPath()));
    }

    @Test
    public void selectPictureAsksForTheMissingPermission() {
        BaseJsInterface bridge = openPage();
        // Type 1 requests the camera and type 2 requests read storage; each is checked through the
        // most recent permission request.
        bridge.selectPicture("{\"token\":\"t\",\"userId\":\"u\",\"type\":\"1\"}");
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, shadowOf(screen).getLastRequestedPermission().requestedPermissions);
        bridge.selectPicture("{\"token\":\"t\",\"userId\":\"u\",\"type\":\"2\"}");
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, shadowOf(screen).getLastRequestedPermission().requestedPermissions);
    }
}
