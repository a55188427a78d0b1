/*
 * Tests the launcher screen's first-run consent dialog. Its reminder text carries two titles, each
 * coloured and clickable, and each opens its page in MainWebViewActivity. The later button records
 * consent and moves on to the ad screen, and a second launch then skips the dialog. The exit
 * button finishes the open screens and kills the process. Back asks for confirmation before
 * quitting. launch opens whichever activity the manifest's launch intent names.
 */
package com.teldevex.android.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Process;
import android.support.v7.app.AlertDialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.widget.TextView;

import com.teldevex.android.framework.app.util.LoginLocalDataSource;
import com.teldevex.android.framework.index.ui.MainWebViewActivity;
import com.teldevex.android.framework.login.ui.AdActivity;
import com.teldevex.android.framework.login.ui.WelcomeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

public class LaunchTest extends AppTestBase {

    private Activity launch() throws Exception {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        @SuppressWarnings("unchecked")
        Class<Activity> type = (Class<Activity>) Class.forName(launcher.getComponent().getClassName());
        return open(type, launcher);
    }

    @Test
    public void firstRunShowsConsentWithLinksThenLaterOpensTheAd() throws Exception {
        Activity welcome = launch();
        assertTrue(welcome instanceof WelcomeActivity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The first launch shows the dialog straight away, during setup.
        assertTrue(dialog.isShowing());
        TextView reminder = dialog.findViewById(R.id.reminder);
        // The reminder text is a Spanned, so its link and colour spans can be read back.
        Spanned text = (Spanned) reminder.getText();
        String[] links = {"https://app.example/velnMallMobile/#/agreement", "https://app.example/qgyun-static/protocol.html"};
        String[] titles = {"《用户协议》", "《隐私政策》"};
        for (int i = 0; i < 2; i++) {
            // Each title's clickable span must cover exactly the title's characters, and the
            // colour span must use the theme colour.
            int start = text.toString().indexOf(titles[i]);
            ClickableSpan[] spans = text.getSpans(start, start + titles[i].length(), ClickableSpan.class);
            ForegroundColorSpan[] colours = text.getSpans(start, start + titles[i].length(), ForegroundColorSpan.class);
            assertEquals(1, spans.length);
            assertEquals(text.getSpanEnd(spans[0]) - text.getSpanStart(spans[0]), titles[i].length());
            assertEquals(app.getResources().getColor(R.color.themeColor), colours[0].getForegroundColor());
            // Clicking the span starts MainWebViewActivity with that title's page in its WEB_URL
            // extra.
            spans[0].onClick(reminder);
            Intent opened = shadowOf(app).getNextStartedActivity();
            assertEquals(MainWebViewActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals(links[i], opened.getStringExtra(MainWebViewActivity.WEB_URL));
        }

        // The later button clears the new-user flag, starts AdActivity and finishes the welcome
        // screen.
        dialog.findViewById(R.id.eye_care_later).performClick();
        assertFalse(LoginLocalDataSource.getNewUserSp());
        assertEquals(AdActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(welcome.isFinishing());

        // the next launch goes straight on, with no dialog
        ShadowDialog.reset();
        Activity again = launch();
        // The reset just before launch cleared the remembered dialog, so null here means the
        // second launch showed none.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(AdActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void exitOnTheConsentQuitsTheApp() throws Exception {
        // Another screen is opened first, to show that exit finishes it too and not just the
        // welcome screen.
        Activity other = open(MainWebViewActivity.class, new Intent().putExtra(MainWebViewActivity.WEB_URL, "http://h/"));
        Activity welcome = launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.exit_reenter).performClick();
        assertTrue(welcome.isFinishing());
        assertTrue(other.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        // Exit starts no further screen.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void backAsksBeforeQuitting() throws Exception {
        Activity welcome = launch();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

        // On the first back, the negative button keeps the screen and process alive. On the second
        // back, the positive button finishes the screen and kills the process.
        welcome.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // idle runs the click handling the button posted to the main looper before the checks.
        idle();
        assertFalse(welcome.isFinishing());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        welcome.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(welcome.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
