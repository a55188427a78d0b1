/*
 * Tests goShare on two web screens. Its JSON gives the link, title, description and shareType. The
 * screen then either starts ACTION_SEND aimed at the matching app's package and toasts the sheet's
 * result, or toasts failure or cancellation. install makes one package's share activity resolvable
 * through Robolectric's package manager, and that is what decides whether a target app counts as
 * installed.
 */
package com.teldevex.android.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.teldevex.android.framework.app.x5.X5WebView;
import com.teldevex.android.framework.index.ui.PayNewActivity;
import com.teldevex.android.framework.index.ui.TitleWebViewActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** goShare from the page, through the open screen's permission check to the share sheet. */
public class ShareTest extends AppTestBase {

    /**
     * %s is filled with the shareType: "1" reaches com.tencent.mm, and "9" falls through to QQ.
     */
    private static final String SHARE = "{\"shareUrl\":\"http://mall.test/item/7\",\"title\":\"好物\",\"describe\":\"限时优惠\",\"shareType\":\"%s\"}";

    private PayNewActivity payNew() {
        return open(PayNewActivity.class, new Intent().putExtra(PayNewActivity.NEW_WEB_URL, "http://mall.test/item/7"));
    }

    /**
     * The fake activity is bound only to a text/plain ACTION_SEND intent for that one package, so
     * a share aimed at any other package finds no handler.
     */
    private void install(String packageName) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Share";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage(packageName), info);
    }

    @Test
    public void theLinkGoesToThePlatformsShareSheetAndTheOutcomeIsToasted() {
        // Storage permission is granted up front so that goShare goes straight to the sheet.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        install("com.tencent.mm");
        PayNewActivity screen = payNew();
        bridge((X5WebView) screen.findViewById(R.id.pay_new_web)).goShare(String.format(SHARE, "1"));
        ShadowActivity.IntentForResult sheet = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals("com.tencent.mm", sheet.intent.getPackage());
        assertEquals("好物", sheet.intent.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(sheet.intent.getStringExtra(Intent.EXTRA_TEXT).contains("限时优惠"));
        assertTrue(sheet.intent.getStringExtra(Intent.EXTRA_TEXT).contains("http://mall.test/item/7"));
        // A RESULT_OK from the sheet is what produces the 分享成功 toast.
        shadowOf(screen).receiveResult(sheet.intent, Activity.RESULT_OK, null);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

        // QQ's app is not installed, and any other share type also picks QQ
        bridge((X5WebView) screen.findViewById(R.id.pay_new_web)).goShare(String.format(SHARE, "9"));
        // No sheet is started, and 分享失败 is toasted at once.
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deniedStoragePermissionCancels() {
        TitleWebViewActivity screen = open(TitleWebViewActivity.class, new Intent().putExtra(TitleWebViewActivity.WEB_URL, "http://mall.test/"));
        // Storage is not granted and a rationale is due, so goShare asks for
        // WRITE_EXTERNAL_STORAGE instead of sharing. Answering with a denial and idling leads to
        // the 取消操作 toast.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        bridge((X5WebView) screen.findViewById(R.id.title_web)).goShare(String.format(SHARE, "1"));
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        idle();
        assertEquals("取消操作", ShadowToast.getTextOfLatestToast());
    }
}
