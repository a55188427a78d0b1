/*
 * Robolectric tests of the ad screen. With no stored ad image URL, the screen goes straight to
 * login. Otherwise it shows a cached image file in preference to downloading the URL. Tapping the
 * ad opens its content link, skip opens login, login opens by itself after three seconds, and back
 * kills the process. Each test stores preferences, opens the screen through the base class's open,
 * and checks which activity was started next.
 */
package com.teldevex.android.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.teldevex.android.framework.app.util.AppPathUtil;
import com.teldevex.android.framework.index.ui.TitleWebViewActivity;
import com.teldevex.android.framework.login.ui.AdActivity;
import com.tbc.android.mc.comp.util.TbcSharedPreferences;

import org.junit.Test;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.time.Duration;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

public class AdActivityTest extends AppTestBase {

    /**
     * Consumes the next started intent and checks its class. It then advances the main looper 4
     * seconds, past the 3-second timer, and requires that nothing else started, so the screen
     * moved on exactly once.
     */
    private void assertOnlyNext(Class<?> screen) {
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * Loads the ad.png test resource into a byte array through an okio Buffer.
     */
    private static byte[] png() throws Exception {
        try (InputStream in = AdActivityTest.class.getResourceAsStream("/ad.png")) {
            return new Buffer().readFrom(in).readByteArray();
        }
    }

    /**
     * Images load asynchronously, so this polls up to 100 times at 50 ms intervals, about 5
     * seconds in all, draining the main looper each round. It returns the ImageView whether or not
     * a drawable arrived, and the caller asserts on it.
     */
    private static ImageView waitForImage(AdActivity ad) throws Exception {
        ImageView image = ad.findViewById(R.id.uc_ad_img);
        for (int i = 0; i < 100 && image.getDrawable() == null; i++) {
            Thread.sleep(50);
            idle();
        }
        return image;
    }

    @Test
    public void withNoStoredAdLoginOpensAtOnce() {
        AdActivity ad = open(AdActivity.class, new Intent());
        // With nothing stored, the screen already finishes during setup.
        assertTrue(ad.isFinishing());
        assertOnlyNext(LoginActivity.class);
    }

    @Test
    public void theStoredImageFileIsPreferredToTheUrl() throws Exception {
        // Both a URL and a cached file exist. The fail-fast dispatcher has nothing enqueued, so a
        // request count of 0 shows the file was used and the URL never fetched.
        TbcSharedPreferences.save("AD_IMG_URL", server.url("/banner.png").toString());
        try (FileOutputStream out = new FileOutputStream(new File(AppPathUtil.getImageDiskCacheDir(app), AdActivity.AD_IMG_NAME))) {
            out.write(png());
        }
        assertNotNull(waitForImage(open(AdActivity.class, new Intent())).getDrawable());
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void withoutTheFileTheUrlIsShown() throws Exception {
        // The enqueued PNG is the only response available; the path check confirms it was the
        // stored URL that was requested.
        server.enqueue(new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(png())));
        TbcSharedPreferences.save("AD_IMG_URL", server.url("/banner.png").toString());
        assertNotNull(waitForImage(open(AdActivity.class, new Intent())).getDrawable());
        assertEquals("/banner.png", server.takeRequest().getPath());
    }

    @Test
    public void skipOpensLoginOnceAndStopsTheTimer() {
        // Storing any ad URL keeps the screen open. This one does not point at the test server, so
        // no enqueued response is involved.
        TbcSharedPreferences.save("AD_IMG_URL", "http://127.0.0.1:9/none.png");
        AdActivity ad = open(AdActivity.class, new Intent());
        ad.findViewById(R.id.uc_ad_skip_btn).performClick();
        assertTrue(ad.isFinishing());
        // The second half of assertOnlyNext shows the timer was stopped: no second login start
        // appears 4 seconds later.
        assertOnlyNext(LoginActivity.class);
    }

    @Test
    public void tapOnTheAdOpensItsLinkOnce() {
        TbcSharedPreferences.save("AD_IMG_URL", "http://127.0.0.1:9/none.png");
        TbcSharedPreferences.save("AD_CONTENT_URL", "http://mall/ad-page");
        AdActivity ad = open(AdActivity.class, new Intent());
        ad.findViewById(R.id.uc_ad_img).performClick();
        // peek leaves the intent queued, so assertOnlyNext can still consume it and check its
        // class.
        Intent next = shadowOf(app).peekNextStartedActivity();
        assertEquals("http://mall/ad-page", next.getStringExtra(TitleWebViewActivity.WEB_URL));
        assertOnlyNext(TitleWebViewActivity.class);
    }

    @Test
    public void withoutATapLoginOpensAfterThreeSeconds() {
        TbcSharedPreferences.save("AD_IMG_URL", "http://127.0.0.1:9/none.png");
        AdActivity ad = open(AdActivity.class, new Intent());
        // No AD_CONTENT_URL is stored, so this tap starts nothing, as the null check below proves,
        // and the timer keeps running.
        ad.findViewById(R.id.uc_ad_img).performClick();
        // 2900 ms is just under the 3-second timer; the next 200 ms cross it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertOnlyNext(LoginActivity.class);
    }

    @Test
    public void backQuits() {
        TbcSharedPreferences.save("AD_IMG_URL", "http://127.0.0.1:9/none.png");
        AdActivity ad = open(AdActivity.class, new Intent());
        // Back finishes the screen and kills the process, which the shadow process records.
        ad.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(ad.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
