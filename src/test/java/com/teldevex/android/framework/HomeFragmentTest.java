package com.teldevex.android.framework;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldevex.android.framework.index.ui.HomeFragment;

import org.junit.Test;

import okhttp3.mockwebserver.MockResponse;

public class HomeFragmentTest extends AppTestBase {

    @Test
    public void theBoundViewsShowTheServersHeadlinesAndMessages() throws Exception {
        MainApplication.setSessionId("jwt-7");
        server.enqueue(new MockResponse().setBody("{\"success\":true,\"data\":[{\"name\":\"头条一\"},{\"name\":\"头条二\"}]}"));
        server.enqueue(new MockResponse().setBody("{\"success\":true,\"data\":[{\"id\":\"1\",\"name\":\"采购公告\",\"city\":\"杭州\",\"towns\":\"西湖\"}]}"));
        server.enqueue(new MockResponse().setBody("{\"success\":true}"));
        FragmentActivity host = open(FragmentActivity.class, new Intent());
        HomeFragment home = HomeFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        idle();

        assertEquals("jwt-7", server.takeRequest().getHeader("jwt"));
        ViewGroup headlines = home.getView().findViewById(R.id.current_view);
        assertEquals("头条一", ((TextView) headlines.getChildAt(0).findViewById(R.id.home_headline_item_content)).getText().toString());
        assertEquals(2, headlines.getChildCount());
        RecyclerView messages = home.getView().findViewById(R.id.home_message_recycler);
        assertEquals(1, messages.getAdapter().getItemCount());
    }
}
