/*
 * Robolectric tests that drive the main screen's tabs, the video list screen and the round trip to
 * the details screen against a stub server, which is started before each test and stopped after
 * it. The helpers build activities, tap rows, and give off-screen RecyclerViews a fixed 480x800
 * layout so that scrolling to the end asks for the next page. Expected orders come from the
 * server's own data through StubServer.sorted. Tests change the server's lists and call
 * Stub.setOnline to reach the error paths. A synchronized block on the server keeps its replies
 * waiting while the block runs.
 */
package com.hi.videostatus.category;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.hi.videostatus.Stub;
import com.hi.videostatus.TheVideoStatusApp;
import com.hi.videostatus.category.adapter.VideoAdapter;
import com.hi.videostatus.search.SearchVideoActivity;
import com.hi.videostatus.videodetails.VideoDetailsActivity;
import com.hi.videostatus.widget.ErrorView;
import com.kashifnaatstatus.kashifstatus.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.stream.Collectors;

import stubserver.StubServer;
import unnamed.PrefUtils;
import unnamed.SearchResponse;
import unnamed.VideoListResponse.Video;

import static org.junit.Assert.*;
import static com.hi.videostatus.Stub.idleUntil;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
    /**
     * Set in setUp for each test; tests set its videos to null or clear lists in place to shape
     * the next reply.
     */
    public StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Stub.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static MainActivity main() {
        // setup() runs the activity through resume, so its fragments start their requests at once;
        // callers wait with idleUntil before reading lists.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    // Taps a row of the categories tab's grid or language strip and opens the video list it asks for.
    static VideoListActivity tap(MainActivity main, RecyclerView list, int row) throws Exception {
        // The adapter fills from a reply on another thread, so tapping before the row exists would
        // tap nothing.
        idleUntil(() -> list.getAdapter().getItemCount() > row);
        Stub.tapRow(list, row);
        // The intent the tap started is taken from the shadow and used to build the list screen,
        // so that screen gets the tap's extras; each call takes one intent off the queue.
        return Robolectric.buildActivity(VideoListActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    // Scrolls the list to the position and lays it out at 480x800.
    static void layout(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // The RecyclerView is never attached to a sized window here, so without an exact measure
        // and layout it would lay out no rows and a scroll would reach no position.
        list.measure(View.MeasureSpec.EXACTLY | 480, View.MeasureSpec.EXACTLY | 800);
        list.layout(0, 0, 480, 800);
    }

    static void scrollToEnd(RecyclerView list) {
        // The last position is itemCount - 1, so with 20 rows this lays out around row 19.
        layout(list, list.getAdapter().getItemCount() - 1);
    }

    static void assertError(ErrorView view, int title, boolean retry) {
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals(view.getContext().getString(title), view.mErrorViewTxtTitle.getText().toString());
        // The retry button counts as shown only when it is VISIBLE; INVISIBLE and GONE both count
        // as hidden.
        assertEquals(retry, view.mErrorViewBtnRetry.getVisibility() == View.VISIBLE);
    }

    static View find(View v, String text) {
        // Depth-first search for the first TextView whose whole text equals the given text; it
        // returns null when there is none, which sortRow passes on.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        // The instanceof test sits in the loop condition, so a leaf view never enters the loop.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    // Opens the main toolbar's settings sheet and finds its Sort row.
    static View sortRow(MainActivity main) {
        shadowOf(main).clickMenuItem(R.id.main_setting);
        // Returns null when the sheet has no such row, as on the third tab.
        return find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Sort videos");
    }

    // The ids of the server's videos of a category and a language (null, -1: any) in a sort order.
    List<Integer> ids(int order, String category, int language) {
        // The order codes are those the tests pair with the sort labels: 2 with "Oldest", 3 with
        // "Most popular", 4 with "Least popular". For example, ids(1, null, 2) keeps only the
        // language-2 videos in order 1.
        return StubServer.sorted(server.videos, order).stream().filter(v -> (category == null || category.equals(v.category))
                && (language < 0 || v.languageId == language)).map(v -> v.id).collect(Collectors.toList());
    }

    static List<Integer> ids(List<Video> videos) {
        return videos.stream().map(Video::getId).collect(Collectors.toList());
    }

    // Waits until every request the app sent has been answered and its callback has run.
    static void settle() throws Exception {
        // Replies are handled on OkHttp's threads and their callbacks are posted to the main
        // looper, so the looper is idled only after no call is still running.
        idleUntil(() -> TheVideoStatusApp.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        ShadowLooper.idleMainLooper();
    }

    // The server fails the next page (400); a later scroll asks for it again.
    void failedPageIsAskedForAgain(RecyclerView list, List<Video> videos, Callable<Boolean> loading) throws Exception {
        List<StubServer.Video> all = server.videos;
        // The count taken before the failure lets the last wait tell a real new page apart from
        // the list as it was.
        int before = videos.size();
        // The saved list is put back after the failed request so that the retry can succeed.
        server.videos = null;
        scrollToEnd(list);
        idleUntil(() -> !loading.call());
        server.videos = all;
        // Going back to the top first makes the next scrollToEnd a real move; a list already at
        // its end would not scroll again.
        layout(list, 0);
        scrollToEnd(list);
        idleUntil(() -> videos.size() > before && !loading.call());
    }

    @Test
    public void categoriesTabListsOpensRefreshesAndShowsErrors() throws Exception {
        MainActivity main = main();
        CategoryFragment f = main.categoryFragment;
        // Six categories and three languages are the stub server's starting data.
        idleUntil(() -> f.categoryAdapter.getItemCount() == 6 && f.languageAdapter.getItemCount() == 3);
        // Row 1 of the category grid is "Sad" and row 1 of the language strip is "English", which
        // is language id 2.
        VideoListActivity sad = tap(main, f.mFCategoryRvCategory, 1);
        VideoListActivity english = tap(main, f.mFCategoryRvLanguage, 1);
        // A totalCount above zero marks that each screen's first page has arrived.
        idleUntil(() -> sad.totalCount > 0 && english.totalCount > 0);
        assertEquals("Sad", sad.getSupportActionBar().getTitle());
        assertEquals(ids(1, "Sad", -1), ids(sad.videos));
        assertEquals("English", english.getSupportActionBar().getTitle());
        assertEquals(ids(1, null, 2), ids(english.videos));
        Stub.setOnline(false);
        Stub.pull(f.mFCategorySRLVideoView);
        // The error is asserted without waiting, so the offline check runs before any request is
        // sent.
        assertError(f.mErrorView, R.string.error_network_no_internet, true);
        Stub.setOnline(true);
        // Dropping one of the six categories lets the retry prove that it fetched again, since the
        // count becomes 5.
        server.categories.remove(5);
        f.mErrorView.mErrorViewBtnRetry.performClick();
        idleUntil(() -> f.categoryAdapter.getItemCount() == 5 && f.mErrorView.getVisibility() == View.GONE);
        server.categories.clear();
        Stub.pull(f.mFCategorySRLVideoView);
        idleUntil(() -> f.mErrorView.getVisibility() == View.VISIBLE);
        // With no categories the empty-state title shows and no retry button is offered.
        assertError(f.mErrorView, R.string.no_category_found, false);
    }

    @Test
    public void homePagesScrollsToTopRefreshesAndShowsErrors() throws Exception {
        HomeFragment h = main().homeFragment;
        RecyclerView list = h.mFHomeRvHomeList;
        idleUntil(() -> h.videoList.size() == 10);
        // The server waits, so the progress row shows.
        synchronized (server) {
            scrollToEnd(list);
            // Eleven items means the ten videos plus a progress row, whose view type is 1.
            idleUntil(() -> h.videoList.size() == 11);
            assertEquals(1, h.videoAdapter.getItemViewType(10));
        }
        idleUntil(() -> h.videoList.size() == 20 && !h.isLoading);
        failedPageIsAskedForAgain(list, h.videoList, () -> h.isLoading);
        scrollToEnd(list);
        // The server holds 25 videos, so the third page brings only 5.
        idleUntil(() -> h.videoList.size() == 25 && !h.isLoading);
        scrollToEnd(list);
        idleUntil(() -> true);
        // The whole server list in order 1 shows that the last scroll past the end added nothing.
        assertEquals(ids(1, null, -1), ids(h.videoList));
        LinearLayoutManager manager = (LinearLayoutManager) list.getLayoutManager();
        // After paging, the first visible row is past the top, so the scroll back to 0 that the
        // FAB causes can be seen.
        assertTrue(manager.findFirstVisibleItemPosition() > 0);
        h.mAVideoListFabHideShow.performClick();
        idleUntil(() -> manager.findFirstVisibleItemPosition() == 0);
        Stub.pull(h.mFHomeSrlHomeView);
        // A pull to refresh replaces the 25 loaded videos with the first page of 10.
        idleUntil(() -> h.videoList.size() == 10);
        // A rebind of an ad row keeps one banner.
        Stub.layout(list);
        // Position 4 is the ad row in the first page of 10.
        RecyclerView.ViewHolder ad = list.findViewHolderForAdapterPosition(4);
        // Binding the same holder again is what a recycle does; if each bind added a banner, the
        // frame would hold two children.
        h.videoAdapter.bindViewHolder(ad, 4);
        assertEquals(1, ((VideoAdapter.ViewHolder) ad).mAdMobView.getChildCount());
        Stub.setOnline(false);
        Stub.pull(h.mFHomeSrlHomeView);
        assertError(h.mErrorView, R.string.error_network_no_internet, true);
        Stub.setOnline(true);
        server.videos.clear();
        h.mErrorView.mErrorViewBtnRetry.performClick();
        idleUntil(() -> h.mErrorView.getVisibility() == View.VISIBLE && !h.isLoading);
        // An empty list still offers retry, unlike the empty categories tab.
        assertError(h.mErrorView, R.string.no_video_found, true);
        // The server fails on the list and answers 400.
        server.videos = null;
        Stub.pull(h.mFHomeSrlHomeView);
        idleUntil(() -> "Something went wrong".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void sortDialogSavesAndReloadsHome() throws Exception {
        MainActivity main = main();
        HomeFragment h = main.homeFragment;
        idleUntil(() -> h.videoList.size() == 10);
        sortRow(main).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(3, dialog.getItems().size());
        // Index 0 is what the dialog selects while the saved sort is still unset.
        assertEquals(0, dialog.getSelectedIndex());
        idleUntil(() -> true);
        ((View) find(dialog.getWindow().getDecorView(), "Oldest").getParent()).performClick();
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // The saved value is read with a default of 1, so 2 here proves the choice was stored.
        assertEquals(2, PrefUtils.getInt(main, "video_details", "select_sort", 1));
        idleUntil(() -> h.videoList.size() == 10 && !h.isLoading);
        assertEquals(ids(2, null, -1).subList(0, 10), ids(h.videoList));
        sortRow(main).performClick();
        // After "Oldest" was saved, the dialog selects index 2 when it opens again.
        assertEquals(2, ((MaterialDialog) ShadowDialog.getLatestDialog()).getSelectedIndex());
        main.mViewpager.setCurrentItem(2);
        // The third page of the view pager has a settings sheet with no Sort row.
        assertNull(sortRow(main));
    }

    @Test
    public void popularPagesAndRefreshes() throws Exception {
        PopularFragment p = main().popularFragment;
        idleUntil(() -> p.videoList.size() == 10);
        scrollToEnd(p.mFPopularRvPopularList);
        idleUntil(() -> p.videoList.size() == 20 && !p.isLoading);
        failedPageIsAskedForAgain(p.mFPopularRvPopularList, p.videoList, () -> p.isLoading);
        scrollToEnd(p.mFPopularRvPopularList);
        idleUntil(() -> p.videoList.size() == 25 && !p.isLoading);
        // Popular pages come in order 3, the order the tests pair with "Most popular".
        assertEquals(ids(3, null, -1), ids(p.videoList));
        Stub.pull(p.mFPopularSrlPopularView);
        idleUntil(() -> p.videoList.size() == 10);
    }

    // The user leaves the main screen while its lists are on their way, and they come back empty.
    @Test
    public void emptyRepliesAfterLeavingTheMainScreen() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        // Holding the server keeps the startup replies pending while the lists are emptied and the
        // activity is destroyed.
        synchronized (server) {
            controller.setup();
            server.videos.clear();
            server.categories.clear();
            controller.pause().stop().destroy();
        }
        // The late empty replies are handled only now, after destroy; reaching the assertion shows
        // their callbacks did not throw.
        settle();
        // The static language list still holds three entries after the empty replies.
        assertEquals(3, MainActivity.languageList.size());
    }

    @Test
    public void videoListPagesAndSortControlsToggle() throws Exception {
        // Punjabi becomes Hindi, so that Hindi has more than a page.
        for (StubServer.Video v : server.videos) if (v.languageId == 3) v.languageId = 1;
        MainActivity main = main();
        // Row 0 of the language strip is language id 1, "Hindi".
        VideoListActivity a = tap(main, main.categoryFragment.mFCategoryRvLanguage, 0);
        idleUntil(() -> a.videos.size() == 10);
        failedPageIsAskedForAgain(a.mAVideoListRvVideoList, a.videos, () -> a.isLoadingMore);
        scrollToEnd(a.mAVideoListRvVideoList);
        idleUntil(() -> a.videos.size() == a.totalCount && !a.isLoadingMore);
        assertEquals(ids(1, null, 1), ids(a.videos));
        // The first two taps on the download control switch between most and least popular; the
        // third tap, on the date control, picks oldest first.
        String[] toasts = {"Most popular", "Least popular", "Oldest first"};
        int[] orders = {3, 4, 2};
        for (int i = 0; i < 3; i++) {
            int order = orders[i];
            (i < 2 ? a.layoutSortByDownload : a.layoutSortByNewAndOld).performClick();
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            // Colors are compared as full ARGB ints: the chosen control's text is 0xFF152227 and
            // the other's is 0xFF9FA4A6.
            assertEquals(0xFF152227, (i < 2 ? a.txtSortDownload : a.txtSortNewAndOld).getCurrentTextColor());
            assertEquals(0xFF9FA4A6, (i < 2 ? a.txtSortNewAndOld : a.txtSortDownload).getCurrentTextColor());
            // Each sort change reloads the list from its first page of 10.
            idleUntil(() -> a.videos.size() == 10 && !a.isLoadingMore);
            assertEquals(ids(order, null, 1).subList(0, 10), ids(a.videos));
        }
        // Two sort taps while the first one's page is on its way: the second one's page alone.
        synchronized (server) {
            a.layoutSortByDownload.performClick();
            // Idling between the taps lets the first tap's request go out before the second tap.
            ShadowLooper.idleMainLooper();
            a.layoutSortByDownload.performClick();
        }
        settle();
        // Order 4 with no rows from the first reply shows that the earlier reply was dropped, not
        // kept or mixed in.
        assertEquals(ids(4, null, 1).subList(0, 10), ids(a.videos));
    }

    @Test
    public void videoListSearchAndBack() throws Exception {
        MainActivity main = main();
        VideoListActivity a = tap(main, main.categoryFragment.mFCategoryRvCategory, 0);
        // Offline first and online second, so the later checks see the offline pass's toast and
        // the online pass's single started search.
        for (boolean online : new boolean[] {false, true}) {
            Stub.setOnline(online);
            a.mToolbar.getMenu().performIdentifierAction(R.id.search, 0);
            assertTrue(a.searchView.isSearchOpen());
            a.searchView.editText.setText("love");
            a.searchView.editText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        }
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(SearchVideoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("love", ((SearchResponse.Keyword) next.getSerializableExtra("search_data")).getKeyword());
        // The offline pass started nothing, so the online search is the only intent in the queue.
        assertNull(shadowOf(a).getNextStartedActivity());
        a.mToolbar.getMenu().performIdentifierAction(R.id.search, 0);
        // The first back press closes only the open search box; the second finishes the screen.
        a.onBackPressed();
        assertFalse(a.searchView.isSearchOpen() || a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void backFromDetailsUpdatesViewCount() throws Exception {
        MainActivity main = main();
        VideoListActivity a = tap(main, main.categoryFragment.mFCategoryRvCategory, 0);
        // Each list needs a row 1 for watch, so the list screen must have more than one video.
        idleUntil(() -> main.homeFragment.videoList.size() == 10 && main.popularFragment.videoList.size() == 10 && a.videos.size() > 1);
        watch(main, main.homeFragment.mFHomeRvHomeList, main.homeFragment.videoList);
        watch(main, main.popularFragment.mFPopularRvPopularList, main.popularFragment.videoList);
        watch(a, a.mAVideoListRvVideoList, a.videos);
    }

    // Opens row 1's details, reports a start of play as the player does (one view more) and goes back.
    void watch(Activity host, RecyclerView list, List<Video> videos) throws Exception {
        // Laying out from the top gives row 1 a view holder to click.
        layout(list, 0);
        ((VideoAdapter.ViewHolder) list.findViewHolderForAdapterPosition(1)).mFrameViewClicked.performClick();
        // The details screen is started for a result, and that result is how the list learns the
        // new count.
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        // Through a parcel, as between activities: the details screen gets a copy of the video.
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // The parcel is rewound to its start before reading; otherwise createFromParcel would read
        // from the end of the written data.
        parcel.setDataPosition(0);
        VideoDetailsActivity d = Robolectric.buildActivity(VideoDetailsActivity.class, Intent.CREATOR.createFromParcel(parcel)).setup().get();
        // The server keeps the count as a string, so for example "2310" becomes "2311".
        String views = String.valueOf(Long.parseLong(server.video(videos.get(1).getId()).viewCount) + 1);
        d.new PlayerStateListener().onEvent(0, null, 0);
        idleUntil(() -> views.equals(d.videoData.getViewCount()));
        d.onBackPressed();
        // The details screen's result code and intent are handed to the host as the answer to the
        // intent it started.
        shadowOf(host).receiveResult(intent, shadowOf(d).getResultCode(), shadowOf(d).getResultIntent());
        assertEquals(views, videos.get(1).getViewCount());
    }
}
