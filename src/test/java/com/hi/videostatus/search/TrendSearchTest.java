/*
 * Robolectric tests for the trending screen that the main toolbar's search button opens. The
 * screen loads a trending list and a keyword list from the stub server. Typing filters the
 * keywords, and the search action opens the results screen. The tests also check the offline
 * guards, and that a failed trending reply, sent by a MockWebServer that Stub.point directs the
 * app to, is shown as a toast.
 */
package com.hi.videostatus.search;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.google.gson.JsonObject;
import com.hi.videostatus.Stub;
import com.hi.videostatus.category.MainActivity;
import com.hi.videostatus.videodetails.VideoDetailsActivity;
import com.kashifnaatstatus.kashifstatus.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import stubserver.StubServer;
import unnamed.SearchResponse;
import unnamed.VideoListResponse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TrendSearchTest {
    public StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Stub.start();
        // Before each test the app is granted the external storage write permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    public TrendSearchActivity open() throws Exception {
        final TrendSearchActivity a = Robolectric.buildActivity(TrendSearchActivity.class).setup().get();
        // The keyword adapter is set only after its reply is handled; the tests read both lists
        // once this is done.
        Stub.idleUntil(() -> a.searchAdapter != null);
        return a;
    }

    @Test
    public void toolbarSearchOpensTrendingScreenOrToastsOffline() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling lets the main screen's posted startup work run before the menu click.
        ShadowLooper.idleMainLooper();
        shadowOf(main).clickMenuItem(R.id.main_search);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(TrendSearchActivity.class.getName(), next.getComponent().getClassName());

        Stub.setOnline(false);
        shadowOf(main).clickMenuItem(R.id.main_search);
        // Offline, the search button starts nothing and shows the no-internet toast instead.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(main.getString(R.string.error_network_no_internet), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void trendingListsTopTenThenKeywordsAndTapOpensDetails() throws Exception {
        TrendSearchActivity a = open();
        // The trending list shows ten rows; the first five ids are checked in order against the
        // stub data.
        assertEquals(10, a.mASearchRvTrendList.getAdapter().getItemCount());
        int[] top = {25, 9, 19, 6, 7};
        for (int i = 0; i < top.length; i++) {
            assertEquals(top[i], a.trendList.get(i).getId());
        }
        // The stub server serves eight keywords.
        assertEquals(8, a.searchList.size());
        assertEquals(View.VISIBLE, a.mASearchRvTrendList.getVisibility());

        // Row 1 is id 9, the second entry of top.
        Stub.tapRow(a.mASearchRvTrendList, 1);
        Intent details = shadowOf(a).getNextStartedActivity();
        assertEquals(VideoDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(9, ((VideoListResponse.Video) details.getSerializableExtra("pass_video_data")).getId());

        Stub.setOnline(false);
        Stub.tapRow(a.mASearchRvTrendList, 1);
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals(a.getString(R.string.error_network_no_internet), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void typingFiltersKeywordsCaseInsensitiveAndClearingShowsTrending() throws Exception {
        // An empty keyword object is added; with it in place the filter still returns only the two
        // real matches.
        server.keywords.add(new JsonObject());
        TrendSearchActivity a = open();
        // Upper-case "IN" matches "morning" and "rain", so the filter ignores case and keeps the
        // server's order.
        a.mASearchEdtSearchKeyword.setText("IN");
        assertEquals(2, a.searchList.size());
        assertEquals("morning", a.searchList.get(0).getKeyword());
        assertEquals("rain", a.searchList.get(1).getKeyword());
        assertEquals(View.VISIBLE, a.mASearchRvSearchList.getVisibility());
        assertEquals(View.GONE, a.mASearchRvTrendList.getVisibility());

        // Clearing the text shows the trending list and its label again.
        a.mASearchEdtSearchKeyword.setText("");
        assertEquals(View.GONE, a.mASearchRvSearchList.getVisibility());
        assertEquals(View.VISIBLE, a.mASearchRvTrendList.getVisibility());
        assertEquals(View.VISIBLE, a.mASearchLblTrending.getVisibility());
    }

    @Test
    public void searchActionOpensResultsForTextBlankOpensNothingBackCloses() throws Exception {
        TrendSearchActivity a = open();
        // Text made only of spaces counts as blank, so the search key opens nothing.
        a.mASearchEdtSearchKeyword.setText("  ");
        a.mASearchEdtSearchKeyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertNull(shadowOf(a).getNextStartedActivity());

        // The surrounding spaces are trimmed, so the results screen gets the keyword "love".
        a.mASearchEdtSearchKeyword.setText(" love ");
        a.mASearchEdtSearchKeyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(SearchVideoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("love", ((SearchResponse.Keyword) next.getSerializableExtra("search_data")).getKeyword());

        a.mASearchIvBack.performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void serverErrorShowsItsMessageAsToast() throws Exception {
        MockWebServer mock = new MockWebServer();
        // A reply with success false shows its message as a toast and leaves the trending list
        // empty.
        mock.enqueue(new MockResponse().setBody("{\"success\":false,\"message\":\"Trending is down\"}"));
        mock.start();
        Stub.point(mock.url("/").toString());
        try {
            final TrendSearchActivity a = Robolectric.buildActivity(TrendSearchActivity.class).setup().get();
            Stub.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("Trending is down", ShadowToast.getTextOfLatestToast());
            assertEquals(0, a.trendList.size());
        } finally {
            mock.shutdown();
        }
    }
}
