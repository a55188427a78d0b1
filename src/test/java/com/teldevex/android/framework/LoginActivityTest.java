/*
 * Drives LoginActivity under Robolectric against a mock HTTP server. It covers loading the page,
 * the JavaScript bridge's login and home calls, the banner fetch that keeps one ad in prefs and on
 * disk, photo capture or album upload, and reading the last known location. Each test opens the
 * screen through start and reads results from shared prefs, the ad file, toasts and the web view
 * shadow. Server answers are queued before start and checked right after it, so the queue order
 * must match the order in which the screen makes its requests.
 */
package com.teldevex.android.framework;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;

import com.teldevex.android.framework.app.base.BaseJsInterface;
import com.teldevex.android.framework.app.util.AppPathUtil;
import com.teldevex.android.framework.app.x5.X5WebView;
import com.teldevex.android.framework.index.IndexActivity;
import com.teldevex.android.framework.login.ui.AdActivity;
import com.tbc.android.mc.comp.util.TbcSharedPreferences;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okio.Buffer;

public class LoginActivityTest extends AppTestBase {

    /**
     * LoginActivity.start needs a host activity to launch from, so a bare Activity is opened for
     * that alone. The cast expects openNext to return the LoginActivity that the call started.
     */
    private LoginActivity start(String title, String url) throws Exception {
        LoginActivity.start(open(Activity.class, new Intent()), title, url);
        return (LoginActivity) openNext();
    }

    private static X5WebView webView(Activity activity) {
        return activity.findViewById(R.id.base_tbc_webview);
    }

    /**
     * The banner image is expected here: the image disk cache directory joined with
     * AdActivity.AD_IMG_NAME.
     */
    private File adFile() {
        return new File(AppPathUtil.getImageDiskCacheDir(app), AdActivity.AD_IMG_NAME);
    }

    /**
     * Consumes recorded requests in arrival order and returns the first whose path matches
     * exactly. Earlier requests, such as the banner list call, are dropped and can't be taken
     * again.
     */
    private RecordedRequest takeRequest(String path) throws Exception {
        for (RecordedRequest request; (request = server.takeRequest()) != null; ) {
            if (request.getPath().equals(path)) {
                return request;
            }
        }
        throw new AssertionError(path);
    }

    @Test
    public void opensItsPageAndTheBridgeLogsInAndGoesHome() throws Exception {
        // An explicit URL is loaded unchanged. A null URL falls back to mobileMall/#/ on the mock
        // server.
        LoginActivity login = start("", "http://mall.test/page");
        assertEquals("http://mall.test/page", page(webView(login)).getLastLoadedUrl());

        login = start("", null);
        assertEquals(server.url("/mobileMall/#/").toString(), page(webView(login)).getLastLoadedUrl());
        BaseJsInterface bridge = bridge(webView(login));
        // loginSuccess stores its argument under auth_token. goToHomePage starts IndexActivity and
        // finishes the login screen.
        bridge.loginSuccess("token-1");
        assertEquals("token-1", TbcSharedPreferences.get("auth_token", ""));
        bridge.goToHomePage();
        assertEquals(IndexActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void theFirstBannerBecomesTheNextAdAndAnEmptyListClearsIt() throws Exception {
        // The list answer is queued before the image bytes because the screen asks for the list
        // first. Only the first banner (b1, type 1) is kept, and the second is ignored.
        byte[] image = {1, 2, 3, 4, 5};
        server.enqueue(new MockResponse().setBody("{\"success\":true,\"data\":["
                + "{\"imgUrl\":\"" + server.url("/b1.png") + "\",\"viewUrl\":\"http://mall/a1\",\"displayType\":\"1\"},"
                + "{\"imgUrl\":\"" + server.url("/b2.png") + "\",\"viewUrl\":\"http://mall/a2\",\"displayType\":\"2\"}]}"));
        server.enqueue(new MockResponse().setBody(new Buffer().write(image)));
        start("", "about:blank");
        assertEquals(server.url("/b1.png").toString(), TbcSharedPreferences.get("AD_IMG_URL", ""));
        assertEquals("http://mall/a1", TbcSharedPreferences.get("AD_CONTENT_URL", ""));
        assertEquals("1", TbcSharedPreferences.get("AD_CONTENT_TYPE", ""));
        // takeRequest skips the list call and finds the image download, whose body must land in
        // adFile byte for byte.
        assertEquals("/b1.png", takeRequest("/b1.png").getPath());
        assertArrayEquals(image, Files.readAllBytes(adFile().toPath()));

        // An empty list resets all three AD_ prefs to empty strings and deletes the stored image.
        server.enqueue(new MockResponse().setBody("{\"success\":true,\"data\":[]}"));
        start("", "about:blank");
        assertEquals("", TbcSharedPreferences.get("AD_IMG_URL", ""));
        assertEquals("", TbcSharedPreferences.get("AD_CONTENT_URL", ""));
        assertEquals("", TbcSharedPreferences.get("AD_CONTENT_TYPE", ""));
        assertFalse(adFile().exists());

        // a new banner whose image can't be downloaded leaves no old picture behind
        Files.write(adFile().toPath(), image);
        // The new image URL is saved even though its download then answers with the queued 404.
        server.enqueue(new MockResponse().setBody("{\"success\":true,\"data\":["
                + "{\"imgUrl\":\"" + server.url("/b3.png") + "\",\"viewUrl\":\"http://mall/a3\",\"displayType\":\"1\"}]}"));
        server.enqueue(new MockResponse().setResponseCode(404));
        start("", "about:blank");
        assertEquals(server.url("/b3.png").toString(), TbcSharedPreferences.get("AD_IMG_URL", ""));
        assertEquals("/b3.png", takeRequest("/b3.png").getPath());
        assertFalse(adFile().exists());
    }

    @Test
    public void aFailedBannerRequestIsShown() throws Exception {
        // The message of a success:false answer is toasted as it stands.
        server.enqueue(new MockResponse().setBody("{\"success\":false,\"message\":\"系统繁忙\"}"));
        start("", "about:blank");
        assertEquals("系统繁忙", ShadowToast.getTextOfLatestToast());

        // A dropped connection gives exactly one toast and leaves the saved ad URL untouched,
        // unlike an empty list, which clears it. reset zeroes the toast count, so only this start
        // is counted.
        TbcSharedPreferences.save("AD_IMG_URL", "http://kept/ad.png");
        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));
        ShadowToast.reset();
        start("", "about:blank");
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("http://kept/ad.png", TbcSharedPreferences.get("AD_IMG_URL", ""));
    }

