/*
 * Tests HomeFragment and MeMainNativeFragment hosted in a bare FragmentActivity. showHome queues
 * three answers in the order the fragment requests them: headlines, then messages, then
 * subscription. The tests then read the headline rotator, the message rows, the isSubscribed flag
 * and the URLs of screens opened by taps. The main looper's idleFor advances time to drive the
 * headline rotation. host holds the activity from the latest show call, and nextUrl reads started
 * intents from it.
 */
package com.teldevex.android.framework.index.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.teldevex.android.framework.AppTestBase;
import com.teldevex.android.framework.MainApplication;
import com.teldevex.android.framework.R;
import com.teldevex.android.framework.app.core.constant.AppEnvConstants;
import com.teldevex.android.framework.index.domain.DailyHeadline;
import com.teldevex.android.framework.index.presenter.MeMainPresenter;
import com.tbc.android.mc.comp.util.TbcSharedPreferences;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Type;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;

public class HomeFragmentTest extends AppTestBase {
    private FragmentActivity host;

    /**
     * commitNow attaches the fragment at once, so its view exists on return. idle then lets the
     * startup requests and their callbacks finish.
     */
    private <F extends Fragment> F show(F fragment) {
        host = open(FragmentActivity.class, new Intent());
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        idle();
        return fragment;
    }

