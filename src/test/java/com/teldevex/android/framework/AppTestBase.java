/*
 * Base for the Robolectric tests. Before each test it makes io work synchronous, starts a fresh
 * MockWebServer, sets the app's base URL to it and calls ServiceGenerator.release. After each test
 * it destroys every screen opened through open, resets the RxJava hooks and shuts the server down.
 * Subclasses open screens only through open, so that they are recorded. They use idle, page and
 * bridge to drive the main looper and reach web views.
 */
package com.teldevex.android.framework;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.teldevex.android.framework.app.base.BaseJsInterface;
import com.teldevex.android.framework.app.core.constant.AppEnvConstants;
import com.teldevex.android.framework.app.core.engine.engine.ServiceGenerator;
import com.teldevex.android.framework.app.x5.X5WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.QueueDispatcher;

/**
 * Runs io work on the calling thread, points the app at a MockWebServer (404 for anything not
 * enqueued) and destroys the screens
 * a test opened, so that none of them stays registered on the EventBus for the next test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected Application app;
    protected MockWebServer server;
    /**
     * Every controller that open created, in order, kept so tearDownApp can finish their
     * lifecycles.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void setUpApp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Swapping io for trampoline makes work subscribed on io run on the subscribing thread, so
        // network calls complete inside the test's own call.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        server = new MockWebServer();
        QueueDispatcher dispatcher = new QueueDispatcher();
        // In fail-fast mode, an empty queue answers 404 at once instead of waiting for a response
        // to be enqueued.
        dispatcher.setFailFast(true);
        server.setDispatcher(dispatcher);
        server.start();
        AppEnvConstants.baseUrl = server.url("/").toString();
        ServiceGenerator.release();
    }

    @After
    public void tearDownApp() throws Exception {
        for (ActivityController<?> controller : controllers) {
            try {
                // pause, stop and destroy run the rest of each lifecycle. A controller whose
                // activity the test already destroyed throws, and that exception is ignored so the
                // remaining screens are still torn down.
                controller.pause().stop().destroy();
            } catch (RuntimeException alreadyGone) {
                // finished and destroyed by the test itself
            }
        }
        // Clears the io scheduler handler installed in setUpApp, so it does not outlive the test.
        RxJavaPlugins.reset();
        server.shutdown();
    }

    protected <T extends Activity> T open(Class<T> type, Intent intent) {
        // The controller is recorded before idle runs, so a screen that throws while idling is
        // still torn down.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        idle();
        return controller.get();
    }

    /** Opens the screen the app asked for last, as Android would. */
    @SuppressWarnings("unchecked")
    protected Activity openNext() throws Exception {
        // Consumes the next started intent; if nothing was started, the intent is null and this
        // throws.
        Intent intent = shadowOf(app).getNextStartedActivity();
        return open((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The web view wrapper exposes the underlying android.webkit.WebView through getView; its
     * shadow records loaded URLs, back calls and registered clients.
     */
    protected static ShadowWebView page(X5WebView webView) {
        return shadowOf((android.webkit.WebView) webView.getView());
    }

    protected static BaseJsInterface bridge(X5WebView webView) {
        // Returns the object the page registered as the JavaScript interface named mobile_android,
        // so tests can call it as page script would.
        return (BaseJsInterface) page(webView).getJavascriptInterface("mobile_android");
    }
}