    @Test
    public void cameraAndAlbumPhotosAreUploadedAndHandedToThePage() throws Exception {
        // Both permissions are granted so that selectPicture can start its camera or album intent
        // at once.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        LoginActivity login = start("", "about:blank");
        ShadowActivity screen = shadowOf(login);
        BaseJsInterface bridge = bridge(webView(login));

        // Type "1" opens the camera and "2" the album. The token becomes the upload's
        // Authorization header, and the answer returns to the page as
        // javascript:uploadSuccess('viewUrl,fileId').
        bridge.selectPicture("{\"token\":\"jwt-1\",\"userId\":\"u1\",\"type\":\"1\"}");
        Intent camera = screen.getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera gets a URI under the app's fileProvider authority. The test writes bytes to
        // the bridge's mPhotoFilePath itself, because no camera runs under Robolectric.
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(app.getPackageName() + ".fileProvider", output.getAuthority());
        try (FileOutputStream photo = new FileOutputStream(bridge.getmPhotoFilePath())) {
            photo.write("camera-photo".getBytes());
        }
        server.enqueue(new MockResponse().setBody("{\"success\":true,\"data\":{\"viewUrl\":\"http://files/c.jpg\",\"fileId\":\"c1\"}}"));
        // The camera result carries no data intent; the file at mPhotoFilePath is what gets
        // uploaded. idle lets the upload and its page callback run.
        screen.receiveResult(camera, Activity.RESULT_OK, null);
        idle();
        RecordedRequest upload = takeRequest("/" + LoginActivity.UPLOAD_PATH);
        assertEquals("jwt-1", upload.getHeader("Authorization"));
        assertTrue(upload.getBody().readUtf8().contains("camera-photo"));
        assertEquals("javascript:uploadSuccess('http://files/c.jpg,c1')", page(webView(login)).getLastLoadedUrl());

        bridge.selectPicture("{\"token\":\"jwt-2\",\"userId\":\"u1\",\"type\":\"2\"}");
        Intent album = screen.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, album.getAction());
        // The picked content URI is registered with the content resolver so that reading it yields
        // the album bytes.
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(app.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream("album-photo".getBytes()));
        server.enqueue(new MockResponse().setBody("{\"success\":true,\"data\":{\"viewUrl\":\"http://files/a.jpg\",\"fileId\":\"a1\"}}"));
        screen.receiveResult(album, Activity.RESULT_OK, new Intent().setData(picked));
        idle();
        upload = takeRequest("/" + LoginActivity.UPLOAD_PATH);
        assertEquals("jwt-2", upload.getHeader("Authorization"));
        assertTrue(upload.getHeader("Content-Type").startsWith("multipart/form-data; boundary="));
        String body = upload.getBody().readUtf8();
        assertTrue(body.contains("album-photo"));
        // The first Content-Disposition in the body must belong to the file part, named "file"
        // with the bridge's file name, so no other form part comes before it.
        assertEquals(body.indexOf("Content-Disposition"), body.indexOf("Content-Disposition: form-data; name=\"file\"; filename=\"" + bridge.getFileName()));
        assertEquals("javascript:uploadSuccess('http://files/a.jpg,a1')", page(webView(login)).getLastLoadedUrl());
    }

    @Test
    public void aCancelledPickUploadsNothing() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        LoginActivity login = start("", "about:blank");
        // The count is taken after start, so the banner request made during start is excluded. A
        // cancelled pick must add no request.
        int requests = server.getRequestCount();
        bridge(webView(login)).selectPicture("{\"token\":\"jwt\",\"userId\":\"u1\",\"type\":\"2\"}");
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals(requests, server.getRequestCount());
    }

    /** Geocodes the test's one place. */
    @Implements(Geocoder.class)
    public static class HangzhouGeocoder {
        /**
         * Returns one Address for any input. Locality and admin area are set only for exactly
         * 30.27, 120.15, so other coordinates give an address with neither.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.CHINA);
            if (latitude == 30.27 && longitude == 120.15) {
                address.setLocality("杭州市");
                address.setAdminArea("浙江省");
            }
            return Collections.singletonList(address);
        }
    }

    @Test
    @Config(shadows = HangzhouGeocoder.class)
    public void theDevicesLastLocationReachesThePage() throws Exception {
        // GPS is enabled and given a last known fix, so the screen can read a location without a
        // live update. The bridge then exposes the geocoded city and province.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(30.27);
        location.setLongitude(120.15);
        location.setTime(1000);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        BaseJsInterface bridge = bridge(webView(start("", "about:blank")));
        assertEquals("杭州市", bridge.getCityName());
        assertEquals("浙江省", bridge.getProvinceName());
    }
}