    private HomeFragment showHome(String headlines, String messages) {
        server.enqueue(new MockResponse().setBody("{\"success\":true,\"data\":" + headlines + "}"));
        server.enqueue(new MockResponse().setBody("{\"success\":true,\"data\":" + messages + "}"));
        // The subscription answer carries no data: success alone sets isSubscribed to true.
        server.enqueue(new MockResponse().setBody("{\"success\":true}"));
        return show(HomeFragment.newInstance());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Every tap tested here is expected to open MainWebViewActivity, and its WEB_URL extra is
     * returned for comparison.
     */
    private String nextUrl() {
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(MainWebViewActivity.class.getName(), next.getComponent().getClassName());
        return next.getStringExtra(MainWebViewActivity.WEB_URL);
    }

    @Test
    public void firstShowLoadsHeadlinesMessagesAndSubscription() throws Exception {
        MainApplication.setSessionId("jwt-7");
        HomeFragment home = showHome("[{\"name\":\"头条一\"},{\"name\":\"头条二\"}]",
                "[{\"id\":\"1\",\"name\":\"采购公告\",\"category\":\"货物\",\"biddingAmount\":\"5000\",\"city\":\"杭州\",\"towns\":\"西湖\","
                        + "\"publishTime\":\"2026-12-01T12:00:00+08:00\",\"corpQua\":\"一级\"},"
                        + "{\"id\":\"2\",\"name\":\"养护服务\",\"city\":\"宁波\",\"towns\":\"鄞州\"}]");

        // The first request carries the session id in a "jwt" header.
        assertEquals("jwt-7", server.takeRequest().getHeader("jwt"));
        assertEquals(Boolean.TRUE, home.isSubscribed);
        ViewGroup headlines = home.getView().findViewById(R.id.current_view);
        assertEquals(2, headlines.getChildCount());
        // After 2.5 s the rotator has moved on, so the first child shows the second headline.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals("头条二", text(headlines.getChildAt(0), R.id.home_headline_item_content));

        RecyclerView messages = home.getView().findViewById(R.id.home_message_recycler);
        // RecyclerView binds rows only after measure and layout, so it is laid out at 1080x1920
        // before rows are looked up.
        messages.measure(0, 0);
        messages.layout(0, 0, 1080, 1920);
        View full = messages.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("采购公告", text(full, R.id.home_message_item_name));
        assertEquals("货物", text(full, R.id.home_message_item_category));
        // The price gets a "¥ " prefix, location joins city and towns with "/", and the date keeps
        // only the day part of publishTime. corpQua gets the 企业资质： prefix. Missing fields show 暂无,
        // except a missing date, which shows an empty string.
        assertEquals("¥ 5000", text(full, R.id.home_message_item_price));
        assertEquals("杭州/西湖", text(full, R.id.home_message_item_location));
        assertEquals("2026-12-01", text(full, R.id.home_message_item_date));
        assertEquals("企业资质：一级", text(full, R.id.home_message_item_corpQua));
        View bare = messages.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("¥ 暂无", text(bare, R.id.home_message_item_price));
        assertEquals("", text(bare, R.id.home_message_item_date));
        assertEquals("企业资质：暂无", text(bare, R.id.home_message_item_corpQua));
    }

    @Test
    public void aSingleHeadlineStaysStill() {
        HomeFragment home = showHome("[{\"name\":\"唯一头条\"}]", "[]");
        ViewGroup headlines = home.getView().findViewById(R.id.current_view);
        // A single headline neither gains children nor scrolls, even after 5 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertEquals(1, headlines.getChildCount());
        assertEquals(0, headlines.getScrollY());
    }

    @Test
    public void newHeadlinesStopTheOldRotation() {
        HomeFragment home = showHome("[{\"name\":\"头条一\"},{\"name\":\"头条二\"}]", "[]");
        ViewGroup headlines = home.getView().findViewById(R.id.current_view);
        // TypeToken keeps the List<DailyHeadline> element type for Gson.
        Type list = new TypeToken<List<DailyHeadline>>() { }.getType();
        // An empty list removes all children. A two-item list then starts rotating and is replaced
        // by one item partway through; scrollY must end at 0, so the old rotation cannot keep
        // moving the view. computeScroll applies any pending scroller step, so leftover motion
        // would show.
        home.showHeadlineList(new ArrayList<>());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(0, headlines.getChildCount());

        home.showHeadlineList(new Gson().fromJson("[{\"name\":\"头条三\"},{\"name\":\"头条四\"}]", list));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        headlines.computeScroll();
        home.showHeadlineList(new Gson().fromJson("[{\"name\":\"唯一头条\"}]", list));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        headlines.computeScroll();
        assertEquals(0, headlines.getScrollY());
        assertEquals("唯一头条", text(headlines.getChildAt(0), R.id.home_headline_item_content));
    }

    @Test
    public void anUnsuccessfulAnswerIsShownAsAnError() {
        // The headline error message is toasted, and a success:false subscription answer sets
        // isSubscribed to FALSE rather than leaving it null.
        server.enqueue(new MockResponse().setBody("{\"success\":false,\"message\":\"头条暂不可用\"}"));
        server.enqueue(new MockResponse().setBody("{\"success\":true,\"data\":[]}"));
        server.enqueue(new MockResponse().setBody("{\"success\":false}"));
        HomeFragment home = show(HomeFragment.newInstance());
        assertEquals("头条暂不可用", ShadowToast.getTextOfLatestToast());
        assertEquals(Boolean.FALSE, home.isSubscribed);
    }

    @Test
    public void tapsOpenTheNoticeTheNewsAndEachSearch() {
        // The auth_token pref is added as ?auth_token=t9 to every URL opened below.
        TbcSharedPreferences.save("auth_token", "t9");
        HomeFragment home = showHome("[{\"name\":\"头条一\"}]", "[{\"id\":\"42\",\"name\":\"采购公告\"}]");
        String pages = AppEnvConstants.baseUrl + "mobileMall/#/";

        RecyclerView messages = home.getView().findViewById(R.id.home_message_recycler);
        messages.measure(0, 0);
        messages.layout(0, 0, 1080, 1920);
        // A message row opens notice/detail_ followed by its id, here notice/detail_42.
        messages.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(pages + "notice/detail_42?auth_token=t9", nextUrl());

        home.getView().findViewById(R.id.home_headline_item_content).performClick();
        assertEquals(pages + "newsList?auth_token=t9", nextUrl());

        // Parallel to searches: both the credit and the architecture shortcuts open
        // search/creditSearch.
        int[] shortcuts = {R.id.home_search_all_img, R.id.home_search_credit_layout, R.id.home_search_zb_layout,
                R.id.home_search_company_layout, R.id.home_search_architecture_layout, R.id.home_search_more_layout};
        String[] searches = {"search/mutiSearch", "search/creditSearch", "search/wonSearch",
                "search/enterpriseSearch", "search/creditSearch", "more"};
        for (int i = 0; i < shortcuts.length; i++) {
            home.getView().findViewById(shortcuts[i]).performClick();
            assertEquals(pages + searches[i] + "?auth_token=t9", nextUrl());
            idle(); // ButterKnife drops a tap that comes before the next frame
        }
    }

    @Test
    public void meScreenShowsItsLayoutWithItsPresenterUntilDestroyed() {
        MeMainNativeFragment me = show(MeMainNativeFragment.newInstance());
        assertTrue(me.getView().isShown());
        // The fields are read by reflection. The presenter's view is this fragment while attached
        // and null once the fragment is removed.
        MeMainPresenter presenter = ReflectionHelpers.getField(me, "mPresenter");
        assertSame(me, ReflectionHelpers.getField(presenter, "mView"));

        host.getSupportFragmentManager().beginTransaction().remove(me).commitNow();
        assertNull(ReflectionHelpers.getField(presenter, "mView"));
    }
}
