package com.teldevex.android.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.teldevex.android.framework.app.x5.X5WebView;
import com.teldevex.android.framework.index.ui.MainWebViewActivity;
import com.teldevex.android.framework.index.ui.MiPushActivity;
import com.umeng.message.PushAgent;

import org.junit.Test;

public class PushTest extends AppTestBase {

    @Test
    public void aNotificationClickOpensItsRouteInTheBundledPages() {
        for (String route : new String[]{"#/order/detail?id=7", "#/notice/list"}) {
            // isFromPush is static and persists between loop rounds, so it is reset each time to
            // prove this message set it.
            MiPushActivity.isFromPush = false;
            MiPushActivity push = open(MiPushActivity.class, new Intent());
            push.onMessage(new Intent().putExtra("body",
                    "{\"msg_id\":\"m1\",\"display_type\":\"notification\",\"body\":{\"title\":\"t\",\"custom\":{\"redirectPath\":\"" + route + "\"}}}"));
            Intent opened = shadowOf(app).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals("file:///android_asset/dist/index.html" + route, opened.getStringExtra(LoginActivity.WEB_URL));
            assertTrue(MiPushActivity.isFromPush);
            assertTrue(push.isFinishing());
        }
    }

    @Test
    public void aNotificationWithoutARouteOpensTheBundledStartPage() {
        // A body with no custom data and a missing body extra both open the bare start page.
        for (String body : new String[]{"{\"msg_id\":\"m2\",\"body\":{\"title\":\"t\"}}", null}) {
            MiPushActivity push = open(MiPushActivity.class, new Intent());
            push.onMessage(new Intent().putExtra("body", body));
            assertEquals("file:///android_asset/dist/index.html", shadowOf(app).getNextStartedActivity().getStringExtra(LoginActivity.WEB_URL));
            assertTrue(push.isFinishing());
        }
    }

    @Test
    public void theRegisteredDeviceTokenReachesThePage() {
        // initUmengPush runs first so that the agent has a register callback. Calling onSuccess
        // directly supplies the token without any real registration.
        MainApplication.initUmengPush(app);
        PushAgent.getInstance(app).getRegisterCallback().onSuccess("device-token-1");
        MainWebViewActivity screen = open(MainWebViewActivity.class, new Intent().putExtra(MainWebViewActivity.WEB_URL, "http://mall.test/"));
        assertEquals("device-token-1", bridge((X5WebView) screen.findViewById(R.id.base_tbc_webview)).getDeviceToken());
    }
}
