/*
 * Runs one app launch as a JUnit test that prints a trace and asserts nothing. It opens the
 * launcher activity from the package manager's launch intent. If a consent dialog is showing, it
 * taps its button. It then opens every activity the app starts, in turn, until none is queued.
 * Finally it waits for an ad image URL to be saved and prints it. open and texts are the helpers
 * that build each printed line.
 */
package com.teldevex.android.framework;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.tbc.android.mc.comp.util.TbcSharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's start command runs this, not the test suite: Robolectric hosts the app, pointed at
 * the replacement mall server by -Dmall.host, opens the manifest's launcher activity and prints
 * each screen that opens with its visible texts.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = open(intent);
        // getLatestDialog returns null when no dialog was shown. The button is tapped only while
        // the dialog is still showing, so launches that need no consent pass straight through.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("  dialog: " + texts(dialog.getWindow().getDecorView()));
            System.out.println("  -> taps 同意并进入");
            // As LaunchTest shows, eye_care_later records consent and starts AdActivity, which the
            // loop below then opens.
            dialog.findViewById(R.id.eye_care_later).performClick();
        }
        // follows the screens the app opens: AdActivity, then LoginActivity, which refreshes the ad
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            // Each opened screen may start another. The loop ends once getNextStartedActivity
            // finds the queue empty.
            screen = open(intent);
        }
        // Waits up to 100 rounds of 100 ms, about 10 seconds, draining the main looper each round.
        // An unsaved URL reads as the empty default, so the loop stops as soon as a value is
        // stored.
        for (int i = 0; i < 100 && TbcSharedPreferences.get("AD_IMG_URL", "").isEmpty(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // (none) is printed when no URL was saved within the wait.
        System.out.println("  ad stored for the next launch: " + TbcSharedPreferences.get("AD_IMG_URL", "(none)"));
    }

    @SuppressWarnings("unchecked")
    private static Activity open(Intent intent) throws Exception {
        // The class comes from the intent's component, so only explicit intents can be opened; a
        // non-Activity name would fail the unchecked cast on use.
        Class<Activity> type = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        // setup drives the activity through create, start, resume and visible; idle then runs
        // whatever it posted to the main looper.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Screens that finish during setup, having passed straight on to another, are marked in
        // the trace.
        System.out.println("screen: " + type.getSimpleName() + (activity.isFinishing() ? " (finished at once)" : ""));
        System.out.println("  texts: " + texts(activity.getWindow().getDecorView()));
        return activity;
    }

    /**
     * Walks the tree depth-first, in child order. A shown TextView with non-empty text adds that
     * text in brackets, and a shown WebView adds its last loaded URL. Children of a hidden group
     * are still visited, but isShown is false for them too, so they add nothing.
     */
    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append('[').append(((TextView) view).getText()).append("] ");
        }
        if (view.isShown() && view instanceof WebView) {
            out.append("[page ").append(shadowOf((WebView) view).getLastLoadedUrl()).append("] ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
