/*
 * Robolectric tests for the search results screen. Each one opens the screen with a Keyword in the
 * "search_data" extra, the way other screens start it, and checks the ids against the stub
 * server's data. The tests cover the listing, tapping a result to open its details, reloading on
 * resume, filtering the suggestions as text is typed, searching in place, the offline case, and a
 * failed search. For the failed search, Stub.point sends the app to a MockWebServer that returns
 * one failure reply.
 */
package com.hi.videostatus.search;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.hi.videostatus.Stub;
import com.hi.videostatus.videodetails.VideoDetailsActivity;
import com.kashifnaatstatus.kashifstatus.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import stubserver.StubServer;
import unnamed.SearchResponse;
import unnamed.VideoListResponse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchVideoTest {
    public StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Stub.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * setup() runs the screen through resume, so the search request starts before the controller
     * is returned.
     */
    public static ActivityController<SearchVideoActivity> search(String keyword) {
        SearchResponse.Keyword data = new SearchResponse.Keyword();
        data.setKeyword(keyword);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchVideoActivity.class).putExtra("search_data", data);
        return Robolectric.buildActivity(SearchVideoActivity.class, intent).setup();
    }

    public static List<Integer> ids(SearchVideoActivity a) {
        // The ids are kept in the list's order, so toString gives a string like "[1, 7, 13, 19,
        // 25]" to compare.
        List<Integer> ids = new ArrayList<>();
        for (VideoListResponse.Video v : a.videoList) {
            ids.add(v.getId());
        }
        return ids;
    }

    @Test
    public void listsMatchingVideosReloadsOnResumeAndTapOpensDetails() throws Exception {
        ActivityController<SearchVideoActivity> c = search("love");
        final SearchVideoActivity a = c.get();
        Stub.idleUntil(() -> a.videoList.size() == 5);
        // "love" matches five of the stub videos, listed in ascending id order.
        assertEquals("[1, 7, 13, 19, 25]", ids(a).toString());
        assertEquals(5, a.mASearchRvVideoList.getAdapter().getItemCount());

        // Row 2 is the third result, id 13, which the details intent carries as "pass_video_data".
        Stub.tapRow(a.mASearchRvVideoList, 2);
        Intent details = shadowOf(a).getNextStartedActivity();
        assertEquals(VideoDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(13, ((VideoListResponse.Video) details.getSerializableExtra("pass_video_data")).getId());

        // Giving video 2 a matching title changes the answer; it shows up only after pause and
        // resume, so resuming runs the search again.
        server.video(2).title = "Broken Love";
        c.pause().resume();
        // The new match takes its place by id: 2 comes between 1 and 7.
        Stub.idleUntil(() -> a.videoList.size() == 6);
        assertEquals("[1, 2, 7, 13, 19, 25]", ids(a).toString());
        // Each list keeps one divider however often it loads.
        assertEquals(1, a.mASearchRvVideoList.getItemDecorationCount());
        assertEquals(1, a.mASearchRvSearchList.getItemDecorationCount());
    }

    @Test
    public void noMatchShowsNoDataFound() throws Exception {
        final SearchVideoActivity a = search("zebra").get();
        // The adapter and the toast both arrive after the reply, so the wait checks both before
        // the toast text is read.
        Stub.idleUntil(() -> a.videoSearchAdapter != null && ShadowToast.getTextOfLatestToast() != null);
        assertEquals("No data found", ShadowToast.getTextOfLatestToast());
        assertEquals(0, a.mASearchRvVideoList.getAdapter().getItemCount());
    }

    @Test
    public void typingFiltersSuggestionsTapOpensSearchSearchActionSearchesInPlaceBlurShowsResults() throws Exception {
        // A suggestion without its keyword is passed over.
        server.keywords.add(new JsonObject());
        final SearchVideoActivity a = search("love").get();
        Stub.idleUntil(() -> a.videoList.size() == 5);
        a.mASearchEdtSearchKeyword.requestFocus();
        // Upper-case "FUN" still finds the suggestion "funny", and the empty suggestion is
        // skipped, so exactly one remains.
        a.mASearchEdtSearchKeyword.setText("FUN");
        assertEquals(1, a.searchList.size());
        assertEquals(View.VISIBLE, a.mASearchRvSearchList.getVisibility());
        assertEquals(View.GONE, a.mASearchRvVideoList.getVisibility());

        // Tapping a suggestion starts a new search screen for that keyword instead of searching on
        // this one.
        Stub.tapRow(a.mASearchRvSearchList, 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(SearchVideoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("funny", ((SearchResponse.Keyword) next.getSerializableExtra("search_data")).getKeyword());

        // The search key searches on this screen with the typed text; the null check below shows
        // that no new screen was started.
        a.mASearchEdtSearchKeyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Stub.idleUntil(() -> a.videoList.size() == 4);
        assertEquals("[3, 9, 15, 21]", ids(a).toString());
        assertEquals(View.VISIBLE, a.mASearchRvVideoList.getVisibility());
        assertNull(shadowOf(a).getNextStartedActivity());

        a.mASearchEdtSearchKeyword.setText("sa");
        assertEquals(View.VISIBLE, a.mASearchRvSearchList.getVisibility());
        // Losing focus hides the suggestions and shows the results again, even though text is
        // still typed.
        a.mASearchEdtSearchKeyword.clearFocus();
        assertEquals(View.GONE, a.mASearchRvSearchList.getVisibility());
        assertEquals(View.VISIBLE, a.mASearchRvVideoList.getVisibility());
    }

    @Test
    public void offlineShowsNoInternetAndEmptiesTheList() throws Exception {
        ActivityController<SearchVideoActivity> c = search("love");
        final SearchVideoActivity a = c.get();
        Stub.idleUntil(() -> a.videoList.size() == 5);
        Stub.setOnline(false);
        // On resume while offline, the list is emptied and the no-internet toast shows.
        c.pause().resume();
        assertEquals(0, a.mASearchRvVideoList.getAdapter().getItemCount());
        assertEquals(a.getString(R.string.error_network_no_internet), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void serverErrorShowsSnackbar() throws Exception {
        MockWebServer mock = new MockWebServer();
        // A reply with success false carries a message, which the screen shows in a snackbar.
        mock.enqueue(new MockResponse().setBody("{\"success\":false,\"message\":\"Search is down\"}"));
        mock.start();
        Stub.point(mock.url("/").toString());
        try {
            final SearchVideoActivity a = search("love").get();
            final View root = a.getWindow().getDecorView();
            Stub.idleUntil(() -> root.findViewById(android.support.design.R.id.snackbar_text) != null);
            assertEquals("Search is down", ((TextView) root.findViewById(android.support.design.R.id.snackbar_text)).getText().toString());
        } finally {
            mock.shutdown();
        }
    }
}
